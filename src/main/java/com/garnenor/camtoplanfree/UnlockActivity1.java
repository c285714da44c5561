/*
 * Builds a subscription offer screen. onCreate settles the A/B variant, reads the first
 * subscription's price from InAppBilling.skuPrices, inflates the layout, binds views and
 * listeners, then sets text, colours and visibility by variant. Price loading runs before
 * setContentView and touches only fields and preferences; each step that uses views comes after
 * bindViews. A looping video replaces the still image: onStart prepares it and onStop saves the
 * playback position, so a returning user resumes where playback stopped. Purchase starts from the
 * subscribe button, while the decline control, the end cross and a missing price each finish the
 * activity.
 */
package com.garnenor.camtoplanfree;

import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Map;
import java.util.Random;

import app.ar.AppUtils;
import app.ar.InAppBilling;
import app.ar.RippleHelper;
import app.ar.TenjinTracker;

/**
 * Subscription unlock screen. The A/B variant is picked once and kept in MyApp.abTestGroup, and
 * the variant id sets colours, text and which elements are shown.
 */
public class UnlockActivity1 extends AppCompatActivity {

    private TextView titleView;
    private TextView subTitleView;
    private TextView featuresView;
    private TextView priceView;
    private TextView freeTestView;
    private TextView freeTest2View;
    private TextView freeTest3View;
    private TextView noThanksView;
    private TextView termsView;
    private RadioButton radioPlan1;
    private RadioButton radioPlan2;
    private RadioButton radioPlan3;
    private ImageView unlockImage;
    private VideoView videoView;
    private TextView tryForFreeView;

    /**
     * Holds sku with digits, dots, commas and spaces removed; set in loadSkuPrice.
     */
    private String skuName;
    /**
     * Full A/B string such as "13_i12"; onCreate derives variantId from the part before the first
     * underscore and variantSuffix from the second underscore-separated piece.
     */
    private String variant = "";
    private String variantId = "";
    private String variantSuffix = "";

    /**
     * Set only by loadSkuPrice when skuPrices has entries; while it stays false, setPriceText
     * closes the screen.
     */
    private boolean priceAvailable = false;
    /**
     * First entry of the price list for the chosen SKU; setPriceText puts it into the price line
     * in place of XXXX.
     */
    private String sku = "";
    private float priceValue = 0;
    ImageView closeStartImage;
    TextView crossEndView;
    /**
     * Decides whether closeScreen shows the toast and writes the applicationRated preference;
     * onCreate reads it from the intent extra and then sets it to true.
     */
    private boolean toastEnabled = false;

    /**
     * Set by setVideoVisible; onStart and onStop drive the player only while it is true.
     */
    boolean videoVisible = false;
    /**
     * Playback position in milliseconds, saved by stopVideo and used by onPrepared to resume; 0
     * means no saved position.
     */
    private int videoPosition = 0;

    private boolean skipPurchase = false;

    // --------------------------
    // Click Actions
    // --------------------------

    private void startPurchase()
    {
        AppUtils.logClickEvent("UnlockActivity_ClickFreeTest");
        AppUtils.logClickEvent("UnlockActivity_Click_" + variant);
        // Takes the first entry of MyApp.subscriptionSkus directly, without the getSku fallback
        // used for the price lookup; a null entry is logged and the screen is closed instead of
        // launching billing.
        String sku = MyApp.subscriptionSkus.get(0);
        if (sku != null)
            InAppBilling.launchFreeTestSubscription(sku);
        else
        {
            AppUtils.logClickEvent("UnlockActivity1_Sku_null");
            finish();
        }
    }

    private void markUnlockShown()
    {
        // Called from loadSkuPrice, so the shown flag and count change only when prices exist;
        // commit writes the flag to preferences right away.
        MyApp.prefsEditor.putBoolean("unlockShown",true);
        MyApp.prefsEditor.commit();
        MyApp.unlockShownCount++;
    }

