package com.fenmelio.appconsentv3.ui.model

/**
 * How the app wants the consent manager: the notice applies whatever the user's country
 * (forceApplyGDPR), and shows full screen.
 */
class ACConfiguration private constructor(val forceApplyGDPR: Boolean, val fullScreenMode: Boolean) {

    class Builder {
        private var forceApplyGDPR = false
        private var fullScreenMode = false

        fun setForceApplyGDPR(force: Boolean) = apply { forceApplyGDPR = force }

        fun setFullScreenMode(fullScreen: Boolean) = apply { fullScreenMode = fullScreen }

        fun build() = ACConfiguration(forceApplyGDPR, fullScreenMode)
    }
}
