/*
 * Launch screen that settles ad-data consent before opening the folders list. onCreate prepares
 * the FoldersListActivity intent and initializes MyApp. It then takes one of two paths: the
 * AppConsent CMP path, or an in-house sharing-permission layout. On the CMP path the SDK is
 * initialized, or its instance reused, and the notice is offered. If no notice shows, an update
 * check decides whether to clear consent and offer it again. Consent errors, given consent and a
 * no-update result all end in setPrivacyAndOpenMainActivity, which maps the consent state onto
 * PrivacyConsent before starting the main activity.
 */
package com.garnenor.camtoplanfree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.fenmelio.appconsentv3.AppConsent;
import com.fenmelio.appconsentv3.ui.AppConsentSDK;
import com.fenmelio.appconsentv3.ui.model.ACConfiguration;

import kotlin.Unit;

import app.ar.AppUtils;
import app.ar.GdprLayout;
import app.ar.PrivacyConsent;
import app.ar.TenjinTracker;

public class GDPRLauncherActivity extends Activity {

    /**
     * Null until the SDK init callback or initSfbxModule fills it; setPrivacyAndOpenMainActivity
     * treats null as no consent.
     */
    public AppConsent appConsent = null;
    /**
     * Built in onCreate before either consent path runs, so openMainActivity always finds it set.
     */
    private Intent mainIntent;

    /**
     * If the notice changed, the stored consent is cleared and the notice offered again, leaving
     * the next step to the listener callbacks. Otherwise, or on error, the current consent is
     * applied and the main activity opened. Both lambdas return Unit.INSTANCE because they
     * implement Kotlin function types.
     */
    private void requestConsentUpdateCheck() {
        appConsent.checkForUpdate(isNeeded -> {
            if(isNeeded) {
                AppUtils.logDebug("GDPRLauncher checkIfNoticeHasBeenUpdated isNeedToPresentTheCmp " + isNeeded);
                appConsent.clearConsent();
                tryToDisplayNotice();
            } else {
                AppUtils.logDebug("GDPRLauncher checkIfNoticeHasBeenUpdated isNeedToPresentTheCmp " + isNeeded);
                setPrivacyAndOpenMainActivity();
            }

            return Unit.INSTANCE;
        }, throwable -> {
            AppUtils.logDebug("GDPRLauncher checkIfNoticeHasBeenUpdated onError");
            setPrivacyAndOpenMainActivity();
            return Unit.INSTANCE;
        });
    }

    /**
     * The key depends on MyApp.isFreeVersion, which needs MyApp.appContext from onCreate. The
     * instance arrives asynchronously; the listener is attached before tryToDisplayCmp so display
     * outcomes reach this activity.
     */
    private void initCmpModule() {
        AppUtils.logDebug("GDPRLauncher initCmpModule()");
        String key = MyApp.isFreeVersion() ? "YOUR_APPCONSENT_KEY_FREE" : "YOUR_APPCONSENT_KEY_PAID";
        AppConsentSDK.initialize(key, new ACConfiguration.Builder()
                .setForceApplyGDPR(true)
                .setFullScreenMode(true)
                .build(), initializedInstance -> {
            AppUtils.logDebug("GDPRLauncher initCmpModule()  appConsentInitialized");
            appConsent = initializedInstance;
            appConsent.setOnPresentNoticeListener(new ConsentNoticeListener(GDPRLauncherActivity.this));
            tryToDisplayCmp();
            return Unit.INSTANCE;
        });
    }

    /**
     * An already initialized SDK is reused, fetching the instance only while the field is null. A
     * new listener bound to this activity is set on each call.
     */
    private void initSfbxModule() {
        AppUtils.logDebug("GDPRLauncher initSfbxModule()");
        if (!AppConsentSDK.isSdkInitialized()) {
            AppUtils.logDebug("GDPRLauncher !AppConsentSDK.isSdkInitialized()");
            initCmpModule();
        } else {
            AppUtils.logDebug("GDPRLauncher AppConsentSDK.isSdkInitialized()");
            if (appConsent == null) {
                appConsent = AppConsentSDK.getInstance();
            }
            appConsent.setOnPresentNoticeListener(new ConsentNoticeListener(this));
            tryToDisplayCmp();
        }
    }