    private void stopVideo()
    {
        // The position is read before stopPlayback releases the player, because a stopped
        // VideoView no longer reports it; initializePlayer seeks back to this value.
        videoPosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
    }

    private void bindClickListeners()
    {
        if (freeTestView != null)
            RippleHelper.setRippleBackground(freeTestView);

        if (freeTestView != null)
        {
            freeTestView.setOnClickListener(view -> startPurchase());
        }

        RippleHelper.setRippleBackground(noThanksView);
        if (noThanksView != null)
        {
            noThanksView.setOnClickListener(view -> {
                AppUtils.logClickEvent("UnlockActivity_ClickNoThanks");
                finish();
            });
        }

        // The close controls are looked up here rather than in bindViews, and only the end cross
        // gets a click listener; closeStartImage is stored without one.
        crossEndView = findViewById(R.id.crossEndTextView);
        closeStartImage = findViewById(R.id.closeStartImageView);
        crossEndView.setOnClickListener(view -> {
            AppUtils.logAnalyticsEvent("UnlockActivity_ClickCloseEndCross");
            finish();
        });
    }

    private void setFeatureIcons()
    {
        // Writes to a different view than setFeatureText: three icon rows joined by <br/> so they
        // line up with the three text lines, each followed by a filler span drawn in the given
        // colour.
        TextView featuresView = findViewById(R.id.vFeaturesTextView);
        featuresView.setTypeface(MyApp.iconFont);
        String color = "#008000";
        String check = "<font color='" + color + "'>"+ "&#xf00c;" + " " + "</font>";
        String transparent = "<font color='#00000000' style='opacity:0;'>&#8203;</font>";
        String chV = check;
        String chV2 = check;
        String chV3 = check;
        String icons = chV + transparent
                + "<br/>" + chV2 + transparent
                + "<br/>" + chV3 + transparent;
        featuresView.setText(Html.fromHtml(icons, Html.FROM_HTML_MODE_LEGACY));
    }

    private void setVideoVisible(boolean visible)
    {
        // Video and still image are shown one at a time, and the flag records which, so the
        // lifecycle callbacks know whether to start or stop the player.
        AppUtils.logDebug("UnlockActivity_showVideo " + visible);
        if (visible)
        {
            videoVisible = true;
            videoView.setVisibility(View.VISIBLE);
            unlockImage.setVisibility(View.GONE);
        }
        else
        {
            videoVisible = false;
            videoView.setVisibility(View.GONE);
            unlockImage.setVisibility(View.VISIBLE);
        }
    }

    private void styleFreeTestButton()
    {
        // Compares the full variant string, not variantId, so a variant such as "1_x" keeps the
        // layout's default button background.
        if (variant.equals("1"))
            freeTestView.setBackgroundResource(R.drawable.rounded_corner_yellow_button_surrounded);
    }

    private void applyBackground()
    {
        LinearLayout benefitLayout = findViewById(R.id.unlock1Background);
        String colorBg = "#B3000000";
        // The default colour covers any unknown id; only id "1" gets a different colour, and ids
        // "2" and "3" set the default again.
        if (variantId.equals("1"))
            colorBg = "#E0FFFFFF";
        else if (variantId.equals("2"))
            colorBg = "#B3000000";
        else if (variantId.equals("3"))
            colorBg = "#B3000000";

        benefitLayout.setBackgroundColor(Color.parseColor(colorBg));
    }

    private void showVideoLayout()
    {
        setVideoVisible(true);
    }

    private void setPriceText()
    {
        TextView priceView = findViewById(R.id.unlock1PriceTextView);
        String text = "";
        // With no prices, a fallback sentence is built from three string resources and closeScreen
        // finishes the activity; the text is still set, but the screen is already closing.
        if (priceAvailable)
        {
            AppUtils.logClickEvent("UnlockActivity_pricesAvailable1");
            // Replaces every XXXX in the template with sku, the display price taken from the
            // billing data.
            text = getResources().getString(R.string.seven_days_free_then).replace("XXXX",sku);
        }
        else
        {
            AppUtils.logClickEvent("UnlockActivity_pricesNotAvailable1");

            String sevenDays = getResources().getString(R.string.seven_days_free);
            String textPrice = getResources().getString(R.string.yearly_subscription);
            text = sevenDays + ", " + getResources().getString(R.string.and_then) + ": " + textPrice.toLowerCase();

            closeScreen();
        }
        priceView.setText(text);
    }

