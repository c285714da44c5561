/*
 * Holds one saved plan's metadata and its PlanLines, turns it to and from a '|'-separated string,
 * and renders a square preview image. fromString reads fields by fixed position and pairs each
 * '/'-separated entry of field 3 with the entry at the same place in field 10; serialize writes
 * the same positions back, with "2" in field 0. renderThumbnail chains makeSquare, a resize to
 * 2048 px, addCaption (which calls addScaleBar and sometimes drawCompass) and a last makeSquare.
 * Documents sort by their date string through compareTo.
 */
package com.garnenor.camtoplanfree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ar.AppUtils;
import app.ar.MarkerPoint;
import app.ar.TimeFormatter;

public class PlanDocument implements Comparable {

    public String name;
    public String client;
    public String code;
    public PlanLines plan;
    public String date;
    /**
     * 0 and 1 pick the caption's orientation label; 0 also makes fromString pass useMetric false,
     * enables the compass and picks the row's orientation icon.
     */
    int orientation;
    String notes;
    int version;
    /**
     * Filled lazily by the list adapter's bind and reused on later binds.
     */
    public Bitmap cachedImage = null;
    public boolean flagged;
    /**
     * Treated as radians: drawCompass multiplies it by 180/π. A value of 0 suppresses the compass.
     */
    float rotation = 0;

    /**
     * Returns a white-backed copy of the bitmap with a compass rose, turned by -rotation, drawn
     * near the bottom-right corner.
     */
    private Bitmap drawCompass(Bitmap bitmap) {

        Bitmap rosace = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.rosace_noire4_plan);
        // Radians to degrees with the sign flipped, e.g. rotation 0.7854 gives about -45.
        float angle = -1 * rotation * 180.0f / 3.1415925f;

        rosace = rotateBitmap(rosace, angle);

        // A square turned by an angle needs a box |cos|+|sin| times wider: at 45° this is about
        // 1.414, so 400 becomes 565.
        int rosaceSize = (int) (400 * (float) (Math.abs(Math.cos(Math.PI * angle / 180)) + Math.abs(Math
                .sin(Math.PI * angle / 180))));

