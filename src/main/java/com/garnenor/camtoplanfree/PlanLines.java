/*
 * Converts a chain of measured points into a 2D plan. It builds MarkerPoint objects from anchor
 * poses or takes a ready list, rotates them, and maps them to pixel coordinates stored in each
 * point's endPoint. normalizeLines must run before any drawing, because createImage and drawLabel
 * read endPoint and the bitmap size comes from widthPx, heightPx and margin. The plan is drawn on
 * a white bitmap, optionally labelled with lengths and linked vertical plan names, and is also
 * exported as DXF text, with area and perimeter taken from the points' x and z. A flagged point
 * ends a run: no line, label, toDxf entity or perimeter part joins it to the next point.
 */
package com.garnenor.camtoplanfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import app.ar.AppUtils;
import app.ar.MarkerPoint;

import cb.AnchorWrapper;
import cb.LineSegment;

import com.google.ar.core.Pose;

import java.util.ArrayList;

public class PlanLines {


    /**
     * Holds MarkerPoint objects in drawing order; scalePoints writes each point's pixel position
     * into its endPoint.
     */
    public ArrayList points = new ArrayList<>();
    public ArrayList savedPoints = new ArrayList<>();
    /**
     * Matched against PlanDocument.date in drawMeasures to find the horizontal plan this drawing
     * belongs to.
     */
    public String planName;



    private float aspectRatio;
    private int widthPx;
    private int heightPx;

    public float scale;
    /**
     * Blank border in pixels, added on each side of the bitmap and to each scaled coordinate.
     */
    private float margin = 100;

    /**
     * Bounding box of the points' startPoint x and z values; the Y fields hold z because z becomes
     * the canvas's vertical axis.
     */
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;

    private int offsetX;
    private int offsetY;

    /**
     * Set by rotatePoints to the first segment's angle, or to 0 in north-up mode.
     */
    float firstLineAngle = 0;

    private int mode;

    private boolean northUp;

    private ArrayList poses;

    private LineSegment segment;

    public PlanLines(){

    }

    /**
     * segment must be non-null. Points are built and normalized only when there are at least two
     * anchors; otherwise points stays empty.
     */
    public PlanLines(int mode, LineSegment segment, boolean isNorthUp){
        this.mode = mode;
        this.segment = segment;
        // poses is the same list object as segment.innerAnchors.
        this.poses = segment.innerAnchors;
        this.northUp = isNorthUp;

        if(poses != null && poses.size() > 1) {
            buildFromPoses();

            normalizeLines();
        }



    }

    /**
     * Draws a length label along each drawn segment into myBitmap itself and returns that same
     * bitmap. When addDate is false it also looks up stored plans: the horizontal plan is the last
     * one with orientation 0 whose date equals planName. A segment then gets a second label below
     * it with the name of a vertical plan (orientation 1) whose notes equal that plan's code and
     * whose version equals the segment's index.
     */
    private Bitmap drawMeasures(Bitmap myBitmap, boolean addDate) {

        PlanDocument myHorizontalPlan = null;
        ArrayList myPlansList = null;

        if(!addDate) {
            myPlansList = PlanStorage.loadAll();
            for (Object item : myPlansList) {
                PlanDocument pd = (PlanDocument) item;
                if (pd.orientation == 0 && pd.date.equals(planName)) {
                    myHorizontalPlan = pd;
                }
            }
        }



        Canvas newCanvas = new Canvas(myBitmap);
        Paint p = new Paint();
        float fontSize = 35;
        // Example: 35 * 2.5 gives a font size of 87.5.
        if(addDate)
            fontSize *= 2.5;

        // SRC mode writes the text pixels over the bitmap instead of blending with what is there.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        p.setTextSize(fontSize);
        p.setTextScaleX(1.f);
        p.setAlpha(0);
        p.setAntiAlias(true);


        // setColor also sets alpha, so it replaces the alpha of 0 set above and the text is drawn
        // in opaque gray.
        p.setColor(Color.parseColor("#989898"));

        String str_h_measure;

        // lineId counts only drawn segments, so skipped flagged points do not shift the match
        // against a vertical plan's version.
        int lineId = 0;
        for(int i = 0; i < points.size(); i++)
        {
            MarkerPoint mp = (MarkerPoint)points.get(i);

            if(!mp.flagged) {
                if(i+1 <  points.size()) {
                    PlanDocument myVerticalPlan = null;


                    MarkerPoint next_mp = (MarkerPoint)points.get(i+1);

                    if(myPlansList != null) {
                        for (Object item : myPlansList) {
                            PlanDocument pd = (PlanDocument) item;
                            if (myHorizontalPlan != null && pd.orientation == 1 && pd.notes.equals(myHorizontalPlan.code) && lineId == pd.version) {
                                myVerticalPlan = pd;
                            }
                            if (myVerticalPlan == null && pd.equals(myPlansList.get(myPlansList.size()-1))) {
                                AppUtils.logDebug("myVerticalPlan == null");
                            }

                            AppUtils.logDebug("TTTT");
                        }
                    }

                    // The length comes from the two points' plan coordinates, not from their pixel
                    // positions.
                    str_h_measure = MeasureUtils.formatLength(MeasureUtils.vectorDistance(next_mp, mp));

                    drawLabel(newCanvas, p, str_h_measure, mp, next_mp, false, fontSize);

                    if (myVerticalPlan != null) {
                        drawLabel(newCanvas, p, myVerticalPlan.name, mp, next_mp, true, fontSize);
                    }

                    lineId++;
                }
            }
        }



        return myBitmap;
    }