    private void applyTextColors()
    {
        TextView titleTextView =  findViewById(R.id.unlock1TitleTextView);
        String colorText = "#E0FFFFFF";
        // Same choice as applyBackground: id "1" gets its own text colour, and every other id,
        // known or not, gets the default.
        if (variantId.equals("1"))
            colorText = "#1E1E1E";
        else if (variantId.equals("2"))
            colorText = "#E0FFFFFF";
        else if (variantId.equals("3"))
            colorText = "#E0FFFFFF";
        titleTextView.setTextColor(Color.parseColor(colorText));
        String colorCheck = "#FFDF4B";
        // Passes a non-empty background string, so setFeatureText does apply a background to
        // featuresView.
        setFeatureText("#00000000",colorCheck,colorText,false);

        termsView.setTextColor(Color.parseColor(colorText));

        TextView anytimeTextView = findViewById(R.id.cancelAnytimeTextView);
        anytimeTextView.setTextColor(Color.parseColor(colorText));

        TextView priceView = findViewById(R.id.unlock1PriceTextView);
        priceView.setTextColor(Color.parseColor(colorText));
    }

    private void setFeatureText(String bgColor, String featureColor, String textColor, boolean italic)
    {
        // Three of the fetched lines are shown, in the order cap_plansaccess, PVCtext2h,
        // PVCtext2a; each is wrapped in a font tag with textColor and a trailing space.
        String line1 = getResources().getString(R.string.PVCtext2a);
        String line2 = getResources().getString(R.string.cap_plansaccess);
        String line5 = getResources().getString(R.string.PVCtext2f);
        String line6 = getResources().getString(R.string.PVCtext2g);
        String line7 = getResources().getString(R.string.PVCtext2h);
        String cTextLine1 = "<font color='" + textColor +"'>"+ line1 +" " + "</font>";
        String cTextLine2 = "<font color='" + textColor +"'>"+ line2 +" " + "</font>";
        String cTextLine7 = "<font color='" + textColor +"'>"+ line7 +" " + "</font>";


        featuresView.setTypeface(MyApp.iconFont);
        String featureText = "";
        if (italic)
            featureText += "<i>";
        featureText += cTextLine2 + "<br/>" + cTextLine7 + "<br/>" + cTextLine1;
        if (italic)
            featureText += "</i>";
        if (featuresView != null)
        {
            featuresView.setText(Html.fromHtml(featureText, Html.FROM_HTML_MODE_LEGACY));
            // An empty bgColor leaves the view's current background untouched.
            if (bgColor.length() > 0)
            {
                featuresView.setBackgroundColor(Color.parseColor(bgColor));
            }
        }
        // The icons are rewritten on every call, so the icon view always holds three rows to match
        // the three text lines.
        setFeatureIcons();
    }

    private void setTermsText(boolean showAstersik)
    {
        if (termsView != null)
        {
            String terms = "";
            // With showAstersik the terms text is prefixed by "* "; onCreate passes false, so no
            // asterisk is shown there.
            if (showAstersik)
                terms += "* ";
            String text = getResources().getString(R.string.PVCsubscriptionTerms);
            termsView.setText(terms + text);
        }
    }

    private void closeScreen()
    {
        AppUtils.logClickEvent("UnlockActivity_close");
        // The toast and the applicationRated flag need both an application context and
        // toastEnabled; finish runs in every case.
        if (MyApp.appContext != null && toastEnabled)
        {
            AppUtils.logClickEvent("UnlockActivity_close_toast");
            AppUtils.showToast(MyApp.appContext,getResources().getString(R.string.internet_required));

            if (MyApp.prefsEditor != null)
            {
                MyApp.prefsEditor.putBoolean("applicationRated",true);
                MyApp.prefsEditor.commit();
            }
        }
        finish();
    }

