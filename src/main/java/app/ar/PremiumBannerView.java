/*
 * Inflates the premium banner into a container and lays itself out at the container's measured
 * size. Each layout pass fills the banner text and icon glyphs and sets a click handler. That
 * handler records the source and opens the unlock screen through MyApp.foldersActivity.
 */
package app.ar;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnenor.camtoplanfree.MyApp;
import com.garnenor.camtoplanfree.R;

public class PremiumBannerView extends View {

    Activity activity;

    public PremiumBannerView(Activity activity, ViewGroup container) {
        super(activity);
        AppUtils.logDebug("PremiumBanner init");
        this.activity = activity;
        inflate(activity, R.layout.premium_banner, container);
        // Calling layout here triggers onLayout, which wires the views; before the container is
        // measured, both sizes are 0.
        this.layout( 0, 0, container.getMeasuredWidth(), container.getMeasuredHeight() );
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        AppUtils.logDebug("PremiumBanner onLayout");

        final TextView premiumBannerTextView = activity.findViewById(R.id.premiumBannerTextView);
        String text = getResources().getString(R.string.PVCtext1b_V4) + ". " + getResources().getString(R.string.click_to_activate);
        // Both letter cases of the placeholder are replaced with "premium".
        text = text.replace("xxxxx", "premium").replace("XXXXX", "premium");
        premiumBannerTextView.setText(text);

        TextView giftTextView = activity.findViewById(R.id.giftTextView);
        // The glyphs come from HTML character references rendered in MyApp.iconFont.
        giftTextView.setTypeface(MyApp.iconFont);
        giftTextView.setText(Html.fromHtml("&#xf06b;"));

        TextView arrowPremiumBanner = activity.findViewById(R.id.arrowPremiumBannerTextView);
        arrowPremiumBanner.setTypeface(MyApp.iconFont);
        arrowPremiumBanner.setText(Html.fromHtml("&#xf105;"));

        RelativeLayout bannerLayout = activity.findViewById(R.id.bannerLayout);
        bannerLayout.setOnClickListener(v -> {

            AppUtils.logClickEvent("premium_banner_click");

            // Clicks are ignored while foldersActivity is null; otherwise the source is recorded
            // before the unlock screen opens.
            if (MyApp.foldersActivity != null) {

                MyApp.premiumScreenSource = "banner_main";
                MyApp.foldersActivity.showUnlockScreen(PremiumBannerView.this.activity, true);
            }

        });


    }
}
