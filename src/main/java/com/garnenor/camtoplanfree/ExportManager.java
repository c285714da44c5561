/*
 * Turns a list of plan documents into temp files in the external cache directory and hands them to
 * the email share helper. setData must run first to supply the activity and the list.
 * showExportDialog then offers PNG, DXF and PDF, and each choice calls one share method. PNG
 * writes one rendered thumbnail per plan, and PDF passes the whole list and the folder field to
 * PdfExporter for a single file. DXF either writes each plan alone or merges the plans linked to
 * each scene, depending on whether the first plan has a reference point. Every share uses the
 * first plan's client as its title.
 */
package com.garnenor.camtoplanfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.ar.AppUtils;
import app.ar.EmailHelper;

/**
 * Export manager - writes the plans as PNG, DXF or PDF temp files and shares them.
 */

public class ExportManager
{
    /**
     * Only sharePdf reads this; setData does not assign it, so it has to be set directly before a
     * PDF export.
     */
    public SceneFolder folder;
    /**
     * Raw list whose elements are cast to PlanDocument throughout; null or empty lists make the
     * share methods return without sharing, and the two DXF helpers rely on shareDxf for that
     * check.
     */
    private ArrayList items = null;
    private Activity activity;
    private int selectedIndex = 0;
    private int selectedCount = 0;
    private Button exportButton = null;
    private ImageView previewImage = null;

