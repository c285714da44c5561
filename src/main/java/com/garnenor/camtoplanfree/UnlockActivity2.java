/*
 * Shows a subscription offer screen and starts a subscription purchase from it. onCreate reuses or
 * randomly picks a variant string and splits it into a code and a suffix. It reads prices from
 * InAppBilling.skuPrices before setContentView, then picks the layout from the code, binds views
 * and wires the purchase buttons. It fills in prices, colors and texts, and closes the screen with
 * a toast when prices are missing. A looping video starts in onStart and stops in onStop while
 * videoShown is set, and the playback position is kept in between.
 */
package com.garnenor.camtoplanfree;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

public class UnlockActivity2 extends AppCompatActivity {

    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private TextView titleTextView;
    private TextView subTitleTextView;
    private TextView featuresTextView;
    private TextView priceTextView;
    private TextView freeTest2TextView;
    private TextView freeTest3TextView;
    private TextView freeTestTextView;
    private TextView noThanksTextView;
    private TextView termsTextView;
    private TextView tryForFreeTextView;
    private ImageView imageView;
    private VideoView videoView;
    /**
     * Set only by loadSkus once prices are read; updatePrices closes the screen while it is still
     * false.
     */
    private boolean pricesAvailable = false;
    /**
     * Full variant string; variantCode is the part before the first underscore and variantSuffix
     * the part after it, so "13_i12" gives "13" and "i12".
     */
    private String unlockVariant = "";
    private String variantCode="";
    private String variantSuffix="";
    /**
     * First entry of the price list for the first subscription sku; updatePrices puts it in place
     * of the "XXXX" placeholder in the offer text.
     */
    private String skuId = "";
    private String skuWithoutDigits;
    private String price1 = "";
    private String price2 = "";
    /**
     * Second entry of that list divided by 1E6, so "19990000" becomes 19.99.
     */
    private float priceAmount =0f;

    boolean videoShown = false;
    /**
     * Filled by stopVideo and read in onPrepared, so playback resumes where onStop left it.
     */
    private int videoPosition = 0;
    private boolean inappSkipped = false;

    private boolean toastEnabled;
    TextView crossEndTextView;
    ImageView closeStartImageView;

    /**
     * Removes every digit, dot, comma and space, and also stores the result in skuWithoutDigits;
     * "$4.99" gives "$", and an all-numeric input gives "".
     */
    private String stripDigits (String str)
    {
        skuWithoutDigits = str.replace("0", "").replace("1", "").replace("2", "").replace("3", "");
        skuWithoutDigits = skuWithoutDigits.replace("4", "").replace("5", "").replace("6", "").replace("7", "");
        skuWithoutDigits = skuWithoutDigits.replace("8", "").replace("9", "").replace(".", "").replace(",", "");
        skuWithoutDigits = skuWithoutDigits.replace(" ","");
        return skuWithoutDigits;
    }

    /**
     * A valid URL is parsed as is; any other name is treated as a raw resource of this package.
     */
    private android.net.Uri resourceUri(String fileName) {
        if (android.webkit.URLUtil.isValidUrl(fileName))
            return Uri.parse(fileName);
        else return Uri.parse("android.resource://" + getPackageName() + "/raw/" + fileName);
    }


    /**
     * Returns the fixed default id when the sku list is null or empty, and the last entry when
     * position is past the end; with two skus, position 2 returns index 1.
     */
    private String getSkuAt(int position) {
        if(MyApp.subscriptionSkus == null) return "yearly_19_99";
        if(MyApp.subscriptionSkus.size()<=0) return "yearly_19_99";
        if(MyApp.subscriptionSkus.size()>position)return (String) MyApp.subscriptionSkus.get(position);
        return (String) MyApp.subscriptionSkus.get(MyApp.subscriptionSkus.size()-1);
    }

