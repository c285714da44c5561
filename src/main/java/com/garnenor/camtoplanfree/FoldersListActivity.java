/*
 * Drives the home screen. Each resume reloads the plans from PlanStorage, groups them by client
 * into sorted SceneFolder entries and rebinds the list, so changes made in other screens appear on
 * return. The plus button and the launch shortcut fill the mode chooser layout; whether that
 * layout has views also decides what back does. Other screens call back in through
 * MyApp.foldersActivity to start the AR screen, open a paywall, show an interstitial or report a
 * purchase. The menu's privacy entry reopens the consent manager's notice when it is enabled and
 * ready, and the in-house dialog otherwise.
 */
package com.garnenor.camtoplanfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenmelio.appconsentv3.AppConsent;
import com.fenmelio.appconsentv3.ui.AppConsentSDK;
import com.fenmelio.appconsentv3.ui.listener.OnPresentNoticeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.ar.AppUtils;
import app.ar.DialogActionListener;
import app.ar.EmailHelper;
import app.ar.ExitDialogView;
import app.ar.HomeKeyWatcher;
import app.ar.InAppBilling;
import app.ar.InterstitialAdHelper;
import app.ar.ModeChooserView;
import app.ar.PremiumBannerView;
import app.ar.PrivacyConsent;
import app.ar.TenjinTracker;
import app.ar.UpdateAlertManager;
import reminders.AppNotifier;

/**
 * The home screen: one card per folder, the plus button that opens the mode chooser, the premium
 * banner, the menu and the exit dialog. It also serves the other screens (plan list, sketch,
 * paywalls) through MyApp.foldersActivity.
 */
public class FoldersListActivity extends AppCompatActivity {

    /**
     * Licence state reported in the support mail.
     */
    public static boolean licensed = false;