    /**
     * The line goes after the text. For example, appendLine("2", "0\nSECTION") gives
     * "0\nSECTION\n2", so repeated calls build the text from front to back.
     */
    public static String appendLine(String line, String text){
        return text + "\n" + line;
    }

    /**
     * The steps depend on each other: the bounding box must be read after rotation, and
     * scalePoints needs both minX/minY and scale. In north-up mode the angle is 0; otherwise the
     * points turn by the negated firstLineAngle result, that is by atan(dz/dx) of the first
     * segment.
     */
    private void normalizeLines() {

            if(northUp) {
                rotatePoints(points, 0);
            }else {
                float planRotation = firstLineAngle();
                rotatePoints(points, -planRotation);
            }

            getMinAndMaxCoordinates();

            computeScale();


            scalePoints();


    }

    /**
     * Maps each startPoint to pixels: the offset from the box corner is scaled, truncated to an
     * integer, then shifted by margin. Example: with scale 100, minX -2 and x 1, the offset 100 +
     * 200 = 300 becomes 400. The result goes into endPoint with y set to 0.
     */
    private void scalePoints(){
        AppUtils.logDebug("buildScaledLinesArray");

        for(Object item : points){
            MarkerPoint mp = (MarkerPoint) item;

            float scaledPtX = (int) (mp.startPoint.x * scale - minX * scale) + margin;
            float scaledPtZ = (int) (mp.startPoint.z * scale - minY * scale) + margin;

            mp.endPoint = new MarkerPoint(scaledPtX, 0.0f, scaledPtZ);

            AppUtils.logDebug("mp.scaledPoint.x = "+scaledPtX + " z = " + scaledPtZ);
        }

    }



