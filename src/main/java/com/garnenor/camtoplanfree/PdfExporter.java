/*
 * Renders plans into a PDF and saves it as a temporary file in the app's external cache directory.
 * exportPdf can open with a cover page that shows a title and the horizontal and vertical surfaces
 * of the given folder. It then adds one page per PlanDocument, holding that document's thumbnail
 * scaled to fit the page. The page size is fixed when the exporter is built, so each instance
 * makes pages of one format. The file name starts with the first document's client and adds that
 * document's name when there is exactly one.
 */
package com.garnenor.camtoplanfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import app.ar.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class PdfExporter {



    int pageWidth = 2048;
    /**
     * Integer arithmetic truncates, so 2048 * 297 / 210 gives a page height of 2896.
     */
    int pageHeight = (int) (pageWidth * 297 / 210); // 210*297 pour format A4

    int pageMargin = (int) pageWidth/5;

    public PdfExporter(){

        // For US or CA the height becomes 2048 * 279 / 216 = 2645 after truncation.
        if(AppUtils.getCountryCode().equals("US") ||
                AppUtils.getCountryCode().equals("CA")) {
            pageHeight = (int) (pageWidth * 279 / 216); // 279*216 pour format US
        }

    }

    /**
     * Returns the written file, or null when creating or writing it throws an IOException. Each
     * element of docs is cast to PlanDocument.
     */
    public File exportPdf(SceneFolder folder, ArrayList docs) {


        String clientFileNamePrefix;

        // The title and file-name prefix fall back to "Plan" when docs is null or empty.
        if(docs != null) {
            if (docs.size() > 0) {
                clientFileNamePrefix = ((PlanDocument) docs.get(0)).client;
            } else {
                clientFileNamePrefix = "Plan";

            }
        }else{
            clientFileNamePrefix = "Plan";
        }

        PdfDocument document = new PdfDocument();

        Paint p = new Paint();

        if(folder != null) {
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas canvas = page.getCanvas();

            String horizontalSurface = MeasureUtils.formatAreaWithPrecision(folder.getHorizontalSurface(), 2);
            String verticalSurface = MeasureUtils.formatAreaWithPrecision(folder.getVerticalSurface(), 2);

            // The title is centred horizontally with its baseline at the page's vertical middle.
            // Each following line sits one text height (descent minus ascent) lower, and the first
            // of them gets an extra 20 px gap.
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(80);
            canvas.drawText(clientFileNamePrefix, pageWidth / 2, pageHeight / 2.0f, p);


            p.setTextSize(55);
            p.setColor(Color.DKGRAY);
            canvas.drawText("" + MyApp.appContext.getResources().getString(R.string.horizontal) + ": " + horizontalSurface, pageWidth / 2, (pageHeight / 2.0f) + (p.descent() - p.ascent() + 20), p);
            canvas.drawText("" + MyApp.appContext.getResources().getString(R.string.vertical) + ": " + verticalSurface, pageWidth / 2, (pageHeight / 2.0f) + (p.descent() - p.ascent() + 20) + (p.descent() - p.ascent()), p);


            document.finishPage(page);
            p.setColor(Color.BLACK);

        }

        Bitmap myBitmap = null;
        String insertedTitle = "";

        for (Object item : docs) {
            PlanDocument pd = (PlanDocument) item;

            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas canvas = page.getCanvas();

            myBitmap = pd.renderThumbnail();


            int imgWidth = myBitmap.getWidth();
            int imgHeight = myBitmap.getHeight();


            Bitmap myBitmapScaled;
            // The smaller ratio keeps the whole thumbnail on the page. Example: a 1000x500
            // thumbnail on a 2048x2896 page gives ratios 2.048 and 5.792, so it becomes 2048x1024
            // and is drawn at y = (2896 - 1024) / 2 = 936. x stays 0, so an image limited by
            // height sits against the left edge.
            float ratioH = (float) pageWidth / (float) imgWidth;
            float ratioV = (float) pageHeight / (float) imgHeight;

            float scale = Math.min(ratioH, ratioV);

            int newWidth = (int) (imgWidth * scale);
            int newHeight = (int) (imgHeight * scale);


            myBitmapScaled = Bitmap.createScaledBitmap(myBitmap, newWidth, newHeight, true);

            canvas.drawBitmap(myBitmapScaled, 0, ((pageHeight - newHeight) / 2), null);


            document.finishPage(page);
            // createScaledBitmap can return the source bitmap when the sizes already match, so
            // only a separate copy is recycled and the thumbnail itself is left as is.
            if (myBitmapScaled != myBitmap)
                myBitmapScaled.recycle();


            // Only an export of a single document puts the plan name into the file name.
            if (docs.size() == 1) {
                insertedTitle = pd.name;
            }

        }


        File myFile = null;
        try {
            // createTempFile inserts a random number before ".pdf", so repeated exports do not
            // overwrite each other. If the file cannot be created or written, null is returned.
            myFile = File.createTempFile(clientFileNamePrefix + ((insertedTitle != null && insertedTitle.length() > 0)?(" - " + insertedTitle): "") + " - ", ".pdf", MyApp.appContext.getExternalCacheDir());
            try (OutputStream out = new FileOutputStream(myFile)) {
                document.writeTo(out);
            }

        } catch (IOException e) {
            e.printStackTrace();
            myFile = null;
        }
        // The document is closed on both the success and the failure path, after writeTo has
        // finished.
        document.close();

        return myFile;
    }




}
