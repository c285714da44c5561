/*
 * Shows a subscription offer screen whose look is chosen by a variant string such as
 * "16_13i6optimpromo", reused from MyApp.abTestGroup or picked on first opening. onCreate splits
 * that string into a number before the first underscore and a suffix after it. It loads the first
 * subscription's formatted price from InAppBilling.skuPrices, then inflates a layout chosen by the
 * number and binds its views. Texts, colours, media, close controls and price lines are then
 * adjusted by version checks in a fixed order. Tapping the trial button launches the subscription
 * purchase; the video started in onStart and stopped in onStop keeps its position across the two.
 */
package com.garnenor.camtoplanfree;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.ar.AppUtils;
import app.ar.InAppBilling;
import app.ar.RippleHelper;
import app.ar.TenjinTracker;

public class UnlockActivity extends AppCompatActivity {

    /**
     * Sku of the option last tapped; set to the first sku by resetSelection and by the option
     * listeners.
     */
    private String selectedSku;
    /**
     * Set by loadSku once a price list exists; updatePriceText and updateRadioTexts call
     * closeScreen while it is false.
     */
    private boolean pricesAvailable = false;
    /**
     * Currency part of skuId, i.e. what remains after stripDigits, used to place the symbol around
     * the monthly price.
     */
    private String skuName;
    /**
     * Whole variant string; many checks use contains, so "13_i" also matches "13_i7optimpromo".
     */
    private String fullVersion = "";
    /**
     * Text before the first underscore, parsed as an integer by loadLayout and by onCreate's
     * logging check.
     */
    private String versionNumber = "";
    /**
     * Text after the first underscore; stays empty when the variant string has no underscore.
     */
    private String versionSuffix = "";
    /**
     * Formatted price from the first price list entry, shown as-is in the price texts and terms.
     */
    private String skuId = "";
    /**
     * Yearly price in currency units, derived from the micros entry.
     */
    private float priceValue = 0f;
    ImageView closeEndImage, closeStartImage;
    /**
     * Set only by showVideo; onStart and onStop use it to decide whether to start or stop
     * playback.
     */
    boolean videoShown = false;
    private VideoView videoView;
    /**
     * Playback position in milliseconds saved by stopVideo and applied when the player is prepared
     * again.
     */
    private int videoPosition = 0;
    /**
     * Set at the start of onCreate, so closeScreen shows its toast from any later call.
     */
    private boolean active;

    /**
     * finish() is called in every case. The toast and stored flag only apply while a MyApp.appContext value
     * exists and active is set.
     */
    private void closeScreen() {

        AppUtils.logClickEvent("UnlockActivity_close");

        if (MyApp.appContext != null) {
            if (active) {
                AppUtils.logClickEvent("UnlockActivity_close_toast");
                AppUtils.showToast(MyApp.appContext,
                        getResources().getString(R.string.internet_required));

                if (MyApp.prefsEditor != null) {
                    // commit() writes synchronously, so the flag is stored before finish() runs.
                    MyApp.prefsEditor.putBoolean("applicationRated",
                            true);
                    MyApp.prefsEditor.commit();
                }
            }
        }

        finish();
    }
    /**
     * The first cancel text gets " !" appended; the second one below does not.
     */
    private void setCancelAnytimeVisible(boolean visible) {
        TextView textView = findViewById(R.id.cancelAnytimeTextView);
        if(textView != null) {
            if (visible) {
                textView.setText(getResources().getString(R.string.cancel_anytime) + " !");
                textView.setVisibility(View.VISIBLE);
            }
            else{
                textView.setVisibility(View.GONE);
            }
        }
    }

    private void setCancelAnytime2Visible(boolean visible) {
        TextView textView = findViewById(R.id.cancelAnytimeTextView2);
        if(textView != null) {
            if (visible) {
                textView.setText(getResources().getString(R.string.cancel_anytime));
                textView.setVisibility(View.VISIBLE);
            }
            else{
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run after loadLayout; any id missing from the chosen layout leaves its field null,
     * which is why later code checks these fields.
     */
    private void bindViews() {
        subTitleView = findViewById(R.id.unlockSubTitleTextView);
        featuresView = findViewById(R.id.unlockFeaturesTextView);
        priceView = findViewById(R.id.unlockPriceTextView);
        freeTestView = findViewById(R.id.unlockFreeTestTextView);
        noThanksView = findViewById(R.id.unlockNoThanksTextView);
        termsView = findViewById(R.id.unlockTermsTextView);
        optionButton1 = findViewById(R.id.unlockRadioButton1);
        optionButton2 = findViewById(R.id.unlockRadioButton2);
        optionButton3 = findViewById(R.id.unlockRadioButton3);
        freeTest2View = findViewById(R.id.unlockFreeTest2TextView);
        freeTest3View = findViewById(R.id.unlockFreeTest3TextView);
        imageView = findViewById(R.id.unlockImageView);
        videoView = findViewById(R.id.unlockVideoView);
        tryForFreeView = findViewById(R.id.tryForFreeTextView);
        titleView = findViewById(R.id.unlockTitleTextView);
    }

    /**
     * Posting to the scroll view delays the measurement until after layout, so freeTestView has
     * its final position.
     */
    private final void scrollToFreeTest() {
        ScrollView scrollView = findViewById(R.id.unlockScrollView);
        if (scrollView == null) return;

        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // The lower edge of the screen lands a third of the button height below the
                // button, e.g. bottom 2400, screen 1920, height 150 gives 2400 - 1920 + 50 = 530;
                // ScrollView clamps targets outside its range.
                int scrollY = freeTestView.getBottom() - AppUtils.getScreenHeightOrDefault() + freeTestView.getHeight() / 3;
                scrollView.smoothScrollTo(0, scrollY);
            }
        });
    }