    /**
     * Reads the first three subscription skus through getSkuAt. Any read failure logs an analytics
     * event and calls finish(). finish() does not leave the method, so the later steps still run.
     */
    private void loadSkus()
    {
        Map<String, List<String>> skuPrices = InAppBilling.skuPrices;
        // Set prices once more than two SKU prices are known
        if ( skuPrices !=null)if(skuPrices!=null&&(skuPrices.size()>2)) {

            // A sku missing from the map gives a null list, and the get(0) call then throws into
            // the catch.
            List<String> skuData =  skuPrices.get( getSkuAt( 0 ) );
            try { skuId = skuData.get( 0 ); }
            catch(Exception e){ AppUtils.logAnalyticsEventWithValue("unlock_buggy_sku",getSkuAt( 0 )); finish();  }
            try { priceAmount = Float.valueOf( skuData.get( 1 ) )/1E6f; } // price is given in micros
            catch(Exception e){AppUtils.logAnalyticsEventWithValue("unlock_buggy_sku2",getSkuAt( 0 ));finish(); }
            skuWithoutDigits = stripDigits(skuId);

            // price1 and price2 come from skus 1 and 2 in a single try; if sku 1 fails, price2
            // keeps its old value.
            try{
                skuData = skuPrices.get( getSkuAt( 1 ) );
                price1 = skuData.get(0);
                skuData = skuPrices.get( getSkuAt( 2 ) );
                price2 = skuData.get(0);

            } catch(Exception e){AppUtils.logAnalyticsEventWithValue("unlock_buggy_sku3",getSkuAt( 0 ));finish(); }

            // Set even when one of the catches above ran.
            pricesAvailable = true;
            // Counts the screen as shown only when prices were found.
            markUnlockShown();
        }

    }

