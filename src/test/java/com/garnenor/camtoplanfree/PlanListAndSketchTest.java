/*
 * Exercises the plan list and the sketch screen on four stored plans. Three are in folder Home,
 * one of them linked to the first with orientation 1, and one is in Office. Tests open
 * PlanListActivity for a folder or SketchActivity on a plan and click views, idling the main
 * looper so posted work runs. They then check the screen text, the started intents and what
 * PlanStorage holds afterwards.
 */
package com.garnenor.camtoplanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;

import app.ar.AwesomeEditTextLayout;

@RunWith(RobolectricTestRunner.class)
public class PlanListAndSketchTest {

    private FoldersListActivity home;

    @Before
    public void setUp() {
        MyApp.initialize(RuntimeEnvironment.getApplication());
        // Metres are stored so lengths and surfaces on screen read as 14.0 m and 12.0m².
        MyApp.prefsEditor.putString("distanceUnit", "m").commit();
        PlanStorage.addPlan(PlanDataTest.plan("2026-01-01 10:00:00.000 +01:00", "Plan 2", "Home", "", -1, 0));
        // Plan 3 is passed Plan 2's code as its link, with orientation 1, so it counts as a
        // vertical surface.
        PlanStorage.addPlan(PlanDataTest.plan("2026-01-02 10:00:00.000 +01:00", "Plan 3", "Home", "2026-01-01 10:00:00.000 +01:00", 0, 1));
        PlanStorage.addPlan(PlanDataTest.plan("2026-01-03 10:00:00.000 +01:00", "Plan 4", "Home", "", -1, 0));
        PlanStorage.addPlan(PlanDataTest.plan("2026-01-04 10:00:00.000 +01:00", "Plan 5", "Office", "", -1, 0));
        // Home is open in every test; the deletion test reads its plans afterwards.
        home = Robolectric.buildActivity(FoldersListActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PlanListActivity planList(String folder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanListActivity.class).putExtra("clickedFolderName", folder);
        PlanListActivity list = Robolectric.buildActivity(PlanListActivity.class, intent).setup().get();
        idle();
        return list;
    }

    private static ListView listView(PlanListActivity list) {
        ListView listView = list.findViewById(R.id.foldersListView);
        // Robolectric lays out the adapter's rows only on request; without this, getChildAt
        // returns null.
        shadowOf(listView).populateItems();
        return listView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static SketchActivity sketch(PlanDocument plan, boolean fromAr) {
        // SketchActivity gets its plan through MyApp.currentPlan, so it is set before the activity
        // is built.
        MyApp.currentPlan = plan;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SketchActivity.class)
                .putExtra("sketchActivityLaunchedFromArView", fromAr);
        SketchActivity sketch = Robolectric.buildActivity(SketchActivity.class, intent).setup().get();
        idle();
        return sketch;
    }

    private static EditText planNameField(SketchActivity sketch) {
        LinearLayout metadata = sketch.findViewById(R.id.metadataLayout);
        // The plan name field is the third child of the metadata layout, so this breaks if that
        // layout's order changes.
        return ((AwesomeEditTextLayout) metadata.getChildAt(2)).editText;
    }

    @Test
    public void listShowsTheFolderPlansAndTotals() {
        PlanListActivity list = planList("Home");
        ListView listView = listView(list);

        // Only Home's three plans are listed, Plan 2 first.
        assertEquals(3, listView.getAdapter().getCount());
        View first = listView.getChildAt(0);
        assertEquals("Plan 2", text(first, R.id.folderNameTextView));
        assertTrue(first.findViewById(R.id.folderNameTextView).isShown() && first.findViewById(R.id.surfaceTextView).isShown());
        // Each row shows the rectangle's perimeter of 14 and area of 12, in metres.
        assertEquals("14.0 m", text(first, R.id.lengthTextView));
        assertEquals("12.0m\u00B2", text(first, R.id.surfaceTextView));
        // Folder totals: Plan 2 and Plan 4 lie flat, 12 + 12 = 24; Plan 3 stands upright, 12.
        assertEquals("24.0m\u00B2", text(list.getWindow().getDecorView(), R.id.horizSurfaceTextView));
        assertEquals("12.0m\u00B2", text(list.getWindow().getDecorView(), R.id.verticalSurfaceTextView));
    }

    @Test
    public void renamingTheFolderKeepsItsPlansListed() {
        PlanListActivity list = planList("Home");
        android.view.ViewGroup header = list.findViewById(R.id.listHeaderContainerLayout);
        EditText name = ((AwesomeEditTextLayout) header.getChildAt(0)).editText;

        // The new folder name is typed in the header, then plus and the third mode are tapped; the
        // started activity carries the typed title.
        name.setText("Flat");
        list.findViewById(R.id.plusTextView).performClick();
        idle();
        list.findViewById(R.id.mode3Layout).performClick();
        idle();
        assertEquals("Flat", shadowOf(list).getNextStartedActivity().getStringExtra("folderTitle"));
        // refreshFolders reloads from storage, where all three plans now carry the new folder
        // name.
        list.refreshFolders();

        assertEquals(3, PlanStorage.getPlansByLayout("Flat").size());
        assertEquals(0, PlanStorage.getPlansByLayout("Home").size());
        assertFalse(list.isFinishing());
        assertEquals("Flat", list.selectedFolder.name);
    }

    @Test
    public void deletingTheLastPlanOfAFolderGoesBack() {
        PlanListActivity list = planList("Office");
        // Trash mode shows a remove button on each row.
        list.findViewById(R.id.trashTextView).performClick();
        ListView listView = listView(list);
        View remove = listView.getChildAt(0).findViewById(R.id.removeTextView);
        assertEquals(View.VISIBLE, remove.getVisibility());

        remove.performClick();
        idle();

        // Removing Office's only plan empties that folder, so the list closes, and home now groups
        // its remaining plans into one folder.
        assertTrue(list.isFinishing());
        assertEquals(3, PlanStorage.loadAll().size());
        assertEquals(1, FoldersListActivity.groupPlansIntoFolders(home.plans).size());
    }

    @Test
    public void aTapOpensTheSketchOnThatPlan() {
        PlanListActivity list = planList("Home");
        // Row 1 is Plan 3, the second plan in code order.
        shadowOf(listView(list)).performItemClick(1);

        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(SketchActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("sketchActivityLaunchedFromArView", true));
        // The intent the list started is fed to a real SketchActivity to check that it opens the
        // tapped plan.
        SketchActivity sketch = Robolectric.buildActivity(SketchActivity.class, intent).setup().get();
        idle();
        assertEquals("Plan 3", planNameField(sketch).getText().toString());
        assertEquals(View.VISIBLE, sketch.findViewById(R.id.surfaceTextView).getVisibility());
    }

    @Test
    public void previousAndNextWrapWithinTheFolder() {
        // Starts on Plan 4, the last plan of Home.
        SketchActivity sketch = sketch((PlanDocument) PlanStorage.getPlansByLayout("Home").get(2), false);
        ArrayList<String> names = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            sketch.findViewById(R.id.nextTextView).performClick();
            idle();
            names.add(planNameField(sketch).getText().toString());
        }
        sketch.findViewById(R.id.previousTextView).performClick();
        idle();
        names.add(planNameField(sketch).getText().toString());

        // Next from the last plan wraps to the first: Plan 4 → Plan 2 → Plan 3 → Plan 4. Previous
        // then goes back to Plan 3.
        assertEquals(java.util.List.of("Plan 2", "Plan 3", "Plan 4", "Plan 3"), names);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void threeDDrawsTheSceneOfAPlanWithRealPointsAndStaysIn2dWithout() {
        String code = "2026-01-05 10:00:00.000 +01:00";
        // An open three-point outline built with realPoints and passed straight to the sketch.
        PlanDocument measured = new PlanDocument(code, "Plan 6", "Home", PlanDataTest.lines(1, 1, 5, 1, 5, 4), code, 0, "", -1, 0.5f);
        PlanStorage.addPlan(measured);
        SketchActivity sketch = sketch(measured, false);
        sketch.findViewById(R.id.threeDRadioButton).performClick();

        ViewGroup scene = sketch.findViewById(R.id.sceneLayout);
        assertEquals(View.VISIBLE, scene.getVisibility());
        Bitmap drawn = ((BitmapDrawable) ((ImageView) scene.getChildAt(0)).getDrawable()).getBitmap();
        // Native graphics mode makes the scene bitmap hold real pixels, so comparing it with an
        // all-white bitmap of the same size shows whether anything was drawn.
        Bitmap blank = Bitmap.createBitmap(drawn.getWidth(), drawn.getHeight(), drawn.getConfig());
        blank.eraseColor(Color.WHITE);
        assertFalse(drawn.sameAs(blank));

        // A plan read back through PlanStorage is refused 3D: a toast appears and the 2D button
        // stays checked.
        sketch = sketch((PlanDocument) PlanStorage.getPlansByLayout("Home").get(0), false);
        sketch.findViewById(R.id.threeDRadioButton).performClick();
        assertEquals("3D not available for this plan.", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) sketch.findViewById(R.id.twoDRadioButton)).isChecked());
    }

    @Test
    public void movingAPlanToANewFolderStoresItsClient() {
        PlanDocument plan = (PlanDocument) PlanStorage.getPlansByLayout("Office").get(0);
        SketchActivity sketch = sketch(plan, false);
        // The platform NumberPicker's private setValueInternal is called below with notify true,
        // as a scroll would, so the picker's change listener runs and saves the plan.
        NumberPicker picker = sketch.findViewById(R.id.folderPicker);

        // Folders Home, New folder 1, Office: the user picks the second.
        ReflectionHelpers.callInstanceMethod(android.widget.NumberPicker.class, picker, "setValueInternal",
                ClassParameter.from(int.class, 1), ClassParameter.from(boolean.class, true));

        // Plans are stored as serialized text under their code, so this reads back what the sketch
        // saved.
        PlanDocument stored = PlanDocument.fromString(MyApp.prefs.getString(plan.code, null));
        assertEquals("New folder 1", stored.client);
    }

    @Test
    public void exportAfterNextHandsThePlanOnScreen() {
        SketchActivity sketch = sketch((PlanDocument) PlanStorage.getPlansByLayout("Home").get(0), false);
        // Next moves from Plan 2 to Plan 3 before the export.
        sketch.findViewById(R.id.nextTextView).performClick();
        idle();

        sketch.findViewById(R.id.exportTextView).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the export dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent chooser = shadowOf(sketch).getNextStartedActivity();
        // The chooser wraps the share intent, whose stream list holds the exported files.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        // One file, named after the plan on screen after next rather than the one first opened.
        assertTrue(files.get(0).getLastPathSegment().startsWith("Plan 3 - "));
    }

    @Test
    public void aPlanFromArAsksForAReviewThenOffersThePaywall() {
        MyApp.abTestGroup = "1";
        // Opened as if coming from AR, the sketch asks for a review first, which sets the rated
        // flag. It then starts the variant-1 paywall tagged with its source.
        SketchActivity sketch = sketch((PlanDocument) PlanStorage.getPlansByLayout("Home").get(0), true);

        assertTrue(MyApp.prefs.getBoolean("applicationRated", false));
        Intent paywall = shadowOf(sketch).getNextStartedActivity();
        assertNotNull(paywall);
        assertEquals(UnlockActivity1.class.getName(), paywall.getComponent().getClassName());
        assertEquals("sketch_post_rating2", MyApp.premiumScreenSource);
    }
}