    private void bindViews()
    {
        // Must run after setContentView, since findViewById searches the inflated layout;
        // bindClickListeners and the styling steps rely on these fields being set.
        subTitleView = findViewById(R.id.unlockSubTitleTextView);
        featuresView = findViewById(R.id.unlockFeaturesTextView);
        priceView = findViewById(R.id.unlockPriceTextView);
        freeTestView = findViewById(R.id.unlockFreeTestTextView);
        freeTestView.setTypeface(MyApp.iconFont);
        String textSubscribe = getString(R.string.PVCsubscribe);
        // Appends padding entities and an icon-font arrow after the subscribe label; Html.fromHtml
        // turns the entities into characters, and the icon typeface renders the arrow.
        String textArrow = "&#160; &#160; &#160; &#xf061;";
        textSubscribe += textArrow;
        freeTestView.setText(Html.fromHtml(textSubscribe, Html.FROM_HTML_MODE_LEGACY));
        noThanksView = findViewById(R.id.unlockNoThanksTextView);
        termsView = findViewById(R.id.unlockTermsTextView);
        radioPlan1 = findViewById(R.id.unlockRadioButton1);
        radioPlan2 = findViewById(R.id.unlockRadioButton2);
        radioPlan3 = findViewById(R.id.unlockRadioButton3);

        freeTest2View = findViewById(R.id.unlockFreeTest2TextView);
        freeTest3View = findViewById(R.id.unlockFreeTest3TextView);

        unlockImage = findViewById(R.id.unlockImageView);
        videoView = findViewById(R.id.unlockVideoView);
        tryForFreeView = findViewById(R.id.tryForFreeTextView);
        titleView = findViewById(R.id.unlockTitleTextView);
    }

    private String stripDigits(String textToStrip)
    {
        // Removes digits, dots, commas and spaces one kind at a time; for example, "US$ 19.99"
        // becomes "US$".
        textToStrip = textToStrip.replace("0","");
        textToStrip = textToStrip.replace("1","");
        textToStrip = textToStrip.replace("2","");
        textToStrip = textToStrip.replace("3","");
        textToStrip = textToStrip.replace("4","");
        textToStrip = textToStrip.replace("5","");
        textToStrip = textToStrip.replace("6","");
        textToStrip = textToStrip.replace("7","");
        textToStrip = textToStrip.replace("8","");
        textToStrip = textToStrip.replace("9","");
        textToStrip = textToStrip.replace(".","");
        textToStrip = textToStrip.replace(",","");
        textToStrip = textToStrip.replace(" ", "");
        return textToStrip;
    }

    private Uri buildVideoUri(String res)
    {
        if (URLUtil.isValidUrl(res))
            return Uri.parse(res);
        else
            return Uri.parse("android.resource://" + getPackageName() + "/raw/" + res);
    }

    private void loadSkuPrice()
    {
        Map<String,List<String>> skuPrices = InAppBilling.skuPrices;
        if (skuPrices != null)
        {
            if (skuPrices != null && skuPrices.size() > 0)
            {
                // The price list for getSku(0) holds the display price first and the amount in
                // micros second.
                List<String> skuList = skuPrices.get(getSku(0));

                try {
                    sku = skuList.get(0);
                } catch(Exception e)
                {
                    AppUtils.logAnalyticsEventWithValue("unlock_buggy_sku",getSku(0));
                    finish();
                }
                // price is stored in micros
                try {
                    // For example, a second entry of "19990000" gives priceValue 19.99.
                    priceValue = Float.valueOf(skuList.get(1)) / 1e6f;
                } catch (Exception e)
                {
                    AppUtils.logAnalyticsEventWithValue("unlock_buggy_sku2",getSku(0));
                    finish();
                }

                skuName = stripDigits(sku);
                priceAvailable = true;
                markUnlockShown();
            }
        }
    }