    /**
     * Compresses the bitmap to PNG in memory, then writes the bytes to a temp file whose name
     * starts with the given name and " - ", followed by the random part File.createTempFile adds.
     */
    public static File saveBitmapToTempFile(String name, Bitmap bitmap)
    {
        try
        {
            File outputFile = File.createTempFile(name+" - ", ".png", MyApp.appContext.getExternalCacheDir());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality argument of 0 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);
            byte[] bitmapData = bytes.toByteArray();
            // try-with-resources closes the stream even when the write throws; the IOException
            // still reaches the outer catch.
            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                fos.write(bitmapData);
                fos.flush();
            }
            return outputFile;
        } catch (IOException ex) {
            ex.printStackTrace();
            AppUtils.reportCrash(ex);
        }
        // Returns null when writing fails; that null is added to the share list, which then shares
        // nothing.
        return null;
    }

    /**
     * Writes the text as bytes in the platform default charset to a new temp file with the given
     * extension, such as ".dxf".
     */
    private static File writeTempFile(String name, String content, String extension)
    {
        File outputFile = null;
        try
        {
            // If creation or a later write fails this returns null.
            outputFile = File.createTempFile(name+" - ", extension, MyApp.appContext.getExternalCacheDir());
            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                fos.write(content.getBytes());
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            AppUtils.reportCrash(ex);
            outputFile = null;
        }
        return outputFile;
    }

    /**
     * Writes one DXF file per plan from its own toDxf output, named after the plan; it assumes
     * items is non-empty, which shareDxf ensures.
     */
    private void shareSimpleDxf()
    {
        AppUtils.logClickEvent("exportmanager_sharedxf");
        ArrayList<File> files = new ArrayList<File>();
        for (Object o : items)
        {
            PlanDocument doc = (PlanDocument) o;
            String content = doc.plan.toDxf();
            files.add(writeTempFile(doc.name,content,".dxf"));
        }
        String folderName = ((PlanDocument) items.get(0)).client;
        EmailHelper.shareFilesByEmail(activity, folderName, files);
    }

    /**
     * Groups plans into scenes keyed by notes, or by code when notes are empty, and writes one DXF
     * file per distinct key. The plans linked to a key come from PlanStorage, and their debug DXF
     * text goes between a SECTION/ENTITIES header and an ENDSEC/EOF footer. For example, three
     * items keyed A, A, B give two files, named after the first A plan and the B plan.
     */
    private void shareSceneDxf()
    {
        AppUtils.logDebug("share3dDXF");
        ArrayList<File> files = new ArrayList<File>();
        ArrayList<String> sceneNames = new ArrayList<String>();
        int counter = 1;
        for (Object o : items)
        {
            String doctitle = counter+"-";
            PlanDocument doc = (PlanDocument) o;
            String name = doc.notes;
            // Null or empty notes fall back to code, so two plans with the same code and no notes
            // count as the same scene.
            if (name == null || name.length() == 0) name = doc.code;
            boolean nameExists = false;
            // Linear scan of the keys already exported; a match marks this plan as a repeat, so
            // its scene is not written again.
            for (Object s : sceneNames)
            {
                String sceneName = (String) s;
                AppUtils.logDebug("name = "+name);
                AppUtils.logDebug("sceneName = "+sceneName);
                if (name.equals(sceneName))
                {
                    AppUtils.logDebug("name=sceneName");
                    nameExists = true;
                }
                else
                {
                    AppUtils.logDebug("name!=sceneName");
                }
            }
            if (!nameExists)
            {
                sceneNames.add(name);
                doctitle += doc.name + ".DXF";
                AppUtils.logDebug("doctitle = " + doctitle);
                ArrayList<PlanDocument> docs = PlanStorage.getPlansLinkedTo(name);

                // Each appendLine call adds its first argument after the text in its second, so
                // the innermost call runs first and the header reads 0, SECTION, 2, ENTITIES as
                // DXF group-code pairs.
                String output = PlanLines.appendLine("ENTITIES", PlanLines.appendLine("2", PlanLines.appendLine("SECTION", "0")));
                for (Object o1 : docs)
                {
                    PlanDocument doc1 = (PlanDocument) o1;
                    output = PlanLines.appendLine(doc1.plan.toDxfDebug(), output);
                }
                // Closes the section and the file the same way: 0, ENDSEC, 0, EOF.
                output = PlanLines.appendLine("EOF", PlanLines.appendLine("0", PlanLines.appendLine("ENDSEC", PlanLines.appendLine("0", output))));
                AppUtils.logDebug("output = " + output);
                files.add(writeTempFile(doc.name, output, ".dxf"));
                // counter only advances for scenes actually written, so doctitle prefixes run 1,
                // 2, 3 without gaps.
                counter++;
            }
        }
        String folderName = ((PlanDocument) items.get(0)).client;
        EmailHelper.shareFilesByEmail(activity, folderName, files);
    }

    /**
     * Picks the DXF layout for the whole list from the first plan only: with a reference point
     * every plan goes through the scene merge, otherwise each plan is written alone. A null or
     * empty list shares nothing.
     */
    private void shareDxf()
    {
        if (items != null && items.size() > 0)
        {
            PlanDocument doc = (PlanDocument) items.get(0);
            if (doc.hasReferencePoint())
            {
                shareSceneDxf();
            }
            else
            {
                shareSimpleDxf();
            }

        }
    }
    /**
     * Builds a single PDF from folder and all items through PdfExporter and shares it titled with
     * the first plan's client.
     */
    private void sharePdf()
    {
        AppUtils.logClickEvent("exportmanager_sharepdf");
        ArrayList<File> files = new ArrayList<File>();
        // The click is logged before this check, so it is recorded even when nothing is shared.
        if (items == null || items.size() == 0) return;

        PdfExporter pdfExporter = new PdfExporter();
        File f = pdfExporter.exportPdf(folder, items);
        files.add(f);
        String title = ((PlanDocument) items.get(0)).client;
        EmailHelper.shareFilesByEmail(activity, title, files);
    }
    /**
     * Renders each plan's thumbnail and saves it as its own PNG temp file, so n plans give n
     * attachments in list order.
     */
    private void sharePng()
    {
        AppUtils.logClickEvent("exportmanager_sharepng");
        ArrayList<File> files = new ArrayList<File>();
        if (items == null || items.size() == 0) return;

        for (Object o : items)
        {
            PlanDocument doc = (PlanDocument) o;
            Bitmap bitmap = doc.renderThumbnail();
            File outputFile = saveBitmapToTempFile(doc.name, bitmap);
            files.add(outputFile);
        }

        String title = ((PlanDocument) items.get(0)).client;
        EmailHelper.shareFilesByEmail(activity, title, files);
    }

    /**
     * Shows a three-button dialog where the positive button is PNG, the negative DXF and the
     * neutral PDF. Each listener runs its share method and then dismisses the dialog. The activity
     * and items must already be set through setData.
     */
    public void showExportDialog()
    {
        AppUtils.logClickEvent("exportmanager_exportbutton");
        new AlertDialog.Builder(activity)
                .setTitle("Export Format")
                .setMessage("")
                // Specifying a listener allows you to take an action before dismissing the dialog.
                .setPositiveButton(".PNG", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!MyApp.exportLocked || (MyApp.exportLocked && 1>0) ) sharePng();
                        else
                        {
                            MyApp.pendingAction = "export_png";
                            MyApp.foldersActivity.showUnlockScreen(activity, true);
                        }

                        dialog.dismiss();

                    }
                })
                .setNegativeButton(".DXF (universal)", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!MyApp.exportLocked || (MyApp.exportLocked && 1>0) ) shareDxf();
                        else
                        {
                            MyApp.pendingAction = "export_dxf";
                            MyApp.foldersActivity.showUnlockScreen(activity, true);
                        }

                        dialog.dismiss();
                    }
                })
                .setNeutralButton(".PDF", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!MyApp.exportLocked || (MyApp.exportLocked && 1>0) ) sharePdf();
                        else
                        {
                            MyApp.pendingAction = "export_pdf";
                            MyApp.foldersActivity.showUnlockScreen(activity, true);
                        }
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Stores the activity used for the dialog and for sharing, and the list to export; the list is
     * kept by reference, so later changes to it show up in the next export.
     */
    public void setData(Activity activity, ArrayList list)
    {
        this.items = list;
        this.activity = activity;
    }
}
