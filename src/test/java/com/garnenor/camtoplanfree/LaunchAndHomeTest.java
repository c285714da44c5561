/*
 * Robolectric tests of the launch path through GDPRLauncherActivity to the consent notice and the
 * home screen, and of the home screen itself. setUp clears the consent manager's singleton so each
 * test starts as on first launch. Tests follow started intents, build the next activity from each
 * one, and check the answer stored in MyApp.prefs under sharingPersoDataAllowed: 2 after accepting
 * all and 1 after a refusal. Setting useCmp to false switches the launcher to its own consent
 * buttons. homeWithPlans fills two folders for the home-screen tests.
 */
package com.garnenor.camtoplanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fenmelio.appconsentv3.ui.AppConsentNoticeActivity;
import com.tenjin.android.TenjinSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndHomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The SDK's singleton is static and would otherwise carry one test's answer into the next.
        FreshState.resetConsentManager();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        view.performClick();
        // Runs the work the click posts before the caller's next assertion.
        idle();
    }

    @Test
    public void firstLaunchShowsTheNoticeThenTheHomeScreen() {
        GDPRLauncherActivity launcher = Robolectric.buildActivity(GDPRLauncherActivity.class).setup().get();
        idle();
        // The launcher's first act on a fresh install is to start the notice.
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(AppConsentNoticeActivity.class.getName(), notice.getComponent().getClassName());

        AppConsentNoticeActivity noticeScreen = Robolectric.buildActivity(AppConsentNoticeActivity.class, notice).setup().get();
        idle();
        tap(noticeScreen.findViewById(com.fenmelio.appconsentv3.ui.R.id.appconsentAcceptAllButton));

        // Only after the notice is answered does the launcher open the home screen.
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FoldersListActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, MyApp.prefs.getInt("sharingPersoDataAllowed", 0));
    }

    @Test
    public void aShortcutLaunchOverAnUnansweredNoticeOpensHomeFromTheShortcut() {
        Robolectric.buildActivity(GDPRLauncherActivity.class).setup();
        idle();
        // Takes the first notice off the started-activity queue, leaving it unanswered, so the
        // next read returns the notice from the shortcut launch.
        shadowOf(app).getNextStartedActivity();

        Robolectric.buildActivity(GDPRLauncherActivity.class, new Intent("launch_from_shortcut")).setup();
        idle();
        tap(Robolectric.buildActivity(AppConsentNoticeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .findViewById(com.fenmelio.appconsentv3.ui.R.id.appconsentAcceptAllButton));

        // The home screen opened after accepting carries the shortcut flag from the second launch.
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("launch_from_shortcut", false));
    }

    @Test
    public void aRefusalFromTheHomeMenuHoldsAfterANewLaunch() {
        GDPRLauncherActivity launcher = Robolectric.buildActivity(GDPRLauncherActivity.class).setup().get();
        idle();
        Intent notice = shadowOf(app).getNextStartedActivity();
        tap(Robolectric.buildActivity(AppConsentNoticeActivity.class, notice).setup().get()
                .findViewById(com.fenmelio.appconsentv3.ui.R.id.appconsentAcceptAllButton));
        FoldersListActivity home = Robolectric.buildActivity(FoldersListActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();

        tap(home.findViewById(R.id.menuImageView));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 1 reopens the notice from the home screen.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        notice = shadowOf(app).getNextStartedActivity();
        tap(Robolectric.buildActivity(AppConsentNoticeActivity.class, notice).setup().get()
                .findViewById(com.fenmelio.appconsentv3.ui.R.id.appconsentDenyAllButton));
        // Denying all turns the stored 2 into 1, and the launcher starts nothing further.
        assertEquals(1, MyApp.prefs.getInt("sharingPersoDataAllowed", 0));
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // A new process is simulated: with a stored answer, the launcher goes straight to home,
        // and the refusal still holds.
        FreshState.resetConsentManager();
        launcher = Robolectric.buildActivity(GDPRLauncherActivity.class).setup().get();
        idle();
        assertEquals(FoldersListActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, MyApp.prefs.getInt("sharingPersoDataAllowed", 0));
    }

    @Test
    public void inHouseConsentStoresARefusalThenOpensHome() {
        // commit() writes before the launcher starts, so the launcher reads useCmp as false and
        // shows its own consent buttons.
        app.getSharedPreferences("CamToPlanPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("useCmp", false).commit();

        GDPRLauncherActivity launcher = Robolectric.buildActivity(GDPRLauncherActivity.class).setup().get();
        tap(launcher.findViewById(R.id.gdprRefuseButton));

        // Refusing stores 1 and opens home.
        assertEquals(1, MyApp.prefs.getInt("sharingPersoDataAllowed", 0));
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FoldersListActivity.class.getName(), home.getComponent().getClassName());
    }

    /**
     * Three plans in two folders, Office and Home, so the home screen has cards and counts to
     * show.
     */
    private FoldersListActivity homeWithPlans() {
        MyApp.initialize(app);
        PlanStorage.addPlan(PlanDataTest.plan("2026-01-01 10:00:00.000 +01:00", "Plan 2", "Office", "", -1, 0));
        PlanStorage.addPlan(PlanDataTest.plan("2026-01-02 10:00:00.000 +01:00", "Plan 3", "Home", "", -1, 0));
        PlanStorage.addPlan(PlanDataTest.plan("2026-01-03 10:00:00.000 +01:00", "Plan 4", "Home", "", -1, 0));
        FoldersListActivity home = Robolectric.buildActivity(FoldersListActivity.class).setup().get();
        idle();
        return home;
    }

    @Test
    public void inHouseDialogFromTheHomeMenuOptsTrackingOutAfterAnOptIn() {
        app.getSharedPreferences("CamToPlanPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("useCmp", false).commit();
        FoldersListActivity home = homeWithPlans();

        // Negative first, then positive, through the menu's consent dialog each time.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            tap(home.findViewById(R.id.menuImageView));
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
            tap(ShadowAlertDialog.getLatestAlertDialog().getButton(button));
            // After negative the tracking SDK's CMP opt-in/out flag reads true, and after positive
            // it reads false.
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE, TenjinSDK.getInstance(home, null).optInOutUsingCMP());
        }
        // The final positive answer leaves 1 stored.
        assertEquals(1, MyApp.prefs.getInt("sharingPersoDataAllowed", 0));
    }

    @Test
    public void homeShowsOneCardPerFolderAndOpensItsPlanList() {
        FoldersListActivity home = homeWithPlans();
        ListView folders = home.findViewById(R.id.foldersListView);
        // Lays out the list's rows so getChildAt returns views.
        shadowOf(folders).populateItems();

        // One card for each folder; the Home card shows x2 for its two plans, and the click-here
        // hint stays hidden while plans exist.
        assertEquals(2, folders.getAdapter().getCount());
        View homeCard = folders.getChildAt(0);
        assertEquals("Home", ((TextView) homeCard.findViewById(R.id.folderNameTextView)).getText().toString());
        assertEquals("x2", ((TextView) homeCard.findViewById(R.id.horizCounterTextView)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.clickHereTextView).getVisibility());

        shadowOf(folders).performItemClick(0);
        Intent planList = shadowOf(home).getNextStartedActivity();
        assertEquals(PlanListActivity.class.getName(), planList.getComponent().getClassName());
        // Tapping the card opens that folder's plan list.
        assertEquals("Home", planList.getStringExtra("clickedFolderName"));
    }

    @Test
    public void aModeTileStartsTheArScreenInThatMode() {
        FoldersListActivity home = homeWithPlans();
        // The plus button shows the mode tiles.
        tap(home.findViewById(R.id.plusTextView));

        tap(home.findViewById(R.id.mode3Layout));

        Intent ar = shadowOf(home).getNextStartedActivity();
        assertEquals(HelloArActivity.class.getName(), ar.getComponent().getClassName());
        // Tile mode3 starts mode 2, in a folder named New folder 1.
        assertEquals(2, ar.getIntExtra("globalMode", -1));
        assertEquals("New folder 1", ar.getStringExtra("folderTitle"));
    }

    @Test
    public void backShowsTheExitDialog() {
        FoldersListActivity home = homeWithPlans();
        View exitDialog = home.findViewById(R.id.exitDialogLayout);
        assertEquals(View.GONE, exitDialog.getVisibility());

        // Back shows the exit panel instead of finishing; cancel hides it again and the screen
        // stays open.
        home.onBackPressed();
        assertEquals(View.VISIBLE, exitDialog.getVisibility());

        tap(home.findViewById(R.id.cancelExitButton));
        assertEquals(View.GONE, exitDialog.getVisibility());
        assertTrue(!home.isFinishing());
    }
}