    private String getSku(int index)
    {
        // Falls back to a fixed SKU when the list is null or empty, and to the last SKU when index
        // is past the end; with two SKUs, getSku(5) returns the second.
        String sku = "yearly_19_99";
        if (MyApp.subscriptionSkus != null)
        {
            if (MyApp.subscriptionSkus.size() > 0)
            {
                if (MyApp.subscriptionSkus.size() > index)
                    sku = MyApp.subscriptionSkus.get(index);
                else
                    sku = MyApp.subscriptionSkus.get(MyApp.subscriptionSkus.size()-1);
            }
        }
        return sku;
    }

    private void updateTermsVisibility()
    {
        TextView termsTextView = findViewById(R.id.unlockTermsTextView);
        // Only variant id "3" shows the terms, made scrollable; every other id hides them.
        if (variantId.equals("3"))
        {
            termsTextView.setVisibility(View.VISIBLE);
            termsTextView.setMovementMethod(new ScrollingMovementMethod());
        }
        else
            termsTextView.setVisibility(View.GONE);

        int height = AppUtils.getScreenHeightPixels();
        int heightDp = AppUtils.getScreenHeightOrDefault();
        if (height > 0 && heightDp > 0)
        {
            // On screens under 1000 pixels tall, terms are hidden when the ratio of the two
            // heights is under 1.75; for example, heightDp 1200 over height 800 gives 1.5, so they
            // are hidden. The check is skipped if either value is not positive.
            if (height < 1000) // small
            {
                float ratio = (float) heightDp / height;
                if (ratio < 1.75)
                    termsTextView.setVisibility(View.GONE);
            }
        }
    }

    // -------------------------
    // Override
    // -------------------------