    /**
     * Creates one MarkerPoint per non-null anchor, in order, and appends it to points. Each one
     * keeps its raw world position in realPoint, and both it and realPoint take flagged from the
     * anchor's endLine.
     */
    private void buildFromPoses(){
        MarkerPoint mPoint = new MarkerPoint(0,0,0);

        // isVertical depends only on the first anchor's line, yet it reverses the x direction for
        // every point.
        boolean isVertical = false;
        if(poses != null) {
            if (poses.size() > 0) {
                AnchorWrapper aw0 = (AnchorWrapper) this.poses.get(0);
                if(aw0.line != null) {
                    LineSegment ls = aw0.line;
                    if (ls.reverseRulerMode) {
                        isVertical = true;
                    }
                }

            }
        }
        // The loop runs over a shallow copy, so adds or removes on segment.innerAnchors during the
        // loop cannot disturb it.
        ArrayList posesClone = (ArrayList)poses.clone();

        MarkerPoint planSessionStartMarker = null;
        MarkerPoint planSessionEndMarker = null;
        MarkerPoint realPoint;

        for(Object currentAnchorWrapper : posesClone){


            AnchorWrapper aw = (AnchorWrapper)currentAnchorWrapper;


            if(aw != null) {

                Pose pose = aw.getPose();


                float localVectorX = pose.tx();
                float localVectorY = pose.ty();
                float localVectorZ = pose.tz();

                realPoint = new MarkerPoint();
                realPoint.realPoint = new MarkerPoint(localVectorX, localVectorY, localVectorZ);
                realPoint.realPoint.flagged = aw.endLine;


                // Without segment ends, the raw world position is used. With one, each point is
                // placed relative to the previous one: x advances along the segment direction
                // (reversed when the first segment is vertical), z drops by the height gained, and
                // y is set to 0, which lays the anchors flat on one plane.
                if(segment.start == null) { // no segment ends
                    realPoint.x = localVectorX;
                    realPoint.y = localVectorY;
                    realPoint.z = localVectorZ;
                }else{
                    // This runs only for the first anchor, which is measured from the segment
                    // start anchor. endAnchor must be set whenever startAnchor is.
                    if(planSessionStartMarker == null){
                        Pose startWorldPose = segment.start.getPose();
                        planSessionStartMarker = new MarkerPoint(startWorldPose);



                        Pose endWorldPose = segment.end.getPose();
                        planSessionEndMarker = new MarkerPoint(endWorldPose.tx() - startWorldPose.tx(), endWorldPose.ty() - startWorldPose.ty(), endWorldPose.tz() - startWorldPose.tz());
                    }

                    MarkerPoint newPoint = new MarkerPoint(localVectorX, localVectorY, localVectorZ);

                    MarkerPoint u = new MarkerPoint(newPoint.x - planSessionStartMarker.x, newPoint.y - planSessionStartMarker.y, newPoint.z - planSessionStartMarker.z);


                    // offset from the previous anchor projected on the segment direction
                    float pDis1 = MeasureUtils.dotProduct(planSessionEndMarker, u);
                    float pDis2 = MeasureUtils.vectorLength(planSessionEndMarker);

                    // Example: with a segment direction of (2,0,0) and an offset of (1,0.5,0),
                    // this gives 2 / 2 = 1, and z below drops by 0.5. If the start and end anchors
                    // coincide, pDis2 is 0 and the result is NaN or infinite.
                    float distanceFromStartingPoint = pDis1 / pDis2;
                    float reverseHeight = u.y;

                    int direction = 1;
                    if(points != null && points.size() > 0) {
                        // mPoint starts at the origin when points is empty, so with segment ends
                        // the first point lands at x = ±distance and z = -height.
                        mPoint = (MarkerPoint) points.get(points.size()-1);
                    }
                    if(isVertical){
                        direction = -1;
                    }

                    realPoint.x = mPoint.x + direction * distanceFromStartingPoint;
                    realPoint.y = 0;
                    realPoint.z = mPoint.z - reverseHeight;

                    // The next anchor is measured from this one, not from the segment start.
                    planSessionStartMarker = newPoint;
                    mPoint = realPoint;
                }

                realPoint.flagged = aw.endLine;

                points.add(realPoint);


            }
        }
    }

    /**
     * Scales the longer side of the box to 512 * 1.6 = 819.2 px. Example: a 4 by 2 box gives scale
     * 204.8, widthPx 819 and heightPx 409 after truncation.
     */
    private void computeScale(){

        float totalWidth = maxX - minX;
        float totalHeight = maxY - minY;
        aspectRatio = Math.max(totalWidth, totalHeight) / Math.min(totalWidth, totalHeight);
        scale = (512.0f * 1.6f) / Math.max(totalWidth, totalHeight);

        widthPx = (int)(totalWidth * scale);
        heightPx = (int)(totalHeight * scale);

        offsetX = 0;
        offsetY = 0;

    }