        // Sets the turned image to that box size whatever the resource's own pixel size is.
        rosace = Bitmap.createScaledBitmap(rosace, rosaceSize, rosaceSize, false);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempBitmap);
        tempCanvas.drawColor(Color.WHITE);
        tempCanvas.drawBitmap(bitmap, 0, 0, null);
        // The (rosaceSize-400)/2 shift keeps the rose's centre where an unturned 400 px rose would
        // sit. At 45°, x = width-565+10+82 = width-473, so the centre is still about width-190.
        tempCanvas.drawBitmap(rosace, width - rosaceSize + 10 + ((rosaceSize - 400) / 2), height - rosaceSize + ((rosaceSize - 400) / 2), null);

        return tempBitmap;
    }

    /**
     * Draws a scale bar image whose pixel width is the band's scale factor times the ratio in
     * metres.
     */
    private Bitmap addScaleBar(Bitmap bitmap, float drawingZoomRatio) {

        Bitmap scaleBitmap = null;

        float scale = 0.0f;

        float drawingZoomRatioInM;
        // Any unit other than "m" is taken as feet and converted with 0.3048.
        if (!MyApp.distanceUnit.equals("m")) {
            drawingZoomRatioInM = drawingZoomRatio * 0.3048f;
        } else {
            drawingZoomRatioInM = drawingZoomRatio;
        }

        // Above 2000 only the factor is set and no image is loaded, so no bar is drawn; at or
        // below 0.5 neither is set. Example: ratio 300 falls in the (250, 500] band, factor 2.5,
        // so the bar is 750 px wide.
        if (drawingZoomRatioInM > 2000) {
            scale = 0.3125f;
        } else if (drawingZoomRatioInM > 1000) {
            scale = 0.625f;
            scaleBitmap = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.scale05mb_1024);
        } else if (drawingZoomRatioInM > 500) {
            scale = 1.25f;
            scaleBitmap = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.scale1mb_1024);
        } else if (drawingZoomRatioInM > 250) {
            scale = 2.5f;
            scaleBitmap = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.scale2mb_1024);
        } else if (drawingZoomRatioInM > 125) {
            scale = 5.0f;
            scaleBitmap = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.scale4mb_1024);
        } else if (drawingZoomRatioInM > 60) {
            scale = 10.0f;
            scaleBitmap = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.scale8mb_1024);
        } else if (drawingZoomRatioInM > 50) {
            scale = 12.5f;
            scaleBitmap = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.scale10mb_1024);
        } else if (drawingZoomRatioInM > 25) {
            scale = 25.0f;
            scaleBitmap = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.scale20mb_1024);
        } else if (drawingZoomRatioInM > 12.5) {
            scale = 50.0f;
            scaleBitmap = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.scale40mb_1024);
        } else if (drawingZoomRatioInM > 6.25) {
            scale = 100.0f;
            scaleBitmap = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.scale80mb_1024);
        } else if (drawingZoomRatioInM > 5) {
            scale = 125.0f;
            scaleBitmap = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.scale100mb_1024);
        } else if (drawingZoomRatioInM > 2.5) {
            scale = 250.0f;
            scaleBitmap = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.scale200mb_1024);
        } else if (drawingZoomRatioInM > 1.25) {
            scale = 500.0f;
            scaleBitmap = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.scale400mb_1024);
        } else if (drawingZoomRatioInM > 0.625) {
            scale = 1000.0f;
            scaleBitmap = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.scale800mb_1024);
        } else if (drawingZoomRatioInM > 0.5) {
            scale = 1250.0f;
            scaleBitmap = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.scale1000mb_1024);
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempBitmap);
        tempCanvas.drawColor(Color.WHITE);
        tempCanvas.drawBitmap(bitmap, 0, 0, null);

        if (scaleBitmap != null) {

            float sbFactorscale = scale * drawingZoomRatioInM;

            // Height is a fixed 0.16308594 share of the width: 750 px wide gives 122 px high.
            scaleBitmap = Bitmap.createScaledBitmap(scaleBitmap, (int) sbFactorscale, (int) (0.16308594f * sbFactorscale), false);
            // The bar ends 400 px left of the right edge and its top sits 195 px above the bottom.
            // On a 2048 px wide image a 750 px bar starts at x = 898.
            tempCanvas.drawBitmap(scaleBitmap, width - sbFactorscale - 400, height - 2 * 97 - 1, null);
        }

        return tempBitmap;
    }

    /**
     * Adds a 350 px white strip under the image with the name, orientation label, area and
     * perimeter. Baselines at +120, +232 and +322 fit inside the strip.
     */
    private Bitmap addCaption(Bitmap bitmap, float drawingZoomRatio) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap tempBitmap = Bitmap.createBitmap(width, height + 350, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempBitmap);
        tempCanvas.drawColor(Color.WHITE);
        tempCanvas.drawBitmap(bitmap, 0, 0, null);

        Paint planPaint = new Paint();
        planPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        planPaint.setTextScaleX(1);
        planPaint.setAlpha(0);
        planPaint.setAntiAlias(true);
        planPaint.setColor(Color.DKGRAY);

        planPaint.setTextSize(120);
        String dispName = this.name;

        if (orientation == 0) {
            dispName += " - " + AppUtils.getStringByName("horizontal");
        } else if (orientation == 1) {
            dispName += " - " + AppUtils.getStringByName("vertical");
        }

        tempCanvas.drawText(dispName, 0, height + 120, planPaint);
        planPaint.setTextSize(90);

        float totalArea = plan.getArea();

        String areaS = MeasureUtils.formatArea(totalArea);

        String lengthS = "L=" + MeasureUtils.formatLength(plan.getPerimeter());
        // Strips every space from the formatted length.
        lengthS = lengthS.replaceAll(" ", "");

        // With zero area only the length is drawn, moved up into the area line's slot.
        if (totalArea == 0) {
            tempCanvas.drawText(lengthS, 0, height + 232, planPaint);
        } else {
            tempCanvas.drawText("S=" + areaS, 0, height + 232, planPaint);
            tempCanvas.drawText(lengthS, 0, height + 322, planPaint);
        }

        // Both overlays are placed against the bottom of the enlarged bitmap, so they land in or
        // near the caption strip.
        tempBitmap = addScaleBar(tempBitmap, drawingZoomRatio);

        if (this.rotation != 0 && this.orientation == 0) {
            tempBitmap = drawCompass(tempBitmap);
        }

        return tempBitmap;
    }

    /**
     * Pads the shorter side with white so the image is centred in a square. Example: 800×600
     * becomes 800×800 with the image drawn at top 100; equal sides give offset 0.
     */
    private Bitmap makeSquare(Bitmap bitmap) {

        Bitmap result;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int dim = Math.max(width, height);

        result = Bitmap.createBitmap(dim, dim, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        int left = 0;
        int top = 0;

        if (height > width) {
            left = (dim - width) / 2;
        } else {
            top = (dim - height) / 2;
        }

        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, left, top, null);

        return result;
    }

    // Builds a document from its serialized form
    public static PlanDocument fromString(String doc) {

        // Field 0 is never read.
        AppUtils.logDebug("PlanDocument() String = " + doc);

        // Limit -1 keeps trailing empty fields, so an empty notes or ratio field still occupies
        // its position.
        String[] components = doc.split("\\|", -1);

        List<String> componentsL = Arrays.asList(components);

        String code = "";
        String name = "";
        String date = "";
        String client;
        String notes;
        int version = -1;
        int orientation = 0;
        float rotation = 0;
        boolean useMetric = true;

        ArrayList<MarkerPoint> points = new ArrayList<MarkerPoint>();

        String s;
        List<String> pointsL;
        List<String> ratiosL;

        // With fewer than 5 fields, code, name and date stay empty and the plan gets no points.
        if (componentsL.size() > 4) {
            code = componentsL.get(1);
            name = componentsL.get(2);

            // Field 10 is optional; points beyond the ratio list's length get a null ratio.
            if (componentsL.size() > 10) {
                s = componentsL.get(10);
                ratiosL = Arrays.asList(s.split("\\s*/\\s*"));
            } else {
                ratiosL = null;
            }

            s = componentsL.get(3);
            // An empty field 3 still splits into one empty string, which is parsed as a point.
            pointsL = Arrays.asList(s.split("\\s*/\\s*"));
            int pointIndex = -1;
            for (String point : pointsL) {

                // Each point pairs with the ratio at its own position.
                pointIndex++;

                String ratio = null;

                if (ratiosL != null && ratiosL.size() > pointIndex) {
                    ratio = ratiosL.get(pointIndex);
                }

                MarkerPoint p = new MarkerPoint();
                p.parseFromStrings(point, ratio);
                points.add(p);
            }

            date = componentsL.get(4);
        }

        if (componentsL.size() > 5) {
            client = componentsL.get(5);
        } else {
            // Default when the field is absent.
            client = "Unknown";
        }

        if (componentsL.size() > 6) {
            notes = componentsL.get(6);
        } else {
            notes = "";
        }

        if (componentsL.size() > 7) {
            s = componentsL.get(7);
            // Integer.parseInt throws NumberFormatException on a non-numeric field; nothing here
            // catches it.
            version = Integer.parseInt(s);
        }

        if (componentsL.size() > 8) {
            s = componentsL.get(8);
            orientation = Integer.parseInt(s);
        }

        if (componentsL.size() > 9) {
            s = componentsL.get(9);
            rotation = Float.parseFloat(s);
        }

        if (orientation == 0) {
            useMetric = false;
        }

        PlanLines plan = new PlanLines();

        plan.setLines(points, useMetric);

        PlanDocument planDoc = new PlanDocument(code, name, client, plan, date, orientation, notes, version, rotation);

        return planDoc;
    }

    //Constructor
    public PlanDocument(String code, String name, String client, PlanLines plan, String date, int orientation, String notes, int version, float rotation) {
        this.client = client;
        this.code = code;
        this.name = name;
        this.plan = plan;
        this.date = date;
        this.orientation = orientation;
        this.notes = notes;
        this.version = version;
        // The plan's planName receives the date string, not the document name.
        this.plan.planName = date;
        this.rotation = rotation;
    }

    // Some tools

    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Lexicographic comparison of the raw date strings; a null date throws.
     */
    public int compareByDate (PlanDocument other){
        return this.date.compareTo(other.date);
    }

    public String getDateText() {
        return TimeFormatter.formatDateTime(this.date);
    }

    // Some methods

    public Bitmap renderThumbnail () {

        Bitmap myIcon = this.plan.getImageWithMeasures(true, false);

        myIcon = makeSquare(myIcon);

        // Width is read after squaring and before the resize, so the ratio below measures how much
        // the resize enlarged the image.
        int width = myIcon.getWidth();

        myIcon = Bitmap.createScaledBitmap(myIcon, 2048, 2048, false);

        // Calculate scale
        float drawingZoomRatio;

        // Example: width 1024 and scale 0.5 give 2048 × 0.5 / 1024 = 1.0.
        drawingZoomRatio = 2048 * this.plan.scale / width;

        Bitmap captionBitmap = addCaption(myIcon, drawingZoomRatio);

        // The caption makes 2048×2398, so this squares it to 2398×2398 with the image 175 px from
        // the left.
        myIcon = makeSquare(captionBitmap);

        return myIcon;

    }

    // comparison
    @Override
    public int compareTo(Object o) {
            // A non-PlanDocument argument throws ClassCastException.
            return compareByDate((PlanDocument) o);
    }

    // Output
    public String serialize() {

        AppUtils.logDebug("planDocument getString");

        ArrayList<MarkerPoint> pointsList;

        String markerPointsScalesStr = "";
        String markerPointsCoordinatesStr = "";

        // With a null plan both point lists stay empty strings.
        if (this.plan != null) {
            pointsList = this.plan.points;
            for (MarkerPoint p : pointsList) {
                if (markerPointsScalesStr.length() == 0) {
                    markerPointsScalesStr = p.toConfigString();
                } else {
                    markerPointsScalesStr += "/" + p.toConfigString();
                }
            }
        }

        if (this.plan != null) {
            pointsList = this.plan.points;
            for (MarkerPoint p : pointsList) {
                if (markerPointsCoordinatesStr.length() == 0) {
                    markerPointsCoordinatesStr = p.toRealCoordinatesString();
                } else {
                    markerPointsCoordinatesStr += "/" + p.toRealCoordinatesString();
                }
            }
        }

        // Positions match what fromString reads: 1 code, 2 name, 3 config strings, 4 date, 5
        // client, 6 notes, 7 version, 8 orientation, 9 rotation, 10 real coordinates. Text fields
        // must not contain '|' for fromString to read these positions back.
        String planDocumentString = "2" + "|" + code + "|" + name + "|" + markerPointsScalesStr + "|" +
                date + "|" + client + "|" + notes + "|" + version + "|" + orientation + "|" + rotation + "|" + markerPointsCoordinatesStr;

        AppUtils.logDebug("planDocumentString = " + planDocumentString);

        return planDocumentString;
    }

    /**
     * True only when the first point has a realPoint that is not at (0, 0); a null or empty list
     * gives false.
     */
    public boolean hasReferencePoint(){
        ArrayList<MarkerPoint> points = this.plan.points;

        if(points == null||points.size()<=0)
            return false;


        MarkerPoint ref = points.get(0).realPoint;
        if (ref!=null)
            if(ref.x==0f&&ref.y==0f)
                return false;

        return ref!=null;
    }
}
