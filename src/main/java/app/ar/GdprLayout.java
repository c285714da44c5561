package app.ar;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garnenor.camtoplanfree.GDPRLauncherActivity;
import com.garnenor.camtoplanfree.R;

/**
 * The in-house consent screen of the launcher: the privacy text with allow and refuse. The choice
 * is stored, then the main screen opens.
 */
public class GdprLayout extends LinearLayout {

    public GdprLayout(Context context, GDPRLauncherActivity launcher) {
        super(context);
        View.inflate(context, R.layout.gdpr_layout, this);

        Button allowButton = findViewById(R.id.gdprAllowButton);
        Button refuseButton = findViewById(R.id.gdprRefuseButton);

        allowButton.setOnClickListener(v -> {
            AppUtils.logClickEvent("GdprLayout_allow");
            PrivacyConsent.setAdsConsent(true);
            launcher.openMainActivity();
        });
        refuseButton.setOnClickListener(v -> {
            AppUtils.logClickEvent("GdprLayout_refuse");
            PrivacyConsent.setAdsConsent(false);
            launcher.openMainActivity();
        });
    }
}
