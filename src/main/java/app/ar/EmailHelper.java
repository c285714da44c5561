/*
 * Builds and launches email intents for contacting support, signing up to the newsletter,
 * recommending the app and sharing exported files. Contact and newsletter mails go through
 * sendEmailWithFallback, which limits the chooser to mail apps and shows a toast when there is
 * none. The recommendation uses sendPlainEmail, which offers any text/plain target, and file
 * sharing attaches FileProvider URIs. The methods read static state from MyApp: appContext must be
 * set, and foldersActivity decides which context starts the chooser.
 */
package app.ar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.garnenor.camtoplanfree.FoldersListActivity;
import com.garnenor.camtoplanfree.MyApp;
import com.garnenor.camtoplanfree.R;

import java.io.File;
import java.util.ArrayList;

public abstract class EmailHelper {



    /**
     * Reads this package's versionName from the PackageManager. Returns "not available" when
     * appContext or the PackageManager is null, and also after a failed lookup, which is printed
     * and reported through AppUtils.reportCrash.
     */
    private static String getAppVersionName() {

        String version = "not available";

        if (MyApp.appContext != null) {

            PackageManager pm = MyApp.appContext.getPackageManager();
            if (pm != null) {
                String packageName = MyApp.appContext.getPackageName();
                try {
                    version = pm.getPackageInfo(packageName, 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    AppUtils.reportCrash(e);
                }
            }
        }

        return version;
    }

    /**
     * Avoids repeating the maker when the model already names it; the prefix test is
     * case-sensitive. Example: manufacturer "acme" with model "X1" gives "Acme X1", while model
     * "acme X1" gives "Acme X1" from the model alone.
     */
    public static String getDeviceModelName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }
    /**
     * Uppercases only the first character and leaves the rest untouched, so "x1 pro" becomes "X1
     * pro"; null or empty input yields an empty string.
     */
    private static String capitalizeFirst(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        char first = text.charAt(0);
        if (Character.isUpperCase(first)) {
            return text;
        } else {
            return Character.toUpperCase(first) + text.substring(1);
        }
    }


    /**
     * Composes a support mail whose body carries the locale, OS version, device model, app version
     * and a build code. The code starts with L1 when FoldersListActivity.licensed is set, else L0.
     * It then adds P for non-free builds, or F plus -G or -NG depending on whether foldersActivity
     * is set. Example: a licensed free build with the folders screen open yields "L1F-G"; an
     * unlicensed paid build yields "L0P".
     */
    public static void openContactEmail() {

        AppUtils.logClickEvent("EmailManager_openContactEmail");

        Resources resources = MyApp.appContext.getResources();
        String appName = resources.getString(R.string.app_name);
        String subject = "About " + appName + " for Android (Google Play)";

        String licenseString = "L0";
        if (FoldersListActivity.licensed) {
            licenseString = "L1";
        }
        String platformString;
        if (!MyApp.isFreeBuild) {
            platformString = licenseString + "P";
        } else {
            platformString = licenseString + "F";

            if (MyApp.foldersActivity != null) {
                platformString = platformString + "-G";
            } else {
                platformString = platformString + "-NG";
            }

        }

        String message = "Hi," +
                "\n\nI use '" + appName + "' for Android (Google Play, " +
                AppUtils.getCountryCode() + "-" + AppUtils.getLanguage2() + "), I want to inform you...";
        message += "\n\nAndroid version: " + Build.VERSION.RELEASE;
        message += "\nDevice model: " + EmailHelper.getDeviceModelName();
        message += "\nApp version: " + EmailHelper.getAppVersionName() + " " + platformString;

        // The last argument is the toast text shown when no app can handle the mail.
        sendEmailWithFallback(
                "support@mail.example",
                subject,
                message,
                "There are no email clients installed. Please, contact us by another mean at contact@mail.example"
        );
    }