    private TextView subTitleView, featuresView, priceView, freeTestView, noThanksView,
            tryForFreeView, freeTest2View, freeTest3View, termsView, titleView;
    private RadioButton optionButton1, optionButton2, optionButton3;
    private ImageView imageView;
    /**
     * Set by the secondary trial links and only read by onResume for logging.
     */
    private boolean inappSkipped = false;

    /**
     * Divides the yearly price by 12 and rounds the exact binary value away from zero to cents.
     * The symbol goes before or after the number, matching skuId. For "$19.99", 19.99 / 12 ≈
     * 1.6658 becomes 1.67, giving "$1.67". For "19,99 €", the result is "1.67 €". BigDecimal
     * always prints a dot, whatever the formatted price uses.
     */
    private String computeMonthlyPrice() {

        String monthlyPrice;

        String trimmedPrice;

        int position = skuId.indexOf(skuName);

        float monthlyValue = priceValue / 12;
        BigDecimal a;
        a = new BigDecimal(monthlyValue);
        BigDecimal b = a.setScale(2, RoundingMode.UP); // scale is the number of digits after the comma

        // A space next to the symbol in skuId is repeated, so "US$ 19.99" yields "US$ 1.67".
        if (skuId.contains(skuName + " ") || skuId.contains(" " + skuName))
            trimmedPrice = " ";
        else
            trimmedPrice = "";

        // When the symbol is not found, position is -1 and only the bare number is returned.
        if (position == 0)
            monthlyPrice = "" + skuName + trimmedPrice;
        else
            monthlyPrice = "";
        monthlyPrice += b;
        if (position > 0)
            monthlyPrice += trimmedPrice + skuName;

        return monthlyPrice;
    }

    /**
     * Keeps only the currency text of a formatted price by removing digits, dots, commas and
     * spaces, e.g. "19,99 €" becomes "€".
     */
    private String stripDigits(String str) {

        return str
                .replace("0", "")
                .replace("1", "")
                .replace("2", "")
                .replace("3", "")
                .replace("4", "")
                .replace("5", "")
                .replace("6", "")
                .replace("7", "")
                .replace("8", "")
                .replace("9", "")
                .replace(".", "")
                .replace(",", "")
                .replace(" ", "");

    }

    /**
     * Any string that is not a valid URL is treated as the name of a raw resource inside this
     * app's package.
     */
    private Uri toUri(String url) {
        if (URLUtil.isValidUrl(url)) {
            return Uri.parse(url);
        } else {
            return Uri.parse("android.resource://" + getPackageName() + "/raw/" + url);
        }
    }

    /**
     * Reads the first subscription's entry from InAppBilling.skuPrices, with index 0 holding the
     * formatted price and index 1 holding micros. Nothing changes while the map is null or empty,
     * so pricesAvailable stays false.
     */
    private void loadSku() {

        Map<String, List<String>> map = InAppBilling.skuPrices;

        if (map != null) {

            if (InAppBilling.skuPrices != null && InAppBilling.skuPrices.size() > 0) {

                // A missing key gives null here, so both reads below throw and are caught.
                List<String> subscriptionParams = map.get(getSkuAt(0));

                try {
                    // finish() does not leave this method, so the remaining lines still run after
                    // a failed read.
                    skuId = subscriptionParams.get(0);
                }
                catch (Exception e) {
                    AppUtils.logAnalyticsEventWithValue("unlock_buggy_sku", getSkuAt(0));
                    finish();
                }

                // For example "19990000" gives 19.99.
                try {
                    // the second entry is the price in micros
                    priceValue = Float.valueOf(subscriptionParams.get(1)) / 1000000;
                } catch (Exception e) {
                    AppUtils.logAnalyticsEventWithValue("unlock_buggy_sku2", getSkuAt(0));
                    finish();
                }

                skuName = stripDigits(skuId);
                pricesAvailable = true;

                // The shown flag and counter are updated only on this path, i.e. when a price list
                // was present.
                markUnlockShown();
            }

        }

    }

