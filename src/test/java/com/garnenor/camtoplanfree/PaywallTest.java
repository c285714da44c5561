/*
 * Drives the subscription screens against billing and remote-config classes that the test controls
 * through static fields. Home loads prices for a variant into InAppBilling, and each paywall shows
 * those prices and launches purchase flows that BillingClient records. A paywall opened with no
 * prices loaded closes at once, so tests that need prices open home first. A rating screen and an
 * update alert both lead to the store page. The main looper is idled after each step so posted
 * callbacks run before state is read.
 */
package com.garnenor.camtoplanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.garnenor.camtoplanfree.rating.RatingActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import app.ar.InAppBilling;
import app.ar.UpdateAlertManager;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    /**
     * Base product IDs; the tests expect the variant string appended to each one.
     */
    private static final String YEARLY = "ctp_yearly_29_99_7days_20231215_scr";
    private static final String WEEKLY = "ctp_weekly_4_99_0days_20231215_scr";
    private static final String MONTHLY = "ctp_monthly_9_99_0days_20231215_scr";

    private FoldersListActivity home;

    /**
     * Billing and remote config keep static state from one test class to the next: no later test
     * starts as a subscriber or with a fetched value.
     */
    @Before
    @After
    public void clearStaticState() {
        // Null prices make a paywall close, as the no-price test expects, so clearing them here
        // keeps one test's loaded prices from reaching another.
        InAppBilling.skuPrices = null;
        InAppBilling.purchased = false;
        BillingClient.completeNextPurchase = false;
        BillingClient.launchedFlows.clear();
        // owned is a private static list, cleared by reflection so purchases completed in one test
        // are not listed in the next.
        ReflectionHelpers.<List<?>>getStaticField(BillingClient.class, "owned").clear();
        // Dropping the cached instance keeps values set through setValue in one test from showing
        // up in the next.
        ReflectionHelpers.setStaticField(FirebaseRemoteConfig.class, "instance", null);
    }

    @Before
    public void setUp() {
        MyApp.initialize(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // Runs everything posted to the main looper, such as billing results and view updates,
        // before the test reads state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the home screen, whose billing set-up queries the products of the variant.
     */
    private void openHome(String variant) {
        home = Robolectric.buildActivity(FoldersListActivity.class).setup().get();
        // The variant is set after setup and before configurePurchases, so the product query uses
        // it; idle then delivers the posted price results.
        MyApp.abTestGroup = variant;
        home.configurePurchases();
        idle();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Runs the full start-up with an explicit intent, then idles so work posted during
        // start-up is done.
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void billingListsTheVariantPricesAndNoPurchase() {
        openHome("4");

        // Each base ID gets the variant suffix, in yearly, weekly, monthly order.
        assertEquals(List.of(YEARLY + "4", WEEKLY + "4", MONTHLY + "4"), MyApp.subscriptionSkus);
        Map<String, List<String>> prices = InAppBilling.skuPrices;
        assertEquals(3, prices.size());
        // Each price list holds the formatted price and then the price in micros: 29.99 ×
        // 1,000,000 = 29990000.
        assertEquals(List.of("€29.99", "29990000"), prices.get(YEARLY + "4"));
        assertFalse(InAppBilling.purchased);
    }

    @Test
    public void mainPaywallShowsTheYearlyPriceAndStartsItsTrial() {
        // The variant this paywall keeps once it has picked it.
        openHome("16_13i6optimpromo");
        UnlockActivity paywall = open(UnlockActivity.class);

        assertEquals("7 days free, then €29.99 per year", text(paywall, R.id.secondLinePriceTextView));
        // This paywall layout has no end cross, unlike UnlockActivity1.
        assertNull(paywall.findViewById(R.id.crossEndTextView));
        tap(paywall, R.id.unlockFreeTestTextView);

        // The launched flow ends in 0, not in the home variant's suffix.
        assertEquals(List.of(YEARLY + "0"), BillingClient.launchedFlows);
        // Launching a flow alone does not mark a purchase; only completeNextPurchase does, as the
        // purchase test shows.
        assertFalse(InAppBilling.purchased);
        tap(paywall, R.id.unlockNoThanksTextView);
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void lightAndDarkPaywallSubscribeToTheYearlyOffer() {
        openHome("2");
        UnlockActivity1 paywall = open(UnlockActivity1.class);

        assertEquals("7 days free, then €29.99 per year", text(paywall, R.id.unlock1PriceTextView));
        for (int id : new int[] {R.id.closeStartImageView, R.id.closeEndImageView, R.id.buttonCenterLayout, R.id.button1Layout, R.id.button2Layout}) {
            View view = paywall.findViewById(id);
            // Every close or buy control that is present and shown must react to taps.
            assertTrue(view == null || !view.isShown() || view.hasOnClickListeners());
        }
        assertTrue(paywall.findViewById(R.id.crossEndTextView).hasOnClickListeners());
        for (int id : new int[] {R.id.unlockRadioButton1, R.id.unlockRadioButton2, R.id.unlockRadioButton3}) {
            assertFalse(text(paywall, id).isEmpty());
        }
        tap(paywall, R.id.unlockFreeTestTextView);

        assertEquals(List.of(YEARLY + "2"), BillingClient.launchedFlows);
        assertFalse(InAppBilling.purchased);
    }

    @Test
    public void threePricePaywallBuysEachShownProduct() {
        openHome("4");
        UnlockActivity2 paywall = open(UnlockActivity2.class);

        assertEquals("€4.99", text(paywall, R.id.priceUnlockTextView1));
        assertEquals("€9.99", text(paywall, R.id.priceUnlockTextView2));
        // Taps the centre, first and second buttons. The recorded flows show these map to yearly,
        // weekly and monthly, in that order.
        tap(paywall, R.id.buttonCenterLayout);
        tap(paywall, R.id.button1Layout);
        tap(paywall, R.id.button2Layout);

        assertEquals(List.of(YEARLY + "4", WEEKLY + "4", MONTHLY + "4"), BillingClient.launchedFlows);
        assertFalse(InAppBilling.purchased);
    }

    @Test
    public void aCompletedPurchaseUnlocksTheHomeScreen() {
        openHome("1");
        UnlockActivity1 paywall = open(UnlockActivity1.class);
        // Home shows its premium banner while no purchase exists.
        assertEquals(View.VISIBLE, home.findViewById(R.id.premiumBannerLayout).getVisibility());

        // Makes the next launched flow finish as a purchase.
        BillingClient.completeNextPurchase = true;
        tap(paywall, R.id.unlockFreeTestTextView);

        assertTrue(InAppBilling.purchased);
        // Home, still open behind the paywall, hides its banner once the purchase lands.
        assertEquals(View.GONE, home.findViewById(R.id.premiumBannerLayout).getVisibility());
        MyApp.initAdsClient();
        home.showInterstitialForActivity(home, true);
        // A subscriber gets no interstitial, so no show time is stored.
        assertEquals(0, MyApp.prefs.getLong("lastIntersticialDate", 0));
    }

    @Test
    public void withoutPricesThePaywallClosesWithAToast() {
        // No openHome here: after clearStaticState the prices stay null, so the paywall has
        // nothing to show.
        MyApp.abTestGroup = "";
        UnlockActivity paywall = open(UnlockActivity.class);

        assertTrue(paywall.isFinishing());
        assertEquals("An internet connection is required.", ShadowToast.getTextOfLatestToast());
        assertTrue(MyApp.prefs.getBoolean("applicationRated", false));
    }

    /**
     * Opens a fresh rating screen, sets the stars and taps send once.
     */
    private RatingActivity rate(float stars) {
        RatingActivity rating = open(RatingActivity.class);
        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(stars);
        tap(rating, R.id.rating1SendTextView);
        return rating;
    }

    @Test
    public void ratingLeadsToTheStoreThanksOrAReminder() {
        openHome("1");
        RatingActivity opened = open(RatingActivity.class);
        assertEquals("How would you rate CamToPlan?", text(opened, R.id.rating1Title));
        assertEquals("Send", text(opened, R.id.rating1SendTextView));

        RatingActivity five = rate(5);
        // Five stars keep the screen open and turn the send button into a store link; the second
        // tap starts the market intent.
        assertFalse(five.isFinishing());
        assertEquals("Rate us", text(five, R.id.rating1SendTextView));
        tap(five, R.id.rating1SendTextView);
        assertEquals("market://details?id=com.garnenor.camtoplanfree",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        RatingActivity three = rate(3);
        // Three stars close the screen with a toast and open the paywall for variant 1.
        assertTrue(three.isFinishing());
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
        assertEquals(UnlockActivity1.class.getName(), shadowOf(three).getNextStartedActivity().getComponent().getClassName());

        // Resets the rated flag so the zero-star case can show that it stays unset.
        MyApp.prefsEditor.putBoolean("applicationRated", false).commit();
        RatingActivity none = rate(0);
        assertFalse(none.isFinishing());
        assertEquals("Please choose a number of stars.", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApp.prefs.getBoolean("applicationRated", true));

        // A device without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(rate(5), R.id.rating1SendTextView);
        assertTrue(MyApp.prefs.getBoolean("applicationRated", false));
    }

    @Test
    public void aFetchedNewerVersionShowsTheUpdateAlertOnHomeOpenOnceADay() {
        MyApp.prefsEditor.putInt("sharingPersoDataAllowed", 2).commit();
        // A version code of 5 in remote config makes home show the update alert when it opens.
        FirebaseRemoteConfig.getInstance().setValue("store_version_code_new", "5");
        openHome("1");

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version of the app is available.", shadowOf(alert).getMessage().toString());
        // The positive button opens the store page.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.garnenor.camtoplanfree", shadowOf(home).getNextStartedActivity().getDataString());

        // reset clears the latest dialog, so the null below shows that a second check on the same
        // day showed nothing.
        ShadowAlertDialog.reset();
        UpdateAlertManager.checkForUpdate(home);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
