/*
 * Robolectric tests of exporting a folder and of the contact mail. exportFolder opens a folder's
 * plan list, taps export and picks a format by dialog button: positive gives PNG, negative DXF and
 * neutral PDF. It then unwraps the share intent from the chooser and returns its stream URIs,
 * which read() loads through the content resolver. The assertions count files, check image size,
 * count DXF LINE entities and PDF page objects, and check the mail text.
 */
package com.garnenor.camtoplanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.ar.EmailHelper;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    @Before
    public void setUp() {
        MyApp.initialize(RuntimeEnvironment.getApplication());
        // The home screen is built before every test; two tests then null MyApp.foldersActivity to
        // cover the case without it.
        Robolectric.buildActivity(FoldersListActivity.class).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Exports the folder from its plan list in the format of the dialog button, and returns the
     * shared files' URIs.
     */
    private static ArrayList<Uri> exportFolder(String folder, int formatButton) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanListActivity.class).putExtra("clickedFolderName", folder);
        PlanListActivity list = Robolectric.buildActivity(PlanListActivity.class, intent).setup().get();
        idle();
        list.findViewById(R.id.exportTextView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(formatButton).performClick();
        idle();

        Intent chooser = shadowOf(list).getNextStartedActivity();
        // The chooser carries the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(folder, share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The subject is checked to be the folder name.
        return share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    private static byte[] read(Uri uri) {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            // readAllBytes needs Java 9 or later.
            return in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void addPlans() {
        // Two plans in the Home folder; the exported files list Kitchen first.
        PlanStorage.addPlan(PlanDataTest.plan("2026-01-01 10:00:00.000 +01:00", "Kitchen", "Home", "", -1, 0));
        PlanStorage.addPlan(PlanDataTest.plan("2026-01-02 10:00:00.000 +01:00", "Hall", "Home", "", -1, 0));
    }

    @Test
    public void pngExportSharesOnePictureAPlan() {
        addPlans();

        ArrayList<Uri> files = exportFolder("Home", DialogInterface.BUTTON_POSITIVE);

        // One picture per plan, shared as content URIs from the app's file provider and named
        // after the plan, each 2398 pixels square.
        assertEquals(2, files.size());
        assertEquals("content", files.get(0).getScheme());
        assertEquals("com.garnenor.camtoplanfree.fileprovider", files.get(0).getAuthority());
        assertTrue(files.get(0).getLastPathSegment().startsWith("Kitchen - "));
        byte[] png = read(files.get(1));
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(2398, picture.getWidth());
        assertEquals(2398, picture.getHeight());
    }

    @Test
    public void dxfOfPlainPlansHoldsTheirLines() {
        addPlans();

        ArrayList<Uri> files = exportFolder("Home", DialogInterface.BUTTON_NEGATIVE);

        assertEquals(2, files.size());
        String dxf = new String(read(files.get(0)));
        assertTrue(dxf.startsWith("0\nSECTION\n2\nENTITIES\n"));
        // Splitting on the marker gives n + 1 pieces for n entities, since it is never the end of
        // the text; here the first plan's file holds 4 lines.
        assertEquals(4, dxf.split("\nLINE\n").length - 1);
    }

    @Test
    public void dxfOfAFloorHoldsItsLinkedWalls() {
        // The wall names the floor's code as its link, and exporting yields one file, not two: the
        // linked wall goes into the floor's DXF.
        PlanDocument floor = new PlanDocument("2026-01-01 10:00:00.000 +01:00", "Floor", "Home",
                PlanDataTest.lines(1, 1, 5, 1, 5, 4), "2026-01-01 10:00:00.000 +01:00", 0, "", -1, 0);
        PlanDocument wall = new PlanDocument("2026-01-01 10:00:01.000 +01:00", "Wall", "Home",
                PlanDataTest.lines(1, 1, 5, 1), "2026-01-01 10:00:01.000 +01:00", 1, floor.code, 0, 0);
        PlanStorage.addPlan(floor);
        PlanStorage.addPlan(wall);

        ArrayList<Uri> files = exportFolder("Home", DialogInterface.BUTTON_NEGATIVE);

        assertEquals(1, files.size());
        String dxf = new String(read(files.get(0)));
        assertTrue(dxf.startsWith("0\nSECTION\n2\nENTITIES\n"));
        // The file ends at the EOF marker with no trailing newline.
        assertTrue(dxf.endsWith("0\nENDSEC\n0\nEOF"));
        // Three LINE entities in all, from the floor and the linked wall.
        assertEquals(3, dxf.split("\nLINE\n").length - 1);
    }

    @Test
    public void pdfHasACoverThenAPageAPlan() {
        addPlans();

        ArrayList<Uri> files = exportFolder("Home", DialogInterface.BUTTON_NEUTRAL);

        assertEquals(1, files.size());
        assertTrue(files.get(0).getLastPathSegment().endsWith(".pdf"));
        // ISO-8859-1 maps every byte to one char, so binary streams cannot break the text search.
        String pdf = new String(read(files.get(0)), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        // [^s] skips the /Pages tree node and counts only page objects: a cover plus one page for
        // each of the two plans gives 3.
        assertEquals(3, pdf.split("/Type\\s*/Page[^s]").length - 1);
        // US letter proportions in the United States.
        assertTrue(pdf.contains("/MediaBox [0 0 2048 2645]"));
    }

    @Test
    public void contactMailCarriesVersionDeviceAndLicence() {
        FoldersListActivity home = Robolectric.buildActivity(FoldersListActivity.class).setup().get();
        home.findViewById(R.id.menuImageView).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();

        // Menu item 2 opens the contact mail through a chooser.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));

        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App version: 1.0 L0F-G"));

        // With no home activity set, the mail is started from the application, and its version
        // line differs from the one above.
        MyApp.foldersActivity = null;
        EmailHelper.openContactEmail();
        mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App version: 1.0 L0F-NG"));
    }

    @Test
    public void aPlanListSharesWithoutTheHomeScreen() {
        addPlans();
        MyApp.foldersActivity = null;

        // Exporting still shares both plans when no home screen is set.
        assertEquals(2, exportFolder("Home", DialogInterface.BUTTON_POSITIVE).size());
    }
}