    @Override
    public void onBackPressed()
    {
        AppUtils.logClickEvent("UnlockActivity_back");
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        AppUtils.logDebugTagged("Configuration Change", "Orientation: " + newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.logDebug("UnlockActivity_OnCreate");

        AppUtils.forceEnglishForRtl(this);

        toastEnabled = getIntent().getBooleanExtra("potentialToastDisplay",false);

        toastEnabled = true;

        // get A/B test version
        String[] versions = new String[]{"1","2","3"};
        // An existing group is reused, so the user stays in one variant while MyApp.abTestGroup
        // keeps its value; otherwise one of "1", "2" or "3" is drawn at random and stored.
        if (MyApp.abTestGroup != null && MyApp.abTestGroup.length() > 0) // check if A/B test group was already randomly selected and stored
        {
            variant = MyApp.abTestGroup;
        }
        else
        {
            AppUtils.getLanguage2();
            AppUtils.getCountryCode();

            int randInt = new Random().nextInt(3);
            AppUtils.logDebug("randInt " + randInt);
            variant = versions[randInt];

            MyApp.abTestGroup = variant;
        }
        AppUtils.logDebug("unlockVersionFullString " + variant);
        // Splits on underscore: "13_i12" gives id "13" and suffix "i12", while a plain "2" gives
        // id "2" and leaves the suffix empty.
        String[] fragments = variant.split("\\_");
        variantId = fragments[0];
        if (fragments.length > 1)
            variantSuffix = fragments[1];

        // Runs before setContentView because it touches only fields and preferences; setPriceText
        // below depends on the sku and priceAvailable values it sets.
        loadSkuPrice();

        setContentView(R.layout.activity_unlock1);

        bindViews();

        bindClickListeners();

        // main text and features text
        // -----------------
        setTermsText(false);

        // ----------------------
        // Title
        // ----------------------

        if (titleView != null)
        {
            // Only variants containing "13_i12" use the alternate title; the random draw yields
            // "1", "2" or "3", so that string can only come from a value already held in
            // abTestGroup.
            if (variant.contains("13_i12"))
                titleView.setText(R.string.PVCtitle);
            else
                titleView.setText(R.string.camtoplan_premium);
        }

        // ------------------------------
        // Choose Screen Elements and Text
        // ------------------------------

        showVideoLayout();
        // Runs after showVideoLayout; when prices are missing it finishes the activity, yet the
        // styling steps below still run on the inflated views.
        setPriceText();

        // Integer.parseInt needs a numeric variantId and throws NumberFormatException otherwise;
        // analytics are logged only for ids 1 through 99.
        if (Integer.parseInt(variantId) < 100 && Integer.parseInt(variantId) > 0)
        {
            AppUtils.logClickEvent("UnlockActivity_OnCreate_" + MyApp.abTestGroup);
            AppUtils.logAnalyticsEvent("UnlockOnCreate_" + MyApp.premiumScreenSource);
            AppUtils.logClickEvent("UnlockActivity_OnCreate");
        }

        // Removes the plan choice, its intro and the terms from the layout (GONE), while the
        // try-for-free and cancel-anytime rows keep their space (INVISIBLE).
        if (variant.contains("india"))
        {
            tryForFreeView.setVisibility(View.INVISIBLE);
            TextView buttonsText = findViewById(R.id.radioButtonsIntroTextView);
            buttonsText.setVisibility(View.GONE);
            RadioGroup buttonsGroup = findViewById(R.id.radioGroup);
            buttonsGroup.setVisibility(View.GONE);
            TextView termsView = findViewById(R.id.unlockTermsTextView);
            termsView.setVisibility(View.GONE);
            TextView cancelAnytimeTextView = findViewById(R.id.cancelAnytimeTextView);
            cancelAnytimeTextView.setVisibility(View.INVISIBLE);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);

        applyBackground();

        applyTextColors();

        // Runs after the "india" block, so its rule for id "3" and small screens decides the terms
        // view's final visibility.
        updateTermsVisibility();

        styleFreeTestButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AppUtils.logDebug("UnlockActivity onPause");

        AppUtils.logClickEvent("UnlockActivity_onPause");
        // Sets pausedDuringSketch only when a shared media player exists and the screen was opened
        // from a source containing "sketch_"; otherwise the flag is left unchanged.
        if (MyApp.mediaPlayer != null)
        {
            if (MyApp.premiumScreenSource.contains("sketch_"))
                MyApp.pausedDuringSketch = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.logDebug("UnlockActivity onResume");
        AppUtils.hideSystemUi(this);
        TenjinTracker.connectTenjin(this);
        if (skipPurchase)
        {
            AppUtils.logClickEvent("UnlockActivity_SkipInappAndClose");
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        AppUtils.logDebug("UnlockActivity onStart");
        // onCreate has already made the video visible, so each start prepares it again, including
        // after onStop released the player.
        if (videoVisible)
            initializePlayer();

    }

    @Override
    protected void onStop()
    {
        super.onStop();
        AppUtils.logClickEvent("UnlockActivity_onStop");
        AppUtils.logDebug("UnlockActivity onStop");
        // Saves the position and releases the player; the next onStart reloads the video from that
        // position.
        if (videoVisible)
            stopVideo();
    }

    private void initializePlayer() {
        AppUtils.logDebug("UnlockActivity_initializePlayer");
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer)
            {
                AppUtils.logDebug("UnlockActivity_onPrepared");
                // Resumes at the saved position; with none saved, it seeks to 1 ms before
                // starting.
                if (videoPosition > 0)
                    videoView.seekTo(videoPosition);
                else
                    videoView.seekTo(1);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                AppUtils.logDebug("UnlockActivity_onCompletion");
                // Loops the clip by seeking to the start and playing again on each completion.
                videoView.seekTo(0);
                videoView.start();
            }
        });
        // The URI is set last so both listeners are in place before the view begins preparing the
        // video.
        videoView.setVideoURI(buildVideoUri("portetableaumeublehr2"));
    }
}
