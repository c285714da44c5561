package com.garnenor.camtoplanfree;

import com.fenmelio.appconsentv3.ui.listener.OnPresentNoticeListener;

import app.ar.AppUtils;

/**
 * Both notice outcomes take the same exit. Ads consent is recomputed from the SDK and the main
 * activity opens, so a display error still lets the app start.
 */
class ConsentNoticeListener implements OnPresentNoticeListener {
    final GDPRLauncherActivity activity;

    ConsentNoticeListener(GDPRLauncherActivity activity) {
        this.activity = activity;
    }

    /**
     * Appelé si une erreur est remontée lors de l'affichage du CMP.
     */
    @Override
    public void presentConsentError(Throwable throwable) {
        AppUtils.logDebug("GDPRLauncher presentConsentError");

        activity.setPrivacyAndOpenMainActivity();
    }

    /**
     * Appelé si un consentement a été donné par l'utilisateur.
     */
    @Override
    public void presentConsentGiven() {
        AppUtils.logDebug("GDPRLauncher presentConsentGiven L'utilisateur a donné son consentement");
        activity.setPrivacyAndOpenMainActivity();
    }

}