    /**
     * Stored values 1 and 2 both count as a choice already made. Any other value, including the
     * default 0 for a missing key, shows GdprLayout inside gdprLinearLayout instead of navigating.
     * Reads MyApp.prefs, so MyApp.initialize must have run.
     */
    private void checkSharingPermission() {
        // On récupère les préférences utilisateur
        SharedPreferences settings = MyApp.prefs;
        int sharingPermissionAccepted = settings.getInt("sharingPersoDataAllowed", 0);

        // Si l'utilisateur n'a jamais fait de choix, on crée le layout et on l'affiche
        if (sharingPermissionAccepted!=1 && sharingPermissionAccepted!=2) {
            AppUtils.logClickEvent("GDPRLauncherSharingPersoDataAllowed_0");

            // On crée le layout
            GdprLayout pinFeatureLayouLayout = new GdprLayout(this,this);

            // On le rajoute au layout de la vue
            LinearLayout layout = findViewById(R.id.gdprLinearLayout);
            layout.addView(pinFeatureLayouLayout);

        } else {
            AppUtils.logClickEvent("GDPRLauncherSharingPersoDataAllowed_1");
            // sinon on ouvre directement l'activité principale des dossier
            openMainActivity();
        }
    }

    /**
     * Ads consent is true only when userAcceptAll and consentGiven are both true. For example,
     * accept-all true with consent false gives setAdsConsent(false), and so does a null instance.
     * The main activity opens on every branch.
     */
    final void setPrivacyAndOpenMainActivity() {
        AppUtils.logDebug("GDPRLauncher setPrivacyAndOpenMainActivity");

        if (appConsent == null) {
            AppUtils.logDebug("GDPRLauncher setPrivacyAndOpenMainActivity allowSharePersoData(false) #2");

            PrivacyConsent.setAdsConsent(false);
        } else {
            AppUtils.logDebug("GDPRLauncher setPrivacyAndOpenMainActivity appConsent.userAcceptAll() "+appConsent.userAcceptAll()+" consentGiven() "+appConsent.consentGiven());
            if (appConsent.userAcceptAll() && appConsent.consentGiven()) {
                AppUtils.logDebug("GDPRLauncher setPrivacyAndOpenMainActivity allowSharePersoData(true)");

                PrivacyConsent.setAdsConsent(true);
            } else {
                AppUtils.logDebug("GDPRLauncher setPrivacyAndOpenMainActivity allowSharePersoData(false) #1");

                PrivacyConsent.setAdsConsent(false);
            }
        }
        openMainActivity();
    }

    private Boolean tryToDisplayNotice() {
        return appConsent.tryToDisplayNotice(false);
    }

    /**
     * When the notice is showing, further progress is left to the listener; only when nothing is
     * shown is an update check requested.
     */
    private void tryToDisplayCmp() {

        boolean isDisplayed = tryToDisplayNotice();

        AppUtils.logDebug("GDPRLauncher tryToDisplayCMP " + isDisplayed);

        if (!isDisplayed) {
            requestConsentUpdateCheck();
        }
    }

    public void openMainActivity() {
        AppUtils.logClickEvent("GDPRLauncherOpenMainActivity");

        AppUtils.logDebug("GDPRLauncherActivity  openMainActivity");

        // No finish call follows, so this activity stays on the back stack under the main one.
        startActivityForResult(mainIntent, 666);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        AppUtils.logDebugTagged("Configuration Change", "Orientation: " + String.valueOf(newConfig.orientation));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.logDebug("GDPRLauncherActivity onCreate");

        setContentView(R.layout.activity_gdpr_launcher);

        Intent i = getIntent();
        this.mainIntent = new Intent(this, FoldersListActivity.class);

        if (i != null) {
            AppUtils.logDebug("GDPRLauncherActivity i != null");

            String action = i.getAction();
            // Shortcut launches are forwarded to FoldersListActivity as a boolean extra.
            if (action != null && action.equals("launch_from_shortcut")) {
                AppUtils.logDebug("GDPRLauncherActivity launch_from_shortcut");

                mainIntent.putExtra("launch_from_shortcut",true);
            }
        }

        // Must precede the consent paths, which read MyApp.prefs and MyApp.appContext.
        MyApp.initialize(this);
        MyApp.gdprActivity=this;

        if (GdprActivity.shouldUseCmp()) {
            initSfbxModule();
        } else {
            checkSharingPermission();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        TenjinTracker.connectTenjin(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        AppUtils.logDebug("GDPRLauncherActivity onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