    /**
     * Draws label at the middle of the segment between the two pixel endPoints, rotated along it,
     * above the line or below it when bottom is true. A " m" substring is removed from the text
     * before measuring and drawing.
     */
    private void drawLabel(Canvas c, Paint p, String label, MarkerPoint s_mp, MarkerPoint end_mp, boolean bottom, float fontSize){


        Rect bounds = new Rect();
        String mVerticalMeasure = label.replace(" m","");
        p.setTextSize(fontSize);
        p.getTextBounds(mVerticalMeasure, 0, mVerticalMeasure.length(), bounds);
        int height = bounds.height();
        int width = bounds.width();

        // shrink the text until it fits in 80% of the segment length
        float distanceBetweenCorners = MeasureUtils.vectorDistance(end_mp.endPoint, s_mp.endPoint);
        // Example: on a 200 px segment the text may be at most 160 px wide. The size drops one
        // unit at a time and stops at 10 even if the text is still too wide.
        while( width > (80 * distanceBetweenCorners / 100) && fontSize > 10) {
            fontSize--;
            p.setTextSize(fontSize);
            p.getTextBounds(mVerticalMeasure, 0, mVerticalMeasure.length(), bounds);
            height = bounds.height();
            width = bounds.width();
        }


        float angle;

        // atan keeps the angle between -90 and 90 degrees, so the text never turns upside down; a
        // segment whose ends share an x value is drawn at 90 degrees.
        if(s_mp.endPoint.x != end_mp.endPoint.x){
            float l_tangente = (s_mp.endPoint.z - end_mp.endPoint.z) / (s_mp.endPoint.x - end_mp.endPoint.x);
            angle = (float)Math.atan(l_tangente);
        }else{
            angle = (float)Math.PI / 2;
        }
        angle = angle * 180 / (float)Math.PI;



        // save and restore keep this rotation from carrying over to the next label.
        c.save();

        MarkerPoint l_centerPoint = new MarkerPoint((s_mp.endPoint.x + end_mp.endPoint.x) / 2, 0, (s_mp.endPoint.z + end_mp.endPoint.z) / 2);
        c.rotate(angle, l_centerPoint.x, l_centerPoint.z);

        // The text is centred on the midpoint, with its baseline half a text height plus 5 px
        // above it, or 1.1 heights plus 5 px below it.
        if(bottom) {
            c.drawText(mVerticalMeasure, l_centerPoint.x - width / 2, l_centerPoint.z + height * 1.1f + 5, p);
        }else {
            c.drawText(mVerticalMeasure, l_centerPoint.x - width / 2, l_centerPoint.z - height * 0.5f - 5, p);
        }

        c.restore();
    }



