/*
 * A single shared theme callback that accepts any RemoteTheme and ignores it.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme

internal object RemoteThemeSuccessNoOp : (RemoteTheme) -> Unit {

    override fun invoke(theme: RemoteTheme) {

    }
}