    /**
     * The body ends with 1 or 0 from isAdsConsentGiven, which is true only when the stored consent
     * value is 2.
     */
    public static void openNewsletterEmail() {

        AppUtils.logClickEvent("EmailManager_openNewsLetterEmail");

        String message = "Hello," +
                "\n\nI'd like to subscribe to your newsletter." +
                "\n\nPlease add my email to your listing." +
                "\n\nSent from CamToPlan for Android (" + (PrivacyConsent.isAdsConsentGiven() ? "1" : "0") + ")";

        String subject = "Newsletter subscription - " + MyApp.appContext.getResources().getString(R.string.app_name);

        sendEmailWithFallback(
                "contact@mail.example",
                subject,
                message,
                "There are no email clients installed. Please, contact us by another mean at contact@mail.example"
        );
    }

    /**
     * Passes an empty recipient, so the user picks the address; unlike the other senders, it
     * starts the chooser from the caller's context.
     */
    public static void openRecommendEmail(Context context) {

        AppUtils.logClickEvent("EmailManager_openRecommendEmail");

        String subject = "Super app (CamToPlan)";

        String message = "";
        message += "\nCamToPlan:";

        message += "\n\nAndroid: https://links.example/android-app";
        message += "\n\niPhone/iPad: https://links.example/ios-app";

        message += "\n\n" +
                "\n\nOther apps by the same developer:";
        message += "\n\nFor Android: https://links.example/more-android";
        message += "\n\nFor iPhone/iPad: \nhttps://links.example/more-ios";
        message += "\n\nFor Mac computers: \nhttp://links.example/more-mac";
        message += "\n\nFor Windows Phone: \nhttp://links.example/more-windows";

        sendPlainEmail(context, "", subject, message);
    }

    /**
     * ACTION_SEND with text/plain matches any app that accepts shared text, not only mail apps.
     * The recipient array always has one entry, even when addressString is empty. With no handler,
     * a short toast is shown and the error is logged and reported.
     */
    public static void sendPlainEmail(Context context, String addressString, String subject, String message) {

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ addressString });

        try {
            context.startActivity(Intent.createChooser(sendIntent, "Email:"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "No email app installed.", Toast.LENGTH_SHORT).show();
            AppUtils.logPrefError(context, ex);
            AppUtils.reportCrash(ex);
        }
    }

    private static void sendEmailWithFallback(String emailAddress, String subject, String message, String noClientText) {
        try {
            // Restricts the chooser to apps that handle mailto:
            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));

            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ emailAddress });
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            // With a selector, the target app is resolved from the mailto intent, while the chosen
            // app receives this ACTION_SEND intent with its extras.
            intent.setSelector(emailIntent);

            // Started from foldersActivity, or from the application in a new task when that
            // activity is gone.
            Intent chooser = Intent.createChooser(intent, "Send feedback to XYZ");
            if (MyApp.foldersActivity != null) {
                MyApp.foldersActivity.startActivity(chooser);
            } else {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-activity context such as the application.
                MyApp.appContext.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (ActivityNotFoundException ex) {
            // The toast is shown through appContext, whichever context started the chooser.
            Toast.makeText(MyApp.appContext, noClientText, Toast.LENGTH_SHORT).show();
            AppUtils.reportCrash(ex);
        }
    }

    public static void shareFilesByEmail(Activity activity, String subject, ArrayList<File> mediaFiles) {

        AppUtils.logClickEvent("EmailManager_shareFilesByEmail");

        // A null entry is a file that could not be written: the export failed, so nothing is sent.
        if (mediaFiles.contains(null)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("vnd.android.cursor.dir/email");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        String msg = "Made with CamToPlan app:";
        msg += "\n\nAndroid: https://links.example/android-app";
        msg += "\n\niPhone/iPad: https://links.example/ios-app";
        intent.putExtra(Intent.EXTRA_TEXT, msg);

        // Lets the receiving app read the content URIs added below, which otherwise only this
        // app's FileProvider can serve.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (File file : mediaFiles) {
            // The authority is the package name plus ".fileprovider" and must match the provider
            // declared for the app. getUriForFile throws IllegalArgumentException for a file
            // outside the provider's configured paths.
            uris.add(FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileprovider", file));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The chooser result comes back to the activity's onActivityResult with request code 12.
        activity.startActivityForResult(Intent.createChooser(intent, "Send email..."), 12);
    }
}