    /**
     * Creates an ARGB bitmap sized widthPx and heightPx plus margin on both sides and fills it
     * white. It draws an 8 px black line between the endPoints of each consecutive pair whose
     * first point is not flagged, with a 5 px circle at each end. Plan x maps to canvas x and z
     * maps to canvas y.
     */
    private Bitmap createImage() {
        AppUtils.logDebug("createImage");

        Bitmap image = Bitmap.createBitmap((int)(widthPx + 2 * margin), (int)(heightPx + 2 * margin), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setAntiAlias(true);

        MarkerPoint mPoint1, mPoint2;


        for(int i = 0; i < points.size(); i++)
        {
            MarkerPoint markerPoint = (MarkerPoint)points.get(i);

            if(!markerPoint.flagged) {

                if((i+1) < points.size()) {
                        MarkerPoint nextMarkerPoint = (MarkerPoint)points.get(i+1);
                        mPoint1 = markerPoint.endPoint;
                        mPoint2 = nextMarkerPoint.endPoint;

                        canvas.drawLine(mPoint1.x, mPoint1.z, mPoint2.x, mPoint2.z, paint);

                        canvas.drawCircle(mPoint1.x, mPoint1.z, 5, paint);
                        canvas.drawCircle(mPoint2.x, mPoint2.z, 5, paint);
                }

            }

        }

        return image;
    }

    private void getMinAndMaxCoordinates() {
        AppUtils.logDebug("getMinAndMaxCoordinates");
        // The box is seeded from the first point, so points must be non-empty when this runs.
        MarkerPoint point = ((MarkerPoint) points.get(0)).startPoint;

        minX = point.x;
        maxX = minX;
        minY = point.z;
        maxY = minY;


        for(int i = 0; i < points.size(); i++)
        {
            point = ((MarkerPoint)points.get(i)).startPoint;

            float curX = point.x;
            float curY = point.z;

            if(curX < minX)
                minX = curX;
            if(curX > maxX)
                maxX = curX;
            if(curY < minY)
                minY = curY;
            if(curY > maxY)
                maxY = curY;
        }

        AppUtils.logDebug("minX = "+ minX);
        AppUtils.logDebug("maxX = "+ maxX);
    }



    /**
     * Returns -atan(dz/dx) in radians for the first segment, or 0 when there are fewer than two
     * points or the segment's dx is 0. Example: from (0,0,0) to (1,0,1) it returns -π/4.
     */
    private float firstLineAngle() {

        float firstLineAngle = 0;

        if(points.size() > 1) {
            MarkerPoint p1 = (MarkerPoint) points.get(0);
            MarkerPoint p2 = (MarkerPoint) points.get(1);

            MarkerPoint u = new MarkerPoint(p2.x - p1.x, p2.y - p1.y, p2.z - p1.z);
            if(u.x != 0) {
                firstLineAngle = -(float) Math.atan((u.z) / (u.x));
                AppUtils.logDebug("angleDebug LinesHelper getRotationAngleFirstLine() firstLineAngle = " + this.firstLineAngle);
                return firstLineAngle;
            }

        }
        return 0;
    }



    /**
     * Before rotating, it records the first segment's angle in the firstLineAngle field; north-up
     * mode resets that field to 0.
     */
    private void rotatePoints(ArrayList points, float angle) {

        if(points.size() > 1){
            MarkerPoint p1 = (MarkerPoint) points.get(0);
            MarkerPoint p2 = (MarkerPoint) points.get(1);
            MarkerPoint u = new MarkerPoint(p2.x - p1.x, p2.y - p1.y, p2.z - p1.z);
            if(u.x != 0) {
                firstLineAngle = firstLineAngle();
                AppUtils.logDebug("angleDebug LinesHelper rotate(points, angle) firstLineAngle = " + firstLineAngle);
            }
        }

        if(northUp){
            firstLineAngle = 0;
        }

        // rotate every point around the vertical axis
        for(Object item : points){
            ((MarkerPoint)item).rotateStartPoint(angle , new MarkerPoint(0.0f, 1.0f, 0.0f));
        }

    }

    /**
     * Writes LINE records from each point's raw world position in realPoint, with no header or
     * footer, and returns null when no consecutive pair is written. The check for the end of a run
     * reads realPoint.flagged.
     */
    public String toDxfDebug() {

        String dxf = null;
        MarkerPoint nextPoint;

        for(int i = 0; i < points.size(); i++)
        {
            MarkerPoint markerPoint = (MarkerPoint)points.get(i);
            MarkerPoint markerPointReal;
            markerPointReal = markerPoint.realPoint;


            if(!markerPointReal.flagged) {
                if((i+1) < points.size()) {
                    String dxfStart;
                    if (dxf != null) {
                        dxfStart = appendLine("0", dxf);
                    } else {
                        dxfStart = "0";
                    }


                    MarkerPoint nextMarkerPoint = (MarkerPoint)points.get(i+1);
                    nextPoint = nextMarkerPoint.realPoint;



                    dxf = appendLine("10", appendLine("default", appendLine("8", appendLine("LINE", dxfStart))));

                    dxf = appendLine("20", appendLine("" + markerPointReal.x, dxf));
                    dxf = appendLine("30", appendLine("" + -1 * markerPointReal.z, dxf));
                    dxf = appendLine("11", appendLine("" + markerPointReal.y, dxf));


                    dxf = appendLine("21", appendLine("" + nextPoint.x, dxf));
                    dxf = appendLine("31", appendLine("" + -1 * nextPoint.z, dxf));
                    dxf = appendLine("" + nextPoint.y, dxf);
                }
            }
        }


        AppUtils.logDebug("DXF output = " + dxf);
        return dxf;
    }

    /**
     * Wraps one LINE entity per drawn segment in an ENTITIES section and ends with ENDSEC and EOF,
     * each value on its own line. The coordinates are each point's x and its negated z. Example:
     * points (0,0,0) and (2,0,1) add 0, LINE, 8, default, 10, 0.0, 20, -0.0, 11, 2.0, 21, -1.0.
     */
    public String toDxf(){
        String dxf;
        MarkerPoint curPoint;
        MarkerPoint nextPoint;

        dxf = appendLine("SECTION", "0");
        dxf = appendLine("2", dxf);
        dxf = appendLine("ENTITIES", dxf);

        for(int i = 0; i < points.size(); i++)
        {
            MarkerPoint markerPoint = (MarkerPoint)points.get(i);


            if(!markerPoint.flagged) {

                if((i+1) <  points.size()) {
                    MarkerPoint nextMarkerPoint = (MarkerPoint)points.get(i+1);

                    curPoint = markerPoint;
                    nextPoint = nextMarkerPoint;

                    dxf = appendLine("0", dxf);
                    dxf = appendLine("LINE", dxf);
                    dxf = appendLine("8", dxf);
                    dxf = appendLine("default", dxf);
                    dxf = appendLine("10", dxf);
                    dxf = appendLine("" + curPoint.x, dxf);
                    dxf = appendLine("20", dxf);
                    dxf = appendLine("" + -1 * curPoint.z, dxf);
                    dxf = appendLine("11", dxf);
                    dxf = appendLine("" + nextPoint.x, dxf);
                    dxf = appendLine("21", dxf);
                    dxf = appendLine("" + -1 * nextPoint.z, dxf);


                }
            }

        }
        dxf = appendLine("0", dxf);
        dxf = appendLine("ENDSEC", dxf);
        dxf = appendLine("0", dxf);
        dxf = appendLine("EOF", dxf);

        return dxf;
    }



    /**
     * The measures are drawn onto the same bitmap that createImage returns.
     */
    public Bitmap getImageWithMeasures(boolean showMeasures, boolean addDate){
        AppUtils.logDebug("getImageWithMeasures");
        Bitmap image = createImage();
        if(showMeasures){
            AppUtils.logDebug("ajout des mesures");
            return drawMeasures(image, addDate);

        }

        return image;
    }


    /**
     * Treats the points as one closed polygon. It returns 0 when any point other than the last is
     * flagged, or when there are fewer than three points.
     */
    public float getArea() {
        MarkerPoint mp;
        int i;
        int points_count = 0;


        for (points_count = 0; points_count < points.size(); points_count++) {

            mp = (MarkerPoint) points.get(points_count);
            if(points_count < points.size() -1 && mp.flagged){
                return 0;
            }

        }

        if(points.size() < 3){
            return 0;
        }


        ArrayList points_clockWise = new ArrayList<>(points);
        points_clockWise.add((MarkerPoint)points.get(0));

        // close the polygon, then apply the shoelace formula
        float zerosum = 0.0f;
        float onesum = 0.0f;


        for (i = 0; i < points_clockWise.size() - 1; i++) {

            MarkerPoint mp0 = (MarkerPoint) points_clockWise.get(i);
            MarkerPoint mp1 = (MarkerPoint) points_clockWise.get(i + 1);

            zerosum += mp0.x * mp1.z;
            onesum += mp0.z * mp1.x;
        }

        // Example: a square (0,0), (2,0), (2,2), (0,2) in x,z gives zerosum 8 and onesum 0, so the
        // area is 4; abs makes the point order irrelevant.
        float area = (float) Math.abs((zerosum - onesum) / 2);

        return area;

    }

    /**
     * Sums the length of each consecutive pair whose first point is not flagged; the last point is
     * not joined back to the first.
     */
    public float getPerimeter() {
        float perimeter = 0;
        for(int i = 0; i < points.size()-1; i++)
        {
            MarkerPoint mp = (MarkerPoint)points.get(i);
            MarkerPoint nextMp = (MarkerPoint)points.get(i+1);
            if(!mp.flagged) {
                perimeter += MeasureUtils.vectorDistance(mp, nextMp);
            }
        }
        return perimeter;

    }

    /**
     * northUp is updated even when the list is too short. With more than one entry, the given list
     * itself becomes points and is renormalized, which rotates its startPoint values and
     * overwrites its endPoint values.
     */
    public void setLines(ArrayList _lines, boolean northUp){

        this.northUp = northUp;
        if(_lines.size() > 1){
            this.points = _lines;
            normalizeLines();
        }
    }
}