    /**
     * plans is replaced on every refreshFolders; showModeChooserOrClickHere reads it right after a
     * refresh.
     */
    public ArrayList plans;
    /**
     * The folder click handler indexes this list by list position, so it must be the same list the
     * current adapter was built from, which refreshFolders ensures by setting both together.
     */
    private ArrayList folders;
    private ExitDialogView exitDialog;
    private HomeKeyWatcher homeKeyWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folders_list);
        AppUtils.logClickEvent("FoldersListActivity_onCreate");
        AppUtils.applyWindowInsets(findViewById(R.id.foldersActivityLayout));

        // The other screens reach the home screen through MyApp, so it is set before the set-up,
        // whose consent step already calls back here.
        MyApp.foldersActivity = this;
        MyApp.setupWithContext(this);

        exitDialog = new ExitDialogView(this, findViewById(R.id.exitDialogLayout));
        // It starts hidden; onBackPressed shows it, or hides it when it is already showing.
        exitDialog.hide();

        // The listener is attached once here, while register and unregister are paired in onResume
        // and onPause. Either action only hides the exit dialog.
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(new DialogActionListener() {
            @Override
            public void onPrimaryAction() {
                exitDialog.hide();
            }

            @Override
            public void onSecondaryAction() {
                exitDialog.hide();
            }
        });

        ImageView menuImageView = findViewById(R.id.menuImageView);
        menuImageView.setOnClickListener(v -> showMenu(menuImageView));

        // Only free builds get the banner. onSubscriptionUnlocked later hides this whole
        // container, not the banner view itself.
        if (MyApp.isFreeBuild) {
            RelativeLayout bannerContainer = findViewById(R.id.premiumBannerLayout);
            bannerContainer.addView(new PremiumBannerView(this, bannerContainer), new RelativeLayout.LayoutParams(0, 0));
        }

        ListView foldersListView = findViewById(R.id.foldersListView);
        // position indexes folders directly, and the chosen folder is handed to PlanListActivity
        // by name, not as an object.
        foldersListView.setOnItemClickListener((parent, view, position, id) -> {
            AppUtils.logClickEvent("FoldersListActivity_clickFolder");
            Intent intent = new Intent(this, PlanListActivity.class);
            intent.putExtra("clickedFolderName", ((SceneFolder) folders.get(position)).name);
            startActivity(intent);
        });

        configurePurchases();
        UpdateAlertManager.checkForUpdate(this);
        // Reminders are scheduled on each creation of this screen, and only for a free build whose
        // user has not paid.
        if (!MyApp.hasPaid && MyApp.isFreeBuild) {
            AppNotifier.scheduleNotifications(this, getIntent(), AppNotifier.getTriggerTime());
        }

        // A launcher shortcut opens the mode chooser straight away, without a tap on plus.
        if (getIntent().getBooleanExtra("launch_from_shortcut", false)) {
            openModeChooser(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // setOnClickListener replaces the previous listener, so repeated starts still leave one
        // listener on the plus button.
        setupPlusButtons(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so it points back here after the user returns from another screen.
        MyApp.currentActivity = this;
        TenjinTracker.connectTenjin(this);
        homeKeyWatcher.register();
        // Reloading on each resume lets a plan saved or deleted in another screen show up here
        // without any callback.
        refreshFolders();
    }

    @Override
    protected void onPause() {
        super.onPause();
        homeKeyWatcher.unregister();
    }

    private void refreshFolders() {
        // The order matters: plans first, then folders grouped from them, then an adapter over
        // those folders, and finally the arrow, which reads the fresh plans.
        plans = PlanStorage.loadAll();
        folders = groupPlansIntoFolders(plans);
        ListView foldersListView = findViewById(R.id.foldersListView);
        foldersListView.setAdapter(new FoldersAdapter(this, R.layout.grid_cell_folder_new, folders, null));
        manageClickHereArrow(this, plans);
    }

    /**
     * One folder per plan client, holding that client's plans, sorted by name.
     */
    public static ArrayList groupPlansIntoFolders(ArrayList plans) {
        // The LinkedHashMap groups plans by client in first-seen order before the sort fixes the
        // final order. A null client is an allowed key, so plans without a client share one
        // folder. Example: plans A(client X), B(client Y), C(client X) give the folders X with [A,
        // C] and Y with [B].
        Map<String, ArrayList> byClient = new LinkedHashMap<>();
        // Every element must be a PlanDocument; any other object makes this cast throw
        // ClassCastException.
        for (Object o : plans) {
            PlanDocument plan = (PlanDocument) o;
            ArrayList items = byClient.get(plan.client);
            if (items == null) {
                items = new ArrayList();
                byClient.put(plan.client, items);
            }
            items.add(plan);
        }
        ArrayList folders = new ArrayList();
        for (Map.Entry<String, ArrayList> entry : byClient.entrySet()) {
            SceneFolder folder = new SceneFolder();
            folder.setNameAndItems(entry.getKey(), entry.getValue());
            folders.add(folder);
        }
        // Collections.sort uses SceneFolder's natural ordering, so SceneFolder has to be
        // Comparable, or the sort throws.
        Collections.sort(folders);
        return folders;
    }

    /**
     * The "tap +" arrow shows while there is no plan.
     */
    public static void manageClickHereArrow(Activity activity, ArrayList plans) {
        View arrow = activity.findViewById(R.id.clickHereTextView);
        // A null list and an empty list both count as having no plan.
        arrow.setVisibility(plans == null || plans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setupPlusButtons(Activity activity) {
        TextView plusTextView = activity.findViewById(R.id.plusTextView);
        plusTextView.setOnClickListener(v -> {
            AppUtils.logClickEvent("FoldersListActivity_clickPlus");
            openModeChooser(activity);
        });
    }

    private void openModeChooser(Activity activity) {
        LinearLayout chooserLayout = activity.findViewById(R.id.modeChooserLayout);
        // Clearing first keeps repeated opens, from plus and from the shortcut, from stacking two
        // choosers. A non-empty layout is what onBackPressed treats as an open chooser.
        chooserLayout.removeAllViews();
        // The hosting activity may be another screen, while this home screen is passed as well.
        chooserLayout.addView(new ModeChooserView(activity, this, chooserLayout), new LinearLayout.LayoutParams(0, 0));
    }

    /**
     * After a folder was emptied: with no plan left the mode chooser opens, otherwise the folders
     * are shown again.
     */
    public void showModeChooserOrClickHere() {
        refreshFolders();
        // plans is the list refreshFolders has just loaded, so the check sees the state after the
        // folder was emptied.
        if (plans.isEmpty()) {
            openModeChooser(this);
        }
    }

    /**
     * Starts the AR screen in the given mode; its plans go to the folder of the plan list it was
     * started from, or to a new folder.
     */
    public void showInstructionsThenAr(Activity activity, int mode) {
        LinearLayout chooserLayout = activity.findViewById(R.id.modeChooserLayout);
        // The chooser is closed before leaving, in whichever activity it was shown.
        chooserLayout.removeAllViews();

        // Only a PlanListActivity caller has a current folder; every other caller gets a new name
        // built from this screen's folders.
        String folderTitle = activity instanceof PlanListActivity
                ? ((PlanListActivity) activity).selectedFolder.name
                : newFolderName();
        Intent intent = new Intent(activity, HelloArActivity.class);
        intent.putExtra("globalMode", mode);
        intent.putExtra("folderTitle", folderTitle);
        activity.startActivity(intent);
    }

    /**
     * Takes the lowest free number starting at 1. With prefix P and folders "P 1" and "P 3", the
     * result is "P 2". Only whole, case-sensitive names count, so a folder called "P 2 copy" does
     * not block "P 2".
     */
    private String newFolderName() {
        String prefix = getResources().getString(R.string.new_folder) + " ";
        ArrayList<String> names = new ArrayList<>();
        for (Object folder : folders) {
            names.add(((SceneFolder) folder).name);
        }
        int number = 1;
        while (names.contains(prefix + number)) {
            number++;
        }
        return prefix + number;
    }

    /**
     * Opens the paywall of the variant: 1 to 3 and 4 or 5 have their own screens, any other the
     * main one.
     */
    public void showUnlockScreen(Activity activity, boolean potentialToastDisplay) {
        // Nothing opens once a purchase is recorded.
        if (InAppBilling.purchased) {
            return;
        }
        // A null group is replaced so the equals calls below cannot throw. Any value other than
        // "1" to "5" falls through to UnlockActivity.
        String variant = MyApp.abTestGroup == null ? "" : MyApp.abTestGroup;
        Class<?> screen = UnlockActivity.class;
        if (variant.equals("1") || variant.equals("2") || variant.equals("3")) {
            screen = UnlockActivity1.class;
        } else if (variant.equals("4") || variant.equals("5")) {
            screen = UnlockActivity2.class;
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtra("potentialToastDisplay", potentialToastDisplay);
        activity.startActivity(intent);
    }

    /**
     * This path never forces the ad, so the pacing check always decides.
     */
    public void showInterstitialForScreen(FoldersListActivity activity) {
        showInterstitialForActivity(activity, false);
    }

    /**
     * Shows an interstitial on free builds once the ads client exists, at most once per pacing
     * delay unless forced.
     */
    public void showInterstitialForActivity(Activity activity, boolean force) {
        // Each of the three conditions is enough on its own to skip the ad: no ads client yet, a
        // paid build, or a recorded purchase.
        if (MyApp.adsClient == null || !MyApp.isFreeBuild || InAppBilling.purchased) {
            return;
        }
        // force skips only the pacing check. Either way, a shown ad stores the current time in
        // milliseconds under lastIntersticialDate, and commit writes it synchronously before this
        // method returns.
        if (force || InterstitialAdHelper.shouldDisplayInterstitial()) {
            MyApp.adsClient.showInterstitial(activity);
            MyApp.prefsEditor.putLong("lastIntersticialDate", System.currentTimeMillis());
            MyApp.prefsEditor.commit();
        }
    }

    public void configurePurchases() {
        InAppBilling.initBilling(this, getApplicationContext());
    }

    /**
     * Billing calls this after each purchase query; it acts only once a subscription is bought.
     */
    public void onSubscriptionUnlocked() {
        if (!InAppBilling.purchased) {
            return;
        }
        AppUtils.logClickEvent("FoldersListActivity_subscriptionUnlocked");
        // The container filled in onCreate is hidden as a whole, whatever it holds.
        findViewById(R.id.premiumBannerLayout).setVisibility(View.GONE);
    }

    private void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        // The ids 1 to 4 are what the switch below tests; the order argument sets the order in
        // which the entries are shown.
        menu.getMenu().add(0, 1, 0, R.string.privacy_settings);
        menu.getMenu().add(0, 2, 1, R.string.contact_us);
        menu.getMenu().add(0, 3, 2, R.string.newsletter);
        menu.getMenu().add(0, 4, 3, R.string.recommend_app);
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 1:
                    AppConsent appConsent = AppConsentSDK.getInstance();
                    // The notice is used only when the stored setting allows it and initialize has
                    // finished; before that, getInstance is null and the in-house dialog opens
                    // instead.
                    if (GdprActivity.shouldUseCmp() && appConsent != null) {
                        showConsentNotice(appConsent);
                    } else {
                        PrivacyConsent.showConsentDialog(this);
                    }
                    break;
                case 2:
                    EmailHelper.openContactEmail();
                    break;
                case 3:
                    EmailHelper.openNewsletterEmail();
                    break;
                // default serves id 4, the only id left.
                default:
                    EmailHelper.openRecommendEmail(this);
                    break;
            }
            // Returning true marks the click as handled.
            return true;
        });
        menu.show();
    }

    /**
     * Shows the consent notice again; its answer is stored as the launcher stores it, without
     * opening another home screen.
     */
    private void showConsentNotice(AppConsent appConsent) {
        // The listener is set before tryToDisplayNotice, so it is in place for the answer to this
        // display.
        appConsent.setOnPresentNoticeListener(new OnPresentNoticeListener() {
            @Override
            public void presentConsentGiven() {
                // The stored ads consent is the AND of both checks, so if either one is false,
                // false is stored.
                PrivacyConsent.setAdsConsent(appConsent.userAcceptAll() && appConsent.consentGiven());
            }

            @Override
            public void presentConsentError(Throwable error) {
                // An error is stored the same way as an answer, from whatever state AppConsent
                // holds at that moment; the Throwable itself is not used.
                presentConsentGiven();
            }
        });
        appConsent.tryToDisplayNotice(true);
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible chooser, and otherwise toggles the exit dialog.
        // super.onBackPressed is never called, so back alone does not finish this screen.
        LinearLayout chooserLayout = findViewById(R.id.modeChooserLayout);
        if (chooserLayout.getChildCount() > 0) {
            chooserLayout.removeAllViews();
        } else if (exitDialog.isShowing()) {
            exitDialog.hide();
        } else {
            exitDialog.show();
        }
    }
}
