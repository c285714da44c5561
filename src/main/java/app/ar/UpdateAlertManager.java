/*
 * Offers an app update when remote config names a newer store version code that this device's API
 * level supports, at most once per 23-hour window, through a three-button alert built here. The
 * buttons log click events named after a preference key. Accept and never both store that key as
 * true; later stores nothing. Accept then opens a page chosen by key and URL. For the
 * applicationRated key, never, later and the back key also lead to the unlock screen.
 * checkForUpdate needs remote config to be fetched first.
 */
package app.ar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;

import com.garnenor.camtoplanfree.MyApp;
import com.garnenor.camtoplanfree.R;

public abstract class UpdateAlertManager {
    public static void checkForUpdate(Context context){
        // Both the fetched flag and a config instance are required; otherwise no check runs.
        if((MyApp.remoteConfigFetched == true) && (MyApp.remoteConfig != null)) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                int currentVersion = pInfo.versionCode;

                // Both remote values must be integer strings, or parseInt throws
                // NumberFormatException.
                int storeVersion = Integer.parseInt(MyApp.remoteConfig.getString("store_version_code_new"));
                int minAPI = Integer.parseInt(MyApp.remoteConfig.getString("store_min_sdk"));
                int apiLevel = Build.VERSION.SDK_INT;
                // For example, installed version 40, store version 42, device API 29 and minimum
                // 21 means the prompt is shown.
                if (currentVersion < storeVersion && apiLevel >= minAPI) {
                    showUpdateAlert(context);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                AppUtils.reportCrash(e);
            }
        }
    }

    public static void showUpdateAlert(Context context){
        // The limit is 23 × 60 × 60 = 82800, which is 23 hours counted in seconds.
        if (AppUtils.wasNotStoredRecently("updateAlertDate", 23 * 60 * 60)) {
            AppUtils.logClickEvent("alerts_displayappupdatealert");
            // Saving before showing means the window restarts even if the dialog fails to show.
            AppUtils.saveTimestamp("updateAlertDate");

            showAlertDialog((Activity) context,context.getResources().getString(R.string.update_alert_title),
                    context.getResources().getString(R.string.update_alert_message),
                    context.getResources().getString(R.string.update), "",
                    context.getResources().getString(R.string.new_reviewBtn2),
                    "market://details?id=" + context.getPackageName(), "updateAlertAccepted");

        }
    }

    public static void openUnlockScreen(Activity activity){
        AppUtils.logClickEvent("alert_openUnlockActivity");
        // Both the enabled flag and the folder list activity are needed; otherwise only the click
        // is logged.
        if(MyApp.unlockScreenEnabled){
            if(MyApp.foldersActivity != null) {
                MyApp.foldersActivity.showUnlockScreen(activity, false);
            }
        }
    }

    private static void showAlertDialog(final Activity activity, String alertDialogTitle, String alertDialogText,
                                        String alertDialogAcceptedButtonText,
                                        String alertDialogNegativeButtonText,
                                        String alertDialogNeutralButtonText,
                                        final String urlString, final String prefKey)
    {
        final String prefKeyTmp = prefKey;

        // The dialog is not cancelable, so touching outside or pressing back does not close it;
        // only the buttons, or the key handler below, do.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(alertDialogTitle)
                .setMessage(alertDialogText)
                .setPositiveButton(alertDialogAcceptedButtonText,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // commit writes the preference synchronously before the dialog closes.
                        MyApp.prefsEditor.putBoolean(prefKeyTmp, true);
                        MyApp.prefsEditor.commit();

                        AppUtils.logDebugTagged("MyApp"," urlString = " + urlString);
                        AppUtils.logClickEvent("Alerts_" + prefKeyTmp + "_ok");
                        // Branch order matters: the key is checked first, then the URL text, and
                        // then any key without "notif" other than fullVersionDisplayed opens the
                        // URL; the update alert takes that last branch.
                        if(prefKeyTmp.equals("facebookAlertAccepted")){
                            AppUtils.openFacebookPage(MyApp.currentActivity);
                        }
                        else if(urlString.contains("twitter"))
                        {
                            AppUtils.openTwitter(MyApp.currentActivity);
                        }
                        else if(!prefKeyTmp.contains("notif") && !prefKeyTmp.equals("fullVersionDisplayed"))
                        {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                            // FLAG_ACTIVITY_NEW_TASK lets the viewer app start in its own task.
                            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                            activity.startActivity(browserIntent);
                        }

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(alertDialogNegativeButtonText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.logClickEvent("Alerts_" + prefKeyTmp + "_never");
                        // Never marks the same key as accept does, so both record the alert as
                        // answered.
                        MyApp.prefsEditor.putBoolean(prefKeyTmp, true);
                        MyApp.prefsEditor.commit();
                        if(prefKeyTmp.equals("applicationRated")){
                            openUnlockScreen(activity);
                        }
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(alertDialogNeutralButtonText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Later stores nothing, so the alert may be offered again.
                        AppUtils.logClickEvent("Alerts_" + prefKeyTmp + "_later");
                        if(prefKeyTmp.equals("applicationRated")){
                            openUnlockScreen(activity);
                        }
                        dialog.dismiss();
                    }
                });

        final Dialog alertDialog = alertDialogBuilder.create();

        // Only the rating alert routes the back key to the unlock screen.
        if(prefKeyTmp.equals("applicationRated")) {
            alertDialog.setOnKeyListener(new AlertDialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        AppUtils.logClickEvent("Alerts_" + prefKeyTmp + "_back");
                        alertDialog.dismiss();
                        openUnlockScreen(activity);
                    }
                    // Returning true consumes every key event that reaches the dialog.
                    return true;
                }

            });
        }

        // show can throw, e.g. a WindowManager.BadTokenException when the activity's window is
        // gone; the failure is logged and reported instead of crashing the app.
        try{
            alertDialog.show();
        }catch(Exception e){
            e.printStackTrace();
            AppUtils.logClickEvent("AlertsManager_ratingExc");
            AppUtils.logDebug("AlertsManager_ratingExc");
            AppUtils.reportCrash(e);
        }
    }
}
