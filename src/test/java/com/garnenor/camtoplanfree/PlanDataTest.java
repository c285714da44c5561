/*
 * Checks plan data without any screen. It covers PlanDocument's round trip through its serialized
 * text and PlanStorage's index of plans by code, folder and link. It also covers PlanLines
 * perimeter and area, and how FoldersListActivity.groupPlansIntoFolders totals surfaces per
 * folder. The helpers build plans on a 4 by 3 rectangle, so every expected number can be worked
 * out by hand.
 */
package com.garnenor.camtoplanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.ar.MarkerPoint;

@RunWith(RobolectricTestRunner.class)
public class PlanDataTest {

    @Before
    public void setUp() {
        MyApp.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * A plan through the given x, z points, measured at those positions.
     */
    static PlanLines lines(float... xz) {
        // Each x, z pair becomes a point at height 0, with a separate realPoint at the same place.
        ArrayList<MarkerPoint> points = new ArrayList<>();
        for (int i = 0; i < xz.length; i += 2) {
            MarkerPoint point = new MarkerPoint(xz[i], 0, xz[i + 1]);
            point.realPoint = new MarkerPoint(xz[i], 0, xz[i + 1]);
            points.add(point);
        }
        PlanLines plan = new PlanLines();
        plan.setLines(points, true);
        return plan;
    }

    static PlanDocument plan(String code, String name, String client, String notes, int version, int orientation) {
        // A closed 4 × 3 rectangle of five points, the last repeating the first. The code fills
        // two constructor slots. The notes argument sits where the tests that link plans pass the
        // other plan's code.
        return new PlanDocument(code, name, client, lines(0, 0, 4, 0, 4, 3, 0, 3, 0, 0), code, orientation, notes, version, 0.5f);
    }

    @Test
    public void planSurvivesItsTextForm() {
        PlanDocument original = plan("2026-01-02 10:00:00.000 +01:00", "Kitchen", "Home", "", -1, 0);

        // Equal serialized text before and after shows that fromString loses and changes nothing.
        PlanDocument copy = PlanDocument.fromString(original.serialize());

        assertEquals(original.serialize(), copy.serialize());
        assertEquals("Kitchen", copy.name);
        assertEquals("Home", copy.client);
        // All five points come back, including the closing repeat.
        assertEquals(5, copy.plan.points.size());
    }

    @Test
    public void storageIndexesSortsAndLinksPlans() {
        PlanDocument floor = plan("2026-01-02 10:00:00.000 +01:00", "Plan 2", "Home", "", -1, 0);
        PlanDocument wall = plan("2026-01-02 10:00:01.000 +01:00", "Plan 3", "Home", floor.code, 0, 1);
        PlanDocument other = plan("2026-01-01 09:00:00.000 +01:00", "Plan 4", "Office", "", -1, 0);
        PlanStorage.addPlan(wall);
        PlanStorage.addPlan(floor);
        PlanStorage.addPlan(other);

        ArrayList all = PlanStorage.loadAll();
        // loadAll orders plans by code, not by the order they were added, so other's earlier
        // timestamp code comes first.
        assertEquals(Arrays.asList(other.code, floor.code, wall.code), codes(all));
        assertEquals(Arrays.asList(floor.code, wall.code), codes(PlanStorage.getPlansByLayout("Home")));
        // The linked set holds the plan itself, followed by the wall that names it.
        assertEquals(Arrays.asList(floor.code, wall.code), codes(PlanStorage.getPlansLinkedTo(floor.code)));
        // Names run up to Plan 4, and the next suggested name is Plan 5.
        assertEquals("Plan 5", PlanStorage.newPlanName(RuntimeEnvironment.getApplication()));

        wall.client = "Garage";
        // Saving with a new client moves the wall out of Home; removeFileIndex then drops other
        // from loadAll.
        PlanStorage.savePlan(wall);
        PlanStorage.removeFileIndex(other);
        assertEquals(Arrays.asList(floor.code), codes(PlanStorage.getPlansByLayout("Home")));
        assertEquals(2, PlanStorage.loadAll().size());
    }

    private static ArrayList<String> codes(ArrayList plans) {
        ArrayList<String> codes = new ArrayList<>();
        for (Object o : plans) {
            codes.add(((PlanDocument) o).code);
        }
        return codes;
    }

    @Test
    public void rectangleHasItsPerimeterAndArea() {
        PlanDocument doc = plan("2026-01-02 10:00:00.000 +01:00", "Kitchen", "Home", "", -1, 0);

        // Perimeter 4 + 3 + 4 + 3 = 14; area 4 × 3 = 12.
        assertEquals(14f, doc.plan.getPerimeter(), 1e-4);
        assertEquals(12f, doc.plan.getArea(), 1e-4);
    }

    @Test
    public void openOutlineHasNoArea() {
        // An open outline: four corners that do not return to the start.
        PlanLines open = lines(0, 0, 4, 0, 4, 3, 0, 3);
        ((MarkerPoint) open.points.get(1)).flagged = true;

        // With no closing repeat there is no area. The perimeter is 4 from point 0 to 1 plus 4
        // from point 2 to 3, giving 8, and nothing joins point 3 back to point 0.
        assertEquals(0f, open.getArea(), 0);
        // The segment after the flagged point is not measured.
        assertEquals(8f, open.getPerimeter(), 1e-4);
    }

    @Test
    public void folderSumsAreasByOrientation() {
        ArrayList plans = new ArrayList(Arrays.asList(
                plan("a", "1", "Home", "", -1, 0),
                plan("b", "2", "Home", "a", 0, 1),
                plan("c", "3", "Home", "a", 1, 1),
                plan("d", "4", "Attic", "", -1, 0)));

        // a, b and c share client Home and d is in Attic, giving two folders with Home second.
        ArrayList folders = FoldersListActivity.groupPlansIntoFolders(plans);

        assertEquals(2, folders.size());
        SceneFolder home = (SceneFolder) folders.get(1);
        assertEquals("Home", home.name);
        // Orientation 0 counts as horizontal and 1 as vertical: one flat rectangle of 12, and two
        // upright ones of 12 each for 24.
        assertEquals(1, home.countHorizontalPlans());
        assertEquals(2, home.countVerticalPlans());
        assertEquals(12f, home.getHorizontalSurface(), 1e-4);
        assertEquals(24f, home.getVerticalSurface(), 1e-4);
        assertFalse(((SceneFolder) folders.get(0)).items.isEmpty());
    }
}