    /**
     * Clamps the index to the last sku, so with one sku every index returns it. The literal is
     * used only when the list is null or empty.
     */
    private String getSkuAt(int i) {
        if (MyApp.subscriptionSkus != null && MyApp.subscriptionSkus.size() > 0) {
            if (MyApp.subscriptionSkus.size() > i)
                return MyApp.subscriptionSkus.get(i);
            else
                return MyApp.subscriptionSkus.get(MyApp.subscriptionSkus.size() - 1);
        } else
            return "yearly_19_99";
    }

    /**
     * Registers listeners before setting the URI, because setting it starts preparation and
     * onPrepared must find the listener in place.
     */
    private void initializePlayer() {

        AppUtils.logDebug("UnlockActivity_initializePlayer");

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                AppUtils.logDebug("UnlockActivity_onPrepared");
                // Resumes where stopVideo left off after returning from the background; otherwise
                // it starts at 1 ms so a frame is drawn.
                if (videoPosition > 0) {
                    videoView.seekTo(videoPosition);
                } else {
                    // Skipping to 1 shows the first frame of the video.
                    videoView.seekTo(1);
                }
                videoView.start();
            }
        });

        // Loops the clip by seeking back to the start on completion.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AppUtils.logDebug("UnlockActivity_onCompletion");
                videoView.seekTo(0);
                videoView.start();
            }
        });

        // Not a valid URL, so toUri turns it into a raw resource URI.
        Uri uri = toUri("portetableaumeublehr2");
        videoView.setVideoURI(uri);
    }

    /**
     * Puts the first sku in effect, checks only the first option, and hides the others. INVISIBLE
     * keeps the second option's space, while GONE drops the third's.
     */
    private void resetSelection() {
        selectedSku = getSkuAt(0);
        // Reset radio group.
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        if (radioGroup != null) {
            radioGroup.clearCheck();
        }
        // Select first option.
        if (optionButton1 != null) {
            optionButton1.setSelected(true);
            optionButton1.setChecked(true);
        }
        // Hide the other options.
        if (optionButton2 != null) optionButton2.setVisibility(View.INVISIBLE);
        if (optionButton3 != null) optionButton3.setVisibility(View.GONE);
    }

    /**
     * The purchase uses the first entry of MyApp.subscriptionSkus directly, not selectedSku or
     * getSkuAt's fallback. The branch below only covers a null element.
     */
    private void startFreeTrial() {
        AppUtils.logClickEvent("UnlockActivity_ClickFreeTest");
        String sku;
        sku = MyApp.subscriptionSkus.get(0);
        if (sku != null)
            InAppBilling.launchFreeTestSubscription(sku);
        else {
            AppUtils.logClickEvent("UnlockActivity_Sku_null");
            finish();
        }
    }

    /**
     * Only sets inappSkipped; the screen stays open.
     */
    private void skipInapp(String sku) {
        inappSkipped = true;
    }

    /**
     * Persists that the screen was shown and counts it in memory for the app's lifetime.
     */
    private void markUnlockShown() {

        MyApp.prefsEditor.putBoolean("unlockShown", true);
        MyApp.prefsEditor.commit();

        MyApp.unlockShownCount++;
    }

    /**
     * Saves the position before stopping, because stopPlayback releases the player and its
     * position.
     */
    private void stopVideo() {
        videoPosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
    }

    /**
     * Substring match, so any variant containing "13_g" gets the yellow button.
     */
    private void setFreeTestBackground() {
        if (fullVersion.contains("13_g"))
            freeTestView.setBackgroundResource(R.drawable.rounded_corner_yellow_button);
    }

    /**
     * Maps the version number to a layout name: 10 uses 8, 11 to 13 use 9, and 15 uses 14. Other
     * numbers keep their own, so "16_13i6optimpromo" loads activity_unlock16. A non-numeric number
     * or a missing layout throws, which onCreate catches.
     */
    private void loadLayout() {

        int unlockViewNumber = Integer.parseInt(versionNumber);

        if (unlockViewNumber == 8) {
            setContentView(R.layout.activity_unlock8);
        } else {

            if (unlockViewNumber == 10) {
                unlockViewNumber = 8;
            } else if (unlockViewNumber == 11 || unlockViewNumber == 12 || unlockViewNumber == 13) {
                unlockViewNumber = 9;
            } else if (unlockViewNumber == 15) {
                unlockViewNumber = 14;
            }


            AppUtils.logDebug("activity_unlock" + unlockViewNumber);

            // getIdentifier returns 0 when no such layout exists, and setContentView then fails.
            setContentView(getResources().getIdentifier("activity_unlock" + unlockViewNumber, "layout", getPackageName()));

        }
    }

    /**
     * Wires tap handlers on whatever views the layout contains. The main trial view and the second
     * price line start the purchase. The second and third trial links only set inappSkipped. The
     * no-thanks link and both crosses close the screen.
     */
    private void setupListeners() {
        if (freeTestView != null) RippleHelper.setRippleBackground(freeTestView);
        if (freeTest2View != null) RippleHelper.setRippleBackground(freeTest2View);
        if (freeTestView != null) freeTestView.setOnClickListener(x -> startFreeTrial());

        TextView secondLinePriceView = findViewById(R.id.secondLinePriceTextView);
        if (secondLinePriceView != null)
            secondLinePriceView.setOnClickListener(x -> startFreeTrial());

        if (freeTest2View != null) {
            freeTest2View.setOnClickListener(v -> {
                AppUtils.logClickEvent("UnlockActivity_ClickFreeTest2");
                skipInapp(getSkuAt(1));
            });
        }
        if (freeTest3View != null) {
            freeTest3View.setOnClickListener(v -> {
                AppUtils.logClickEvent("UnlockActivity_ClickFreeTest3");
                skipInapp(getSkuAt(2));
            });
        }
        RippleHelper.setRippleBackground(noThanksView);
        if (noThanksView != null) {
            noThanksView.setOnClickListener(v -> {
                AppUtils.logClickEvent("UnlockActivity_ClickNoThanks");
                finish();
            });
        }
        // Each option unchecks the other two by hand and records its sku through getSkuAt, so a
        // missing sku falls back to the last one.
        if (optionButton1 != null) {
            optionButton1.setOnClickListener(v -> {
                AppUtils.logClickEvent("UnlockActivity_ClickRadioButton1");
                uncheckOthers(optionButton1);
                selectedSku = getSkuAt(0);
            });
        }
        if (optionButton2 != null) {
            optionButton2.setOnClickListener(v -> {
                AppUtils.logClickEvent("UnlockActivity_ClickRadioButton2");
                uncheckOthers(optionButton2);
                selectedSku = getSkuAt(1);
            });
        }
        if (optionButton3 != null) {
            optionButton3.setOnClickListener(v -> {
                AppUtils.logClickEvent("UnlockActivity_ClickRadioButton3");
                uncheckOthers(optionButton3);
                selectedSku = getSkuAt(2);
            });
        }
        closeEndImage = findViewById(R.id.closeEndImageView);
        closeStartImage = findViewById(R.id.closeStartImageView);
        if (closeEndImage != null)
            closeEndImage.setOnClickListener(v -> {
                AppUtils.logAnalyticsEvent("UnlockActivity_ClickCloseEndCross");
                finish();
            });
        if (closeStartImage != null)
            closeStartImage.setOnClickListener(v -> {
                AppUtils.logAnalyticsEvent("UnlockActivity_ClickCloseStartCross");
                finish();
            });
    }

    /**
     * Image and video are exclusive. The flag set here decides whether onStart builds the player.
     */
    private void showVideo(boolean showVideo) {

        AppUtils.logDebug("UnlockActivity_showVideo " + showVideo);

        if (showVideo) {
            videoShown = true;
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            videoShown = false;
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reference comparison; null fields are skipped.
     */
    private void uncheckOthers(RadioButton checkedButton) {
        if (optionButton1 != null && checkedButton != optionButton1) optionButton1.setChecked(false);
        if (optionButton2 != null && checkedButton != optionButton2) optionButton2.setChecked(false);
        if (optionButton3 != null && checkedButton != optionButton3) optionButton3.setChecked(false);
    }

    /**
     * Variants matched by none of the checks keep the layout's own visibility. For
     * "16_13i6optimpromo", versionNumber is "16", so the video is shown.
     */
    private void chooseMedia() {

        if (versionNumber.equals("8") || versionNumber.equals("9") || fullVersion.equals("14_a") || fullVersion.equals("14_b")) {
            showVideo(false);
        }

        if (versionNumber.equals("10") || versionNumber.equals("11") || versionNumber.equals("12") || fullVersion.equals("14_a1") || fullVersion.equals("14_b1") || versionNumber.equals("16") || versionNumber.equals("17")) {
            showVideo(true);
        }

        // Only suffixes p0, h1, p1 and p4 get a still image; any other version-13 suffix plays the
        // video.
        if (versionNumber.equals("13")) {

            int resource = 0;

            if (versionSuffix.equals("p0") || versionSuffix.equals("h1"))
                resource = R.drawable.istock_951627936;// for p0 and h1
            if (versionSuffix.equals("p1"))
                resource = R.drawable.istock_1090825780;// for p1
            if (versionSuffix.equals("p4"))
                resource = R.drawable.istock_597271324;// for p4
            if (resource != 0) {
                showVideo(false);
                ImageView imageView = findViewById(R.id.unlockImageView);
                imageView.setImageResource(resource);
            } else {
                showVideo(true);
            }
        }
    }

    /**
     * A true showNoThanks hides the text link and shows a cross instead: the end cross when
     * rightSide is true, the start cross otherwise. A false value shows the link and hides both
     * crosses.
     */
    private void setCloseButtons(boolean showNoThanks, boolean rightSide) {

        if (showNoThanks) {

            if (noThanksView != null) noThanksView.setVisibility(View.GONE);

            if (closeEndImage != null) {
                if (rightSide)
                    closeEndImage.setVisibility(View.VISIBLE);
                else
                    closeEndImage.setVisibility(View.GONE);
            }

            // With rightSide true this block is skipped, and the start cross keeps the visibility
            // set by the layout.
            if (closeStartImage != null && !rightSide) {// On start
                if (rightSide) {// hide it
                    closeStartImage.setVisibility(View.GONE);
                } else {
                    closeStartImage.setVisibility(View.VISIBLE);
                }
            }

        } else {

            // show it
            if (noThanksView != null) noThanksView.setVisibility(View.VISIBLE);
            // Close buttons will not be visible.
            if (closeEndImage != null) closeEndImage.setVisibility(View.GONE);
            if (closeStartImage != null) closeStartImage.setVisibility(View.GONE);

        }
    }

    /**
     * Does nothing when the layout has no second price line.
     */
    private void updatePriceText() {

        TextView secondLinePriceTextView = findViewById(R.id.secondLinePriceTextView);
        if (secondLinePriceTextView == null) return;

        String stringText;

        if (pricesAvailable) {

            AppUtils.logClickEvent("UnlockActivity_pricesAvailable1");
            // The string resource's XXXX placeholder receives the formatted price, e.g. "$19.99".
            stringText = getResources().getString(R.string.seven_days_free_then).replace("XXXX", skuId);

        } else {
            AppUtils.logClickEvent("UnlockActivity_pricesNotAvailable1");
            stringText = getResources().getString(R.string.seven_days_free) + ", " + getResources().getString(R.string.and_then) + ": " + getResources().getString(R.string.yearly_subscription).toLowerCase();

            // The fallback text is still set below, although closeScreen has already finished the
            // activity.
            closeScreen();

        }

        secondLinePriceTextView.setText(stringText);

    }

    /**
     * Runs only when the layout has the radio intro text. With prices it labels the first option
     * with the yearly price and hides the other two; without them it closes the screen.
     */
    private void updateRadioTexts() {

        TextView priceTextView = findViewById(R.id.radioButtonsIntroTextView);
        if (priceTextView != null) {

            priceTextView.setText(getResources().getString(R.string.seven_days_free) + ", " + getResources().getString(R.string.and_then) + ": ");

            if (!pricesAvailable) {
                AppUtils.logClickEvent("UnlockActivity_pricesNotAvailable");

                closeScreen();

            } else {
                AppUtils.logClickEvent("UnlockActivity_pricesAvailable");

                if (optionButton1 != null) {

                    String values = "";

                    values += skuId + " " + getResources().getString(R.string.PVCperyear);

                    // Monthly breakdown appears for "13_i9", or for a variant containing both
                    // "13_i3" and "i9".
                    if (fullVersion.equals("13_i9") || (fullVersion.contains("13_i3") && fullVersion.contains("i9")))
                        values += "<font color='#696969'> <i> <small> ( = " + computeMonthlyPrice() + " " + getResources().getString(R.string.PVCpermonth) + " )</small> </i> </font>";

                    optionButton1.setText(Html.fromHtml(values, Html.FROM_HTML_MODE_LEGACY));

                }

                // Overrides resetSelection's INVISIBLE for the second option, so it no longer
                // reserves space.
                if (optionButton2 != null)
                    optionButton2.setVisibility(View.GONE);
                if (optionButton3 != null)
                    optionButton3.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Empty strings leave the current colour. Values go to Color.parseColor, which accepts #RRGGBB
     * or #AARRGGBB.
     */
    private void setTryForFreeColors(String backgroundColor, String textColor) {
        if (tryForFreeView != null) {
            if (backgroundColor.length() > 0)
                tryForFreeView.setBackgroundColor(Color.parseColor(backgroundColor));
            if (textColor.length() > 0)
                tryForFreeView.setTextColor(Color.parseColor(textColor));
        }
    }

    private void setTryForFreeText(int textId) {

        String string = getResources().getString(textId);
        if (tryForFreeView != null)
            tryForFreeView.setText(string);
    }

    /**
     * First match wins, so version 14 never reaches the "17" substring check. "16_13i6optimpromo"
     * has no "13_i" (there is no underscore after 13) and falls to the version-16 branch.
     */
    private void chooseFeatureColors() {

        if (versionNumber.equals("14")) {
            // The leading 00 is alpha, so the background is fully transparent.
            setFeaturesHtml("#00000000", "#0D6106", "#000000", false);
        } else if (fullVersion.equals("13_d") || fullVersion.equals("13_d2") || fullVersion.contains("13_h") || fullVersion.contains("13_i") || fullVersion.contains("17")) {
            setFeaturesHtml("#FFDF4B", "#0D6106", "#000000", false);
        } else if (fullVersion.equals("13_d1") || versionNumber.equals("16")) {
            setFeaturesHtml("#F7FC46", "#0D6106", "#000000", false);
        }
        else if (fullVersion.equals("13_f")) {
            setFeaturesHtml("#0C759E", "#FFDF4B", "#FFFFFF", true);
        } else {
            setFeaturesHtml("#0C759E", "#FFDF4B", "#FFFFFF", false);
        }
    }

    /**
     * Builds three lines, each prefixed by a coloured tick glyph that needs MyApp.iconFont. Text
     * colour is applied per line, and the whole block is optionally wrapped in italics.
     */
    private void setFeaturesHtml(String backgroundColor, String markColor, String textColor, boolean italic) {

        String sHtml = "";

        String featureText3 = getResources().getString(R.string.PVCtext2a);
        String featureText2 = getResources().getString(R.string.cap_plansaccess);
        String featureText5 = getResources().getString(R.string.PVCtext2f);
        String featureText6 = getResources().getString(R.string.PVCtext2g);
        String featureText8 = getResources().getString(R.string.PVCtext2h);

        String al3 = "<font color='" + textColor + "'>" + featureText3 + " </font>";

        featureText2 = "<font color='" + textColor + "'>" + featureText2 + " </font>";

        featureText8 = "<font color='" + textColor + "'>" + featureText8 + " </font>";

        featuresView.setTypeface(MyApp.iconFont);

        if (italic) sHtml += "<i>";
        String mark = "<font color='" + markColor + "'>&#xf00c; </font>"; // &#xf00c; is the code for the FontAwesome tick mark icon.

        // Line order: plans access, then PVCtext2h, then PVCtext2a, with no break after the last.
        sHtml += mark + featureText2 + "<br/>";
        sHtml += mark + featureText8 + "<br/>";
        sHtml += mark + al3;
        if (italic) sHtml += "</i>";

        if (featuresView != null) {
            featuresView.setText(Html.fromHtml(sHtml, Html.FROM_HTML_MODE_LEGACY));
            if (backgroundColor.length() > 0)
                featuresView.setBackgroundColor(Color.parseColor(backgroundColor));
        }

    }

    /**
     * Starts from the generic label and overrides it for exact suffixes i10 and i11. It also
     * overrides for any variant containing "14_b", including "14_b1".
     */
    private void setTrialButtonText() {

        if (freeTestView != null) {

            freeTestView.setText(R.string.start);

            // Specific texts depending on variant.
            if (versionSuffix.equals("i10")) {
                freeTestView.setText(R.string.start_premium);
            } else if (versionSuffix.equals("i11")) {
                freeTestView.setText(R.string.start_now);
            } else if (fullVersion.contains("14_b")) {
                freeTestView.setText(R.string.try_for_free);
            }
        }
    }

    /**
     * The "* " prefix is added only when the argument is true; onCreate passes false.
     */
    private void setTermsText(boolean wiFi) {
        if (termsView != null)
            termsView.setText((wiFi ? "* " : "") + getResources().getString(R.string.PVCsubscriptionTerms));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Android calls this only for changes the activity declares it handles. Otherwise the activity
     * is recreated, and onCreate reuses MyApp.abTestGroup.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppUtils.logDebugTagged("Configuration Change", "Orientation: " + newConfig.orientation);
    }

    /**
     * Order matters. The variant and price are resolved first, then the layout and view binding.
     * Per-variant tweaks follow, and some later steps overwrite earlier ones, e.g. terms text and
     * option visibility. Media is chosen here so videoShown is set before onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AppUtils.logDebug("UnlockActivity_OnCreate");

        AppUtils.forceEnglishForRtl(this);

        Intent intent = getIntent();
        intent.getBooleanExtra("potentialToastDisplay", false);
        active = true;

        // Compute the version string, e.g. 13_i2 or 14_c
        String unlockVersionFullString;
        // A stored group is reused, so the screen looks the same on every opening within the same
        // MyApp state.
        if (MyApp.abTestGroup != null && MyApp.abTestGroup.length() > 0)
            unlockVersionFullString = MyApp.abTestGroup;
        else {

            int randInt;
            String[] versionsToTest = {"16_13i6optimpromo", "16_13i7optimpromo", "13_i6optimpromo", "13_i7optimpromo"};


            String likelyLanguage = AppUtils.getLanguage2();
            String country = AppUtils.getCountryCode();

            // Candidate lists are chosen by country code first and then by language, with the
            // first match winning.
            if (country.equals("IN_OLD")) {
                versionsToTest = new String[]{"16_13i6optimpromo_india"};
            } else if (likelyLanguage.equals("ro")) {
                versionsToTest = new String[]{
                        "16_13i6optimpromo",
                        "16_13i7optimpromo",
                        "13_i6optimpromo",
                        "13_i7optimpromo",
                        "13_i12optimpromo",
                };
            } else if (country.equals("BR") ||
                    likelyLanguage.equals("tr") ||
                    country.equals("US") ||
                    likelyLanguage.equals("ko") ||
                    country.equals("MX") ||
                    likelyLanguage.equals("fr")
            ) {
                versionsToTest = new String[]{"16_13i6optimpromo"};
            } else if (country.equals("ID") ||
                    likelyLanguage.equals("pl") ||
                    likelyLanguage.equals("th") ||
                    country.equals("IL") ||
                    country.equals("BE") ||
                    likelyLanguage.equals("ru") ||
                    likelyLanguage.equals("de")) {
                versionsToTest = new String[]{"16_13i7optimpromo"};
            } else if (likelyLanguage.equals("it")) {
                versionsToTest = new String[]{"13_i7optimpromo"};
            }

            // Index is uniform over the chosen list; one-element lists always give index 0.
            randInt = new Random().nextInt(versionsToTest.length);

            AppUtils.logDebug("randInt " + randInt);

            unlockVersionFullString = versionsToTest[randInt];

            // This assignment replaces the random pick, and the value stored below is this one.
            unlockVersionFullString = "16_13i6optimpromo";

            MyApp.abTestGroup = unlockVersionFullString;

        }

        fullVersion = unlockVersionFullString;

        AppUtils.logDebug("unlockVersionFullString " + fullVersion);

        // "16_13i6optimpromo" gives number "16" and suffix "13i6optimpromo"; "13_i7optimpromo"
        // gives "13" and "i7optimpromo". Only the first two parts are kept.
        String[] versionParts = unlockVersionFullString.split("\\_");

        // Set the variables.
        versionNumber = versionParts[0];
        AppUtils.logDebug("unlockVersionString " + unlockVersionFullString + " " + versionNumber);
        if (versionParts.length > 1)
            versionSuffix = versionParts[1];

        // Runs before any layout work because it needs no views. Its pricesAvailable and skuId
        // feed the texts set below.
        loadSku();

        try {
            // finish() here does not stop onCreate, so the steps below still run.
            loadLayout(); // based on the "unlock number"

        } catch (Exception e) {
            AppUtils.logClickEvent("UnlockActivity_err2");
            finish();
        }

        bindViews();

        setupListeners();

        // Starts from V6, then the first matching substring wins. "optimpromo" variants get the
        // promo text unless they also contain "13_i3" or "13_i4".
        if (unlockVersionFullString.contains("13_a") || unlockVersionFullString.contains("13_h") || versionNumber.equals("16") || versionNumber.equals("17") || unlockVersionFullString.contains("13_i")) {
            setTryForFreeText(R.string.PVCtext1b_V6);

            if (fullVersion.contains("13_i3"))
                setTryForFreeText(R.string.PVCtext1b_V4);
            else if (fullVersion.contains("13_i4"))
                setTryForFreeText(R.string.PVCtext1b_V8);
            else if (fullVersion.contains("optimpromo"))
                setTryForFreeText(R.string.optim_promo_1b_V4_1b_V8);
            else if (fullVersion.contains("V2") || unlockVersionFullString.contains("13_h") || unlockVersionFullString.contains("13_i") || fullVersion.equals("16") || versionNumber.equals("17"))
                setTryForFreeText(R.string.PVCtext1b_V2);
            else if (fullVersion.contains("V3"))
                setTryForFreeText(R.string.PVCtext1b_V3);
            else if (fullVersion.contains("V4"))
                setTryForFreeText(R.string.PVCtext1b_V4);
            else if (fullVersion.contains("V5"))
                setTryForFreeText(R.string.PVCtext1b_V5);
            else if (fullVersion.contains("V6"))
                setTryForFreeText(R.string.PVCtext1b_V6);
            else if (fullVersion.contains("V7"))
                setTryForFreeText(R.string.PVCtext1b_V7);
        }

        // Besides INVISIBLE, a 1-unit text size and zero padding shrink the space the view still
        // occupies.
        if (fullVersion.equals("13_b") || fullVersion.equals("13_i2")) {
            if (tryForFreeView != null) {
                tryForFreeView.setVisibility(View.INVISIBLE);
                tryForFreeView.setTextSize(1);
                tryForFreeView.setPadding(0, 0, 0, 0);
            }
        }

        // Version 16 gets #FFDF4B here, while chooseFeatureColors gives its features #F7FC46.
        if (fullVersion.equals("13_d") || fullVersion.equals("13_d2") || fullVersion.contains("13_h") || fullVersion.contains("13_i") || fullVersion.contains("17"))
            setTryForFreeColors("#F7FC46", "#000000");
        else if (fullVersion.equals("13_d1") || versionNumber.equals("16"))
            setTryForFreeColors("#FFDF4B", "#000000");

        // Must follow bindViews, since it touches the option fields and radio group.
        resetSelection();

        setTermsText(false);
        chooseFeatureColors();
        setTrialButtonText();
        setFreeTestBackground();

        // The title is hidden for these variants but still gets its text below.
        if (fullVersion.equals("13_e") || fullVersion.equals("13_p10a") || fullVersion.contains("13_h") || fullVersion.equals("13_i1")) {
            if (titleView != null)
                titleView.setVisibility(View.GONE);
        }

        if (titleView != null) {
            if (fullVersion.contains("13_i12"))
                titleView.setText(R.string.PVCtitle);
            else
                titleView.setText(R.string.camtoplan_premium);
        }

        chooseMedia();
        // With no price loaded this closes the screen, so later steps run on a finishing activity.
        updatePriceText();

        // A false value, for 13_h2, 13_d2 or 13_i5, shows the no-thanks link instead of a cross.
        boolean showNoThanks = !fullVersion.equals("13_h2") && !fullVersion.equals("13_d2") && !fullVersion.equals("13_i5");
        boolean rightSide = !fullVersion.equals("13_c");// 13_c shows the close button at the start

        setCloseButtons(showNoThanks, rightSide);

        // Variants built on version 16 carry the old "13i6"/"13i7" marker without an underscore,
        // hence the extra "16_13i" checks.
        if (fullVersion.contains("13_i6") || (fullVersion.contains("13_i3") && fullVersion.contains("i6")) || fullVersion.contains("16_13i6"))
            setCancelAnytimeVisible(true);
        else setCancelAnytimeVisible(false);
        if (fullVersion.contains("13_i7") || (fullVersion.contains("13_i3") && fullVersion.contains("i7")) || fullVersion.contains("16_13i7"))
            setCancelAnytime2Visible(true);
        else setCancelAnytime2Visible(false);

        // Overwrites setTermsText's text for these two variants, with the price in place of XXXX.
        if ((fullVersion.equals("13_i8") || fullVersion.equals("13_i9")) && termsView != null) {
            String content = getResources().getString(R.string.google_like_terms);
            String productId = skuId;
            content = content.replace("XXXX", productId);
            termsView.setText(content);
        }

        // Runs last among the price steps, so it overrides resetSelection's option visibility.
        updateRadioTexts();

        int number = Integer.parseInt(versionNumber);

        // Analytics fire only for version numbers 8 to 99.
        if (number < 100 && number > 7) {
            AppUtils.logClickEvent("UnlockActivity_OnCreate_" + MyApp.abTestGroup);
            AppUtils.logAnalyticsEvent("UnlockOnCreate_" + MyApp.premiumScreenSource);
            AppUtils.logClickEvent("UnlockActivity_OnCreate");
        }

        // Hides the pricing block for variants containing "india"; those views must exist in that
        // layout.
        if (fullVersion.contains("india")) {
            tryForFreeView.setVisibility(View.INVISIBLE);
            TextView radioButtonsIntroTextView = findViewById(R.id.radioButtonsIntroTextView);
            radioButtonsIntroTextView.setVisibility(View.GONE);
            RadioGroup radioGroup = findViewById(R.id.radioGroup);
            radioGroup.setVisibility(View.GONE);
            TextView termsTextview = findViewById(R.id.unlockTermsTextView);
            termsTextview.setVisibility(View.GONE);
            TextView cancelAnyTime = findViewById(R.id.cancelAnytimeTextView);
            cancelAnyTime.setVisibility(View.INVISIBLE);
        }

        // Scroll to the free trial button once the layout has been rendered.
        Handler scrollDelayHandler = new Handler();
        // The one-second delay gives the content time to lay out before scrollToFreeTest measures
        // it.
        scrollDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToFreeTest();
            }
        }, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.logDebug("UnlockActivity onPause");
        AppUtils.logClickEvent("UnlockActivity_onPause");
        // Records that the screen paused while reached from a sketch source with a media player
        // present.
        if (MyApp.mediaPlayer != null && MyApp.premiumScreenSource.contains("sketch_")) {
            MyApp.pausedDuringSketch = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.logDebug("UnlockActivity onResume");
        AppUtils.hideSystemUi(this);
        TenjinTracker.connectTenjin(this);

        // Logs once per resume after a secondary trial link was tapped.
        if(inappSkipped) AppUtils.logClickEvent("UnlockActivity_SkipInappAndClose");
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppUtils.logDebug("UnlockActivity onStart");
        // onStart runs after onCreate, so the player is created only when chooseMedia picked the
        // video. It is rebuilt on each return from stop.
        if (videoShown) initializePlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.logClickEvent("UnlockActivity_onStop");
        AppUtils.logDebug("UnlockActivity onStop");
        // Pairs with onStart: the position saved here is sought in onPrepared on the next start.
        if (videoShown) stopVideo();
    }
}