    /**
     * Terms show and scroll only for variant code "3". Short screens hide them again afterwards.
     */
    private void updateTermsVisibility()
    {
        TextView termsTextView = findViewById(R.id.unlockTermsTextView);
        if (variantCode.equals("3")) { termsTextView.setVisibility(View.VISIBLE); termsTextView.setMovementMethod(new ScrollingMovementMethod()); }
        else termsTextView.setVisibility(View.GONE);

        int screenHeightPixels = AppUtils.getScreenHeightPixels();
        int screenHeightOrDefault = AppUtils.getScreenHeightOrDefault();
        // Hides the terms when the pixel height is under 1000 and the ratio of the two heights is
        // under 1.75; 1500 over 900 is about 1.67, so they are hidden.
        if( screenHeightPixels>0   && screenHeightOrDefault>0 && screenHeightPixels<1000 && ((float)screenHeightOrDefault/screenHeightPixels) < 1.75f )
        {
            termsTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Registers both listeners before setting the URI, so onPrepared is in place when preparation
     * ends.
     */
    private void initializePlayer() {
        AppUtils.logDebug("UnlockActivity_initializePlayer");

        videoView.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(android.media.MediaPlayer mediaPlayer)
            {
                AppUtils.logDebug("UnlockActivity_onPrepared");
                // Resumes at the saved position, otherwise seeks to 1 ms before starting.
                if (videoPosition>0) videoView.seekTo(videoPosition);
                else videoView.seekTo(1);
                videoView.start();
            }
        });

        // Playing again from position 0 on each completion makes the video loop.
        videoView.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mediaPlayer) {
                AppUtils.logDebug("UnlockActivity_onCompletion");
                // restart from the beginning to loop the video
                videoView.seekTo(0);
                videoView.start();
            }
        });

        // The name is not a URL, so resourceUri maps it to a raw resource.
        android.net.Uri uri = resourceUri("portetableaumeublehr2");
        videoView.setVideoURI(uri);
    }



    /**
     * Logs two click events, the second one tagged with the variant, then starts the billing flow;
     * a null sku closes the screen instead.
     */
    private void purchaseSku(String skuId)
    {
        AppUtils.logClickEvent("UnlockActivity_ClickFreeTest");
        AppUtils.logClickEvent("UnlockActivity_Click_"+unlockVariant);
        if(skuId!=null) InAppBilling.launchFreeTestSubscription(skuId);
        else {AppUtils.logClickEvent("UnlockActivity2_Sku_null"); finish();}
    }

    /**
     * commit() writes the flag at once; unlockShownCount rises by one on each call.
     */
    private void markUnlockShown()
    {
        MyApp.prefsEditor.putBoolean("unlockShown",true);
        MyApp.prefsEditor.commit();
        MyApp.unlockShownCount++;
    }

    /**
     * The position must be read before stopPlayback so the next onStart can resume from it.
     */
    private void stopVideo()
    {
        videoPosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
    }

    /**
     * Only variant code "4" gets activity_unlock2; every other code uses activity_unlock3.
     */
    private void setLayoutForVariant()
    {
            if(variantCode.equals("4"))  setContentView(R.layout.activity_unlock2);
            else setContentView(R.layout.activity_unlock3);
    }

    /**
     * Each layout may lack some of these views, hence the null checks; crossEndTextView is not
     * checked, so both layouts need it. closeStartImageView is looked up but gets no listener
     * here.
     */
    private void bindClickListeners()
    {
        if (freeTestTextView != null) {
            RippleHelper.setRippleBackground(freeTestTextView);
            freeTestTextView.setOnClickListener((v) -> {
                // Every one of these buttons buys the first entry of MyApp.subscriptionSkus and expects that list
                // to be non-empty.
                purchaseSku((String) MyApp.subscriptionSkus.get(0));
            });
        }

        RelativeLayout buttonCenterLayout = findViewById(R.id.buttonCenterLayout);
        if (buttonCenterLayout != null) {
            RippleHelper.setRippleBackground(buttonCenterLayout);
            buttonCenterLayout.setOnClickListener((v) -> {
                purchaseSku((String) MyApp.subscriptionSkus.get(0));
            });
        }

        TextView buttonBannerTextView = findViewById(R.id.buttonBannerTextView);
        if (buttonBannerTextView != null) {
            RippleHelper.setRippleBackground(buttonBannerTextView);
            buttonBannerTextView.setOnClickListener((v) -> {
                purchaseSku((String) MyApp.subscriptionSkus.get(0));
            });
        }

        ViewGroup button1Layout = findViewById(R.id.button1Layout);
        if (button1Layout != null) {
            RippleHelper.setRippleBackground(button1Layout);
            button1Layout.setOnClickListener((v) -> {
                AppUtils.logClickEvent("UnlockActivity_" + unlockVariant + "_Click_1");
                // The variant string in MyApp.abTestGroup is appended to the fixed id, so each
                // variant buys its own product id.
                purchaseSku("ctp_weekly_4_99_0days_20231215_scr" + MyApp.abTestGroup);
            });
        }

        ViewGroup button2Layout = findViewById(R.id.button2Layout);
        if (button2Layout != null) {
            RippleHelper.setRippleBackground(button2Layout);
            button2Layout.setOnClickListener((v) -> {
                AppUtils.logClickEvent("UnlockActivity_" + unlockVariant + "_Click_2");
                // Same scheme as button 1: with abTestGroup "5" the id ends in "_scr5".
                purchaseSku("ctp_monthly_9_99_0days_20231215_scr" + MyApp.abTestGroup);
            });
        }


        // Leaves without buying, after logging the choice.
        if(noThanksTextView !=null) {
            RippleHelper.setRippleBackground(noThanksTextView);
            noThanksTextView.setOnClickListener((v) -> {
                AppUtils.logClickEvent("UnlockActivity_ClickNoThanks");
                finish();
            });
        }

        crossEndTextView=findViewById(R.id.crossEndTextView);
        closeStartImageView=findViewById(R.id.closeStartImageView);

        // The close cross only logs an analytics event and finishes.
        crossEndTextView.  setOnClickListener((v) -> {
                AppUtils.logAnalyticsEvent("UnlockActivity_ClickCloseEndCross");
                finish();
            });
    }


    /**
     * Fills the second features view with three icon lines in MyApp.iconFont, so the character
     * entity draws as a glyph. The lines are joined by <br/>.
     */
    private void setFeaturesText()
    {
        TextView textView = findViewById(R.id.vFeaturesTextView);
        textView.setTypeface(MyApp.iconFont);
        String color = "#008000";
        String tick = "&#xf00c;";
        String str = "<font color='" + color + "'>" + tick + " </font>";
        String invisibleEol = "<br/>";
        // A zero-width space in a fully transparent color, so each line has content without
        // visible text.
        String invisibleStr = "<font color='#00000000' style='opacity:0;'>" + "&#8203;" + "</font>";
        str = str +
            invisibleStr + invisibleEol +
            str +
            invisibleStr + invisibleEol +
            str +
            invisibleStr;

        // Flag 0 is Html.FROM_HTML_MODE_LEGACY.
        textView.setText(Html.fromHtml(str, 0));
    }

    /**
     * Switches between the video and the still image; videoShown decides whether onStart and
     * onStop touch the player.
     */
    private void showVideo(boolean state)
    {
        AppUtils.logDebug("UnlockActivity_showVideo "+state);
        if(state)
        {
            videoShown = true;
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
        else
        {
            videoShown = false;
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * scroll the scrollView so the bottom of the "cancel text" is at the bottom of the screen
     */
    private final void scrollToCancelText() {
        // Posting to the scroll view runs the measurement after layout, when getBottom and
        // getHeight hold real values.
        final ScrollView scrollView = findViewById(R.id.unlockScrollView);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                TextView textView = findViewById(R.id.cancelAnytimeTextView);
                int bottom = textView.getBottom();
                int screenHeight = AppUtils.getScreenHeightOrDefault();
                int cancelHeight = textView.getHeight();
                // With bottom 2400, screen 2000 and height 90, the offset is 2400 - 2000 + 30 =
                // 430.
                int offset = bottom - screenHeight + cancelHeight / 3;
                scrollView.smoothScrollTo(0, offset);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Only adds a log event before the default back handling.
        AppUtils.logClickEvent("UnlockActivity_back");
        super.onBackPressed();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only logs the new orientation; the screen is not rebuilt here.
        AppUtils.logDebugTagged("Configuration Change", "Orientation: " + newConfig.orientation);
    }


    /**
     * The order matters: prices load before the layout, views are bound before the listeners and
     * texts use them, and colors and terms visibility come after the texts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.logDebug("UnlockActivity_OnCreate");
        AppUtils.forceEnglishForRtl(this);

        getIntent().getBooleanExtra("potentialToastDisplay", false);
        toastEnabled = true;

        String[] unlockVersions = new String[]{"4","5"};
        // Reuses the variant already stored in MyApp.abTestGroup; otherwise it picks "4" or "5" at random
        // and stores the choice so later visits keep it.
        if (MyApp.abTestGroup!=null&&MyApp.abTestGroup.length()>0) unlockVariant =  MyApp.abTestGroup;
        else{
            AppUtils.getLanguage2();
            AppUtils.getCountryCode();
                int maxRand = unlockVersions.length;
                Random rand = new Random();
                // nextInt(2) gives 0 or 1, so the pick is "4" or "5".
                int randInt = rand.nextInt(maxRand); // Zero to (maxRand -1) inclusive
                AppUtils.logDebug("randInt "+ randInt);
                unlockVariant = unlockVersions[randInt];
            // The stored value is also the suffix of the product ids that buttons 1 and 2 buy.
            MyApp.abTestGroup=unlockVariant;
        }
        AppUtils.logDebug("unlockVersionFullString "+ unlockVariant);

        // The split uses the regex for an underscore; "4" yields one piece, so variantSuffix stays
        // "".
        String[] unlockVersionPieces = unlockVariant.split("\\_");
        variantCode = unlockVersionPieces[0];
        if(unlockVersionPieces.length>1)variantSuffix = unlockVersionPieces[1];
        // loadSkus may call finish(), yet onCreate goes on and builds the layout anyway.
        loadSkus();
        setLayoutForVariant();

        // Must come before bindClickListeners, setTermsText and setTitleColors, which read these
        // fields.
        bindViews();

        bindClickListeners();



        setTermsText(false);

        // Pick the title for the variant
        if (titleTextView != null) {
            if (unlockVariant.contains("13_i12"))
                titleTextView.setText(R.string.PVCtitle);
            else
                titleTextView.setText(R.string.camtoplan_premium);
        }

        // Sets videoShown before onStart, so onStart calls initializePlayer.
        showVideoPlayer();

        // When no prices were loaded, this shows the toast and finishes the activity.
        updatePrices();

        if (unlockVariant.equals("13_h2") || unlockVariant.equals("13_d2"))
        {
        }

        if (unlockVariant.equals("13_i5"))
        {
        }

        if (unlockVariant.equals("13_c"))
        {
        }

        // variantCode must be numeric; a stored group such as "abc_x" makes parseInt throw
        // NumberFormatException.
        int iVariant = Integer.parseInt(variantCode);

        // Codes 1 to 99 log the open events; "4" and "5" both qualify.
        if (iVariant < 100 && iVariant > 0) {
            AppUtils.logClickEvent("UnlockActivity_OnCreate_" + MyApp.abTestGroup);
            AppUtils.logAnalyticsEvent("UnlockOnCreate_" + MyApp.premiumScreenSource);
            AppUtils.logClickEvent("UnlockActivity_OnCreate");
        }

        // Hide terms for India
        if (unlockVariant.contains("india")) {
            // These views are looked up without null checks, so the layout in use must contain
            // them.
            tryForFreeTextView.setVisibility(View.INVISIBLE);
            TextView introTextView = findViewById(R.id.radioButtonsIntroTextView);
            introTextView.setVisibility(View.GONE);
            findViewById(R.id.radioGroup).setVisibility(View.GONE);
            findViewById(R.id.unlockTermsTextView).setVisibility(View.GONE);
            findViewById(R.id.cancelAnytimeTextView).setVisibility(View.INVISIBLE);
        }

        // Delay scrolling to display the terms
        Handler handler = new Handler();
        // Waits 1000 ms, and scrollToCancelText then posts again to the scroll view before
        // scrolling.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToCancelText();
            }
        }, 1000);
        // setTitleColors uses termsTextView and featuresTextView from bindViews;
        // updateTermsVisibility runs after it, so it decides the final visibility of the terms.
        setBackgroundColors();
        setTitleColors();
        updateTermsVisibility();
        highlightButton();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Passes every key on to the default handling.
        return super.onKeyDown(keyCode, event);


    }


    // onResume is called after the view is restored when the user returns to the view
    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.logDebug("UnlockActivity onResume");
        // Runs on each resume, since the system bars can return while the screen is in the
        // background.
        AppUtils.hideSystemUi(this);
        TenjinTracker.connectTenjin(this);
        if (inappSkipped) AppUtils.logClickEvent("UnlockActivity_SkipInappAndClose");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.logDebug("UnlockActivity onPause");

        AppUtils.logClickEvent("UnlockActivity_onPause");
        // The flag is set only when a media player exists and the screen was opened from a source
        // containing "sketch_".
        if (MyApp.mediaPlayer!=null)  if (MyApp.premiumScreenSource.contains("sketch_")) MyApp.pausedDuringSketch=true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.logClickEvent("UnlockActivity_onStop");
        AppUtils.logDebug("UnlockActivity onStop");
        // Saves the position and releases playback only while the video is the visible view.
        if(videoShown) stopVideo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppUtils.logDebug("UnlockActivity onStart");
        // Rebuilds the player on each start, because onStop released it.
        if(videoShown) initializePlayer();
    }

    /**
     * Replaces "XXXX" in the offer string with skuId and writes price1 and price2 into the two
     * price views.
     */
    private void updatePrices()
    {
        TextView unlock1PriceTextView = findViewById(R.id.unlock1PriceTextView);
        if (pricesAvailable) {
            AppUtils.logClickEvent("UnlockActivity_pricesAvailable1");
            unlock1PriceTextView.setText(getResources().getString(R.string.seven_days_free_then).replace("XXXX",skuId));
            TextView priceUnlock1TextView = findViewById(R.id.priceUnlockTextView1);
            priceUnlock1TextView.setText(price1);
            TextView priceUnlock2TextView = findViewById(R.id.priceUnlockTextView2);
            priceUnlock2TextView.setText(price2);

        } else {
            AppUtils.logClickEvent("UnlockActivity_pricesNotAvailable1");
            closeActivity();
        }
    }



    /**
     * Code "1" uses a dark text color and the other codes use the default; the same color goes to
     * the feature lines, terms, cancel and price texts.
     */
    private void setTitleColors()
    {
        TextView unlockTitleTextView = findViewById(R.id.unlock1TitleTextView);
        String mainColor = "#E0FFFFFF";
        if (variantCode.equals("1")) mainColor = "#1E1E1E";
        if (variantCode.equals("2")) mainColor = "#E0FFFFFF";
        if (variantCode.equals("3")) mainColor = "#E0FFFFFF";
        unlockTitleTextView.setTextColor(Color.parseColor(mainColor));

        String backColor = "#00000000";
        String accentColor = "#FFDF4B";
        setFeatureHtml(backColor,accentColor,mainColor,false);

        termsTextView.setTextColor(Color.parseColor(mainColor));
        ((TextView) findViewById(R.id.cancelAnytimeTextView)).setTextColor(Color.parseColor(mainColor));
        ((TextView) findViewById(R.id.unlock1PriceTextView)).setTextColor(Color.parseColor(mainColor));
    }

    /**
     * Builds three lines in the order plans access, PVCtext2h, PVCtext2a, wrapped in <i> when
     * italic is set. It then fills the icon column through setFeaturesText.
     */
    private void setFeatureHtml(String backColor, String accentColor, String mainColor, boolean italic)
    {
            String PVCtext2a = getResources().getString(R.string.PVCtext2a);
            String cap_plansAccess = getResources().getString(R.string.cap_plansaccess);
            getResources().getString(R.string.PVCtext2f);
            getResources().getString(R.string.PVCtext2g);
            String PVCtext2h = getResources().getString(R.string.PVCtext2h);
            String str = "<font color='" + mainColor + "'>" + PVCtext2a + " </font>";
            String str3 = "<font color='" + mainColor + "'>" + cap_plansAccess + " </font>";
            String str4 = "<font color='" + mainColor + "'>" + PVCtext2h + " </font>";
            featuresTextView.setTypeface(MyApp.iconFont);
            String start = italic? "<i>":"";
            String end = italic? "</i>":"";

            str = start+  str3 + "<br/>" +
                    str4+"<br/>"+
                    str +
                    end;

            if (featuresTextView!= null)
            {
                featuresTextView.setText(Html.fromHtml(str, 0));
                // Color.parseColor reads "#AARRGGBB", so "#00000000" makes the background fully
                // transparent; an empty string leaves it unchanged.
                if(backColor.length()>0) featuresTextView.setBackgroundColor(Color.parseColor(backColor));
            }

        setFeaturesText();
    }

    /**
     * Shows the "internet required" toast and stores "applicationRated" before finishing.
     */
    private void closeActivity() {
        AppUtils.logClickEvent("UnlockActivity_close");
        // toastEnabled is always true after onCreate, so a non-null MyApp.appContext decides whether the
        // toast is shown and "applicationRated" is stored.
        if(MyApp.appContext != null && toastEnabled) {
            AppUtils.logClickEvent("UnlockActivity_close_toast");
            AppUtils.showToast(MyApp.appContext,getResources().getString(R.string.internet_required));
            SharedPreferences.Editor b = MyApp.prefsEditor;
            if (b != null) {
                b.putBoolean("applicationRated", true);
                b.commit();
            }
        }
        finish();
    }

    /**
     * Uses the same code rules as setTitleColors: code "1" gets its own color and codes 2, 3 and
     * all others share the default.
     */
    private void setBackgroundColors()
    {
        LinearLayout rootLayout = findViewById(R.id.unlock1Background);
        String backColor = "#B3000000";
        if (variantCode.equals("1")) backColor = "#E0FFFFFF";
        if (variantCode.equals("2")) backColor = "#B3000000";
        if (variantCode.equals("3")) backColor = "#B3000000";
        rootLayout.setBackgroundColor(Color.parseColor(backColor));
    }
    /**
     * Looks up every field view; views missing from the chosen layout become null.
     */
    private void bindViews() {
        subTitleTextView = findViewById(R.id.unlockSubTitleTextView);
        featuresTextView = findViewById(R.id.unlockFeaturesTextView);
        priceTextView = findViewById(R.id.unlockPriceTextView);
        freeTestTextView = findViewById(R.id.unlockFreeTestTextView);

        // Only the exact variant "4" gets the icon-font arrow text on the subscribe button.
        if (unlockVariant.equals("4")) {
            freeTestTextView.setTypeface(MyApp.iconFont);
            String str = getString(R.string.PVCsubscribe) + "&#160; &#160; &#160; &#xf061;";
            freeTestTextView.setText(Html.fromHtml(str, 0));
        }
        noThanksTextView = findViewById(R.id.unlockNoThanksTextView);
        termsTextView = findViewById(R.id.unlockTermsTextView);
        radioButton1 = findViewById(R.id.unlockRadioButton1);
        radioButton2 = findViewById(R.id.unlockRadioButton2);
        radioButton3 = findViewById(R.id.unlockRadioButton3);
        freeTest2TextView = findViewById(R.id.unlockFreeTest2TextView);
        freeTest3TextView = findViewById(R.id.unlockFreeTest3TextView);
        imageView = findViewById(R.id.unlockImageView);
        videoView = findViewById(R.id.unlockVideoView);
        tryForFreeTextView = findViewById(R.id.tryForFreeTextView);
        titleTextView = findViewById(R.id.unlockTitleTextView);
    }

    /**
     * The "* " prefix is added only when showPrefix is true; onCreate passes false.
     */
    private void setTermsText(boolean showPrefix) {
        if (termsTextView != null)
            termsTextView.setText(((showPrefix ? "* " : "")
                    + getResources().getString(R.string.PVCsubscriptionTerms)
            ));
    }

    private void showVideoPlayer()
    {
        // Always shows the video, never the still image.
        showVideo(true);
    }

    private void highlightButton()
    {
        // Only the exact variant "1" swaps in the surrounded yellow background.
        if ( unlockVariant.equals("1") ) { freeTestTextView.setBackgroundResource(R.drawable.rounded_corner_yellow_button_surrounded); }
    }
}
