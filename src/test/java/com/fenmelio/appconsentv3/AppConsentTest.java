/*
 * Robolectric tests of the consent SDK as the app launches it. launch() initialises the SDK,
 * drains the main looper until the ready callback has given an AppConsent, and registers a
 * listener that appends each result to outcomes. showNotice() and answerNotice() build the notice
 * activity from the intent the SDK started and tap its buttons. Assertions check consentGiven,
 * userAcceptAll and the JSON that savedStatuses() reads back from the "appconsent" preferences.
 * The ConsentServer singleton can be made to serve other notice JSON, and tearDown clears that
 * before the next test.
 */
package com.fenmelio.appconsentv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.fenmelio.appconsent.core.model.ConsentStatus;
import com.fenmelio.appconsent.server.ConsentServer;
import com.fenmelio.appconsentv3.ui.AppConsentNoticeActivity;
import com.fenmelio.appconsentv3.ui.AppConsentSDK;
import com.fenmelio.appconsentv3.ui.R;
import com.fenmelio.appconsentv3.ui.listener.OnPresentNoticeListener;
import com.fenmelio.appconsentv3.ui.model.ACConfiguration;
import com.garnenor.camtoplanfree.MyApp;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * The consent manager as the launcher drives it, against the consent server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsentTest {

    /**
     * The SDK writes its state to this application's shared preferences, which savedStatuses() and
     * one test read directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every listener that launch() registers appends here, so after a relaunch the list still
     * holds the earlier results.
     */
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() {
        MyApp.initialize(app);
    }

    @After
    public void tearDown() {
        // ConsentServer is a singleton object, so a notice set by one test would otherwise still
        // be served in the next.
        ConsentServer.INSTANCE.setNoticeJson(null);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, including callbacks the SDK posts, so
        // each asynchronous step has finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the consent manager as the launcher does, and returns it once ready.
     */
    private AppConsent launch() {
        // A one-element array lets the lambda hand back the instance, because a captured local
        // must be effectively final.
        AppConsent[] ready = new AppConsent[1];
        // Builds the configuration with force-apply-GDPR and full-screen mode set.
        AppConsentSDK.initialize("KEY", new ACConfiguration.Builder().setForceApplyGDPR(true).setFullScreenMode(true).build(),
                appConsent -> {
                    ready[0] = appConsent;
                    // The callback is a Kotlin function returning Unit, so Java code has to return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
        idle();
        // Fails here if the ready callback did not run during idle(), instead of failing later
        // with a null.
        assertNotNull(ready[0]);
        ready[0].setOnPresentNoticeListener(new OnPresentNoticeListener() {
            @Override
            public void presentConsentGiven() {
                outcomes.add("given");
            }

            @Override
            public void presentConsentError(Throwable error) {
                outcomes.add("error");
            }
        });
        return ready[0];
    }

    /**
     * Shows the notice as tryToDisplayNotice opens it.
     */
    private AppConsentNoticeActivity showNotice(AppConsent appConsent) {
        // Robolectric records started activities instead of running them, so the recorded intent
        // is taken and the notice is built from it by hand.
        assertTrue(appConsent.tryToDisplayNotice(false));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppConsentNoticeActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and becoming visible; idle()
        // then runs the loading it posts.
        ActivityController<AppConsentNoticeActivity> notice = Robolectric.buildActivity(AppConsentNoticeActivity.class, started).setup();
        idle();
        return notice.get();
    }

    private static void tap(AppConsentNoticeActivity notice, int id) {
        notice.findViewById(id).performClick();
        idle();
    }

    /**
     * Shows the notice and taps the button.
     */
    private void answerNotice(AppConsent appConsent, int buttonId) {
        AppConsentNoticeActivity notice = showNotice(appConsent);
        assertEquals("Your privacy", notice.<TextView>findViewById(R.id.appconsentTitleTextView).getText().toString());
        tap(notice, buttonId);
        // isFinishing shows that the button closed the notice.
        assertTrue(notice.isFinishing());
    }

    @Test
    public void acceptAllIsGivenAndKeptAfterARestart() {
        AppConsent appConsent = launch();
        // A fresh install starts without consent.
        assertFalse(appConsent.consentGiven());

        answerNotice(appConsent, R.id.appconsentAcceptAllButton);

        assertEquals(List.of("given"), outcomes);
        assertTrue(appConsent.consentGiven());
        assertTrue(appConsent.userAcceptAll());
        // The second instance has to find the answer in the saved state; tryToDisplayNotice(false)
        // returning false shows the notice is no longer offered.
        AppConsent restarted = launch();
        assertTrue(restarted.consentGiven());
        assertTrue(restarted.userAcceptAll());
        assertFalse(restarted.tryToDisplayNotice(false));
    }

    @Test
    public void refusingAllIsAGivenConsentWithoutAcceptance() {
        AppConsent appConsent = launch();

        // The continue button counts as an answer: the listener reports given, yet userAcceptAll
        // stays false.
        answerNotice(appConsent, R.id.appconsentContinueButton);

        assertEquals(List.of("given"), outcomes);
        assertTrue(appConsent.consentGiven());
        assertFalse(appConsent.userAcceptAll());
    }

    @Test
    public void configuredChoicesAreSaved() throws JSONException {
        AppConsent appConsent = launch();
        AppConsentNoticeActivity notice = showNotice(appConsent);
        tap(notice, R.id.appconsentConfigureButton);
        // Accept-all on the configuration screen turns every switch on before the single changes
        // below.
        tap(notice, R.id.appconsentConfigAcceptAllButton);
        // The child positions 7, 2 and 9 follow the layout built from the bundled notice, so
        // reordering that notice moves them.
        LinearLayout choices = notice.findViewById(R.id.appconsentChoicesLayout);

        // The stack of personalised advertising (purposes 2 and 3) off, then one purpose of it on.
        ((Switch) choices.getChildAt(7)).setChecked(false);
        idle();
        ((Switch) choices.getChildAt(2)).setChecked(true);
        idle();
        ((LinearLayout) choices.getChildAt(9)).getChildAt(1).performClick();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(notice, R.id.appconsentSaveButton);

        // The captured dialog is still readable after the save.
        assertTrue(shadowOf(details).getMessage().toString().contains("Device identifiers"));
        assertEquals(List.of("given"), outcomes);
        assertTrue(notice.isFinishing());
        // Order matters here: purpose 2, switched on after its stack was switched off, ends
        // ALLOWED, while its sibling 3 stays DISALLOWED.
        assertEquals("ALLOWED", savedStatuses().getString("2"));
        assertEquals("DISALLOWED", savedStatuses().getString("3"));
        assertTrue(appConsent.consentGiven());
        assertFalse(appConsent.userAcceptAll());
    }

    /**
     * The statuses stored for the consentables, by id.
     */
    private JSONObject savedStatuses() throws JSONException {
        // Mode 0 is MODE_PRIVATE. When no state is saved the "{}" default is parsed, and
        // optJSONObject then returns null.
        String state = app.getSharedPreferences("appconsent", 0).getString("state", "{}");
        return new JSONObject(state).optJSONObject("consentables");
    }

    @Test
    public void batchesSaveEveryKey() throws JSONException {
        AppConsent appConsent = launch();
        // LinkedHashMap keeps the entries in insertion order.
        Map<Integer, ConsentStatus> byIab = new LinkedHashMap<>();
        byIab.put(1, ConsentStatus.ALLOWED);
        byIab.put(3, ConsentStatus.ALLOWED);
        byIab.put(4, ConsentStatus.ALLOWED);
        byIab.put(7, ConsentStatus.DISALLOWED);
        Map<String, ConsentStatus> byExtra = new LinkedHashMap<>();
        byExtra.put("app_analytics", ConsentStatus.ALLOWED);
        byExtra.put("product_news", ConsentStatus.DISALLOWED);
        List<String> done = new ArrayList<>();

        // Errors are ignored; done records which success callbacks ran and in what order.
        appConsent.setConsentableConsents(byIab, () -> { done.add("iab"); return Unit.INSTANCE; }, e -> Unit.INSTANCE);
        idle();
        JSONObject afterIab = savedStatuses();
        appConsent.setExtraConsentableConsents(byExtra, () -> { done.add("extra"); return Unit.INSTANCE; }, e -> Unit.INSTANCE);
        idle();
        JSONObject afterExtra = savedStatuses();

        assertEquals(List.of("iab", "extra"), done);
        assertEquals("ALLOWED", afterIab.getString("3"));
        assertEquals("DISALLOWED", afterIab.getString("4"));
        assertEquals("UNDEFINED", afterIab.getString("5"));
        assertEquals("ALLOWED", afterExtra.getString("5"));
        assertEquals("DISALLOWED", afterExtra.getString("6"));
        // Relaunching reads consent as given after only these two batch calls, with no notice
        // answered.
        assertTrue(launch().consentGiven());
    }

    @Test
    public void checkForUpdateTellsWhenTheServerNoticeChanged() {
        AppConsent appConsent = launch();
        answerNotice(appConsent, R.id.appconsentAcceptAllButton);
        List<Boolean> results = new ArrayList<>();

        // The first check compares against the notice just accepted and gets false; changing one
        // button label in the served JSON is enough for the second to get true.
        appConsent.checkForUpdate(needed -> { results.add(needed); return Unit.INSTANCE; }, e -> Unit.INSTANCE);
        idle();
        // readAsset() returns the bundled notice, so only this one label differs.
        ConsentServer.INSTANCE.setNoticeJson(readAsset().replace("Accept all", "Accept everything"));
        appConsent.checkForUpdate(needed -> { results.add(needed); return Unit.INSTANCE; }, e -> Unit.INSTANCE);
        idle();

        assertEquals(List.of(false, true), results);
    }

    @Test
    public void aNoticeThatCannotLoadReportsAnError() {
        AppConsent appConsent = launch();
        // Serves JSON that cannot be parsed.
        ConsentServer.INSTANCE.setNoticeJson("{ not json");
        // commit() writes synchronously, so the entry is already gone before the notice starts.
        app.getSharedPreferences("appconsent", 0).edit().remove("helloReply").commit();

        // Even with true, tryToDisplayNotice reports that it started the notice, although loading
        // will fail.
        assertTrue(appConsent.tryToDisplayNotice(true));
        ActivityController<AppConsentNoticeActivity> notice = Robolectric.buildActivity(AppConsentNoticeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        idle();

        // The failure reaches the listener exactly once as an error, the notice closes itself, and
        // no consent is recorded.
        assertEquals(List.of("error"), outcomes);
        assertTrue(notice.get().isFinishing());
        assertFalse(appConsent.consentGiven());
    }

    private String readAsset() {
        // The \A delimiter matches only at the start of input, so next() returns the whole file;
        // an IOException becomes an AssertionError and fails the test.
        try (java.util.Scanner scanner = new java.util.Scanner(app.getAssets().open("appconsent/notice.json"), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
