/*
 * Formats lengths and areas according to the global MyApp.distanceUnit and provides the vector
 * math used on AR points. Lengths enter in meters and are converted through unitFactor, which
 * gives units per meter. Areas are converted by taking the square root, converting that length and
 * squaring it. The "frac" setting sends length text to the imperial fraction formatter, while
 * getUnit treats it as feet for conversions and labels. The rest are stateless helpers: distances
 * between MarkerPoints and ARCore poses, dot and cross products, axis rotation, and an ARCore
 * availability check.
 */
package com.garnenor.camtoplanfree;

import android.content.Context;
import android.util.Log;

import com.google.ar.core.ArCoreApk;
import com.google.ar.core.Pose;

import cb.AnchorWrapper;
import app.ar.AppUtils;
import app.ar.ImperialLengthFormatter;
import app.ar.MarkerPoint;

/**
 * Common measurement utilities, shared code.
 */

public abstract class MeasureUtils
{
    /**
     * Uses the decimal count that getPrecision ties to the current unit.
     */
    public static String formatLength(float meters)
    {
        return formatLengthWithPrecision(meters, getPrecision());
    }

    /**
     * Example: 1.234 m with unit cm and precision 1 becomes 123.4 and prints "123.4 cm". Under
     * "frac" the precision is ignored and the fraction formatter is used.
     */
    public static String formatLengthWithPrecision(float meters, int precision)
    {
        if (!MyApp.distanceUnit.equals("frac")) {
            return roundTo(convertFromMeters(meters), precision) + " " + getUnit();
        } else {
            return ImperialLengthFormatter.metersToFeetInches(meters);
        }
    }

    /**
     * "m" keeps metric text, "frac" uses fractions, and every other unit value falls through to
     * formatFeetInches.
     */
    public static String formatLengthForUnit(float meters)
    {
        if (MyApp.distanceUnit.equals("m")) {
            return formatLength(meters);
        }
        if (MyApp.distanceUnit.equals("frac")) {
            return ImperialLengthFormatter.metersToFeetInches(meters);
        }
        return formatFeetInches(meters);
    }

    /**
     * Because getUnit maps "frac" to "ft", only the "m" setting yields metric text here; every
     * other setting gives decimal feet and inches rather than fractions.
     */
    public static String formatMetricOrFeetInches(float meters, int precision)
    {
        if (getUnit().equals("m")) {
            return formatLengthWithPrecision(meters, precision);
        }
        return formatFeetInches(meters);
    }

    // Formats as whole feet followed by the remaining inches, e.g. 5'3.5"
    public static String formatFeetInches(float meters)
    {
        // 1.6 m gives 62.99 in, rounded to 63.0 before the split, so 5 whole feet and 3.0 in:
        // 5'3.0".
        float inches = roundTo(meters * 100.0f / 2.54f, 1);
        // The int cast drops the fraction of a foot, and the remainder keeps the tenths of an
        // inch.
        int feet = (int) (inches / 12.0f);
        return feet + "'" + roundTo(inches - feet * 12.0f, 1) + "\"";
    }


    /**
     * unitFactor gives units per meter, so dividing by the input factor yields meters and
     * multiplying by the output factor yields the target: 250 cm to m is 1 / 100 * 250 = 2.5.
     */
    public static float convertUnits(float inValue, String inUnits, String outUnits)
    {
        return unitFactor(outUnits) / unitFactor(inUnits) * inValue;
    }

    public static float convertFromMeters(float distanceMeters)
    {
        return convertUnits(distanceMeters, "m", getUnit());
    }

    /**
     * Square root, then length conversion, then square, so the length factor applies twice: 10 m²
     * in ft is 3.162 m, then 10.375 ft, then 107.64 sq ft. A negative input gives NaN.
     */
    public static float convertArea(float squareMeters)
    {
        float converted = convertUnits((float) Math.pow(squareMeters, 0.5), "m", getUnit());
        return converted * converted;
    }

    /**
     * Factors are units per meter; any unrecognized string, "frac" included, counts as meters.
     */
    public static float unitFactor(String units)
    {
        if (units.equals("m")) return 1.0f;
        else if (units.equals("cm")) return 100.0f;
        else if (units.equals("mm")) return 1000.0f;
        else if (units.equals("in")) return 39.3701f;
        else if (units.equals("ft")) return 3.28084f;
        else if (units.equals("yd")) return 1.093613f;
        else return 1;
    }

    /**
     * Scales by 10^decimals, rounds half up to a whole number and scales back: 3.14159 with 2
     * decimals gives 314.159, then 314, then 3.14.
     */
    public static float roundTo(float value, int decimals)
    {
        return (float) (Math.round(value * Math.pow(10, decimals)) / Math.pow(10, decimals));
    }

    /**
     * Null, empty or unrecognized units, "frac" among them, use 2 decimals.
     */
    public static int getPrecision()
    {
        String point_unit = MyApp.distanceUnit;
        int decimals = 2;
        if (point_unit != null && point_unit.length() > 0)
        {
            if (point_unit.equals("mm")) decimals = 0;
            else if (point_unit.equals("cm")) decimals = 1;
            else if (point_unit.equals("m")) decimals = 2;
            else if (point_unit.equals("ft")) decimals = 2;
            else if (point_unit.equals("in"))
            { //imperial
                decimals = 1;
            }
            else if (point_unit.equals("yd"))
            { //imperial
                decimals = 2;
            }
        }
        return decimals;
    }

    public static String getUnit()
    {
        String unit = MyApp.distanceUnit;
        // "frac" is shown as fractions elsewhere, but conversions and labels need a real unit, so
        // it counts as feet. MyApp.distanceUnit must not be null here.
        if (unit.equals("frac"))
        {
            unit = "ft";
        }
        return unit;
    }

    /**
     * Straight-line distance between two points.
     */
    public static float vectorDistance(MarkerPoint v1, MarkerPoint v2)
    {
        float x = v1.x - v2.x;
        float y = v1.y - v2.y;
        float z = v1.z - v2.z;
        return (float) Math.sqrt(x * x + y * y + z * z);
    }


    public static String formatArea(float meters)
    {
        return formatAreaWithPrecision(meters, getPrecision());
    }

    /**
     * The argument is an area in square meters despite its name. With "m" the unit is followed by
     * a superscript two and no space; other units read like "107.6 sq ft".
     */
    public static String formatAreaWithPrecision(float meters, int precision)
    {
        float realmetres = convertArea(meters);
        String unit = getUnit();
        if (unit.equals("m"))
        {
            return roundTo(realmetres, precision) + unit + "\u00B2";
        } else
        {
            return roundTo(realmetres, precision) + " sq " + unit;
        }
    }

    /**
     * Same Euclidean distance as poseDistance, taken from the translation of each anchor's pose,
     * with the start translation and the result written to the debug log.
     */
    public static float anchorDistance(AnchorWrapper a, AnchorWrapper b)
    {
        Pose startPose = a.getPose();
        Pose endPose = b.getPose();

        AppUtils.logDebug("getDistanceBetweenAnchors startPose.tx() "+startPose.tx());
        AppUtils.logDebug("getDistanceBetweenAnchors startPose.ty() "+startPose.ty());
        AppUtils.logDebug("getDistanceBetweenAnchors startPose.tz() "+startPose.tz());

        float dx = startPose.tx() - endPose.tx();
        float dy = startPose.ty() - endPose.ty();
        float dz = startPose.tz() - endPose.tz();
        AppUtils.logDebug("dz = "+dz);

        float distanceMeters = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        AppUtils.logDebug("getDistanceBetweenAnchors distanceMeters "+distanceMeters);
        return distanceMeters;
    }

    public static float poseDistance(final Pose poseA, final Pose poseB)
    {
        final float startX = poseA.tx();
        final float startY = poseA.ty();
        final float startZ = poseA.tz();
        final float endX = poseB.tx();
        final float endY = poseB.ty();
        final float endZ = poseB.tz();

        final float diffX = startX - endX;
        final float diffY = startY - endY;
        final float diffZ = startZ - endZ;

        return (float) Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ);
    }

    /**
     * Only the not-capable answer counts as unsupported; transient answers such as still checking
     * or unknown are treated as supported.
     */
    public static boolean isArCoreSupported(Context context)
    {
        ArCoreApk.Availability availability = ArCoreApk.getInstance().checkAvailability(context);

        Log.i("MyApp", "ARCore availability check returned [" + availability + "]");

        return availability != ArCoreApk.Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE;
    }


    /**
     * Length measured as the distance from the origin.
     */
    public static float vectorLength(MarkerPoint v)
    {
        float start_x = 0, start_y = 0, start_z = 0;
        return vectorDistance(v, new MarkerPoint(start_x, start_y, start_z));
    }

    public static float getRemainingX()
    {
        // With aCountScore 0.8 and oCountScore 0.25 this gives 0.8 * 0.75 = 0.6.
        return (MyApp.aCountScore * (1.0f - MyApp.oCountScore));
    }

    public static float dotProduct(MarkerPoint a, MarkerPoint b)
    {
        return (a.x * b.x + a.y * b.y + a.z * b.z);
    }

    /**
     * Right-handed cross product; swapping the arguments negates the result.
     */
    public static MarkerPoint crossProduct(MarkerPoint a, MarkerPoint b)
    {
        return new MarkerPoint((a.y * b.z - a.z * b.y), (a.z * b.x - a.x * b.z), (a.x * b.y - a.y * b.x));
    }

    /**
     * replaceAll takes a regex, so the bar is escaped to match itself: "A|B/C" becomes "A B C".
     */
    public static String stripSeparators(String in)
    {
        String out = in.replaceAll("\\|", " ");
        out = out.replaceAll("/", " ");
        return out;
    }

    /**
     * unit_direction must have length one for the formula to keep v's length. Example: v (1,0,0),
     * axis (0,0,1) and angle π/2 give cos 0, u × v = (0,1,0), sin 1 and dot 0, so the result is
     * (0,1,0).
     */
    public static MarkerPoint rotateVector(MarkerPoint v, float zAngle, MarkerPoint unit_direction)
    {
        // Rotates v about the unit axis unit_direction by zAngle radians:
        //   cos(a) * v + sin(a) * (u x v) + (1 - cos(a)) * (u . v) * u

        double angleRadians = zAngle;
        MarkerPoint rotated_p1 = new MarkerPoint((float) Math.cos(angleRadians) * v.x, (float) Math.cos(angleRadians) * v.y, (float) Math.cos(angleRadians) * v.z);
        MarkerPoint crossResult_u_c_p1 = crossProduct(unit_direction, v);
        MarkerPoint rotated_u_c_p2 = new MarkerPoint((float) Math.sin(angleRadians) * crossResult_u_c_p1.x, (float) Math.sin(angleRadians) * crossResult_u_c_p1.y, (float) Math.sin(angleRadians) * crossResult_u_c_p1.z);
        float dotProductUXP = (1.0f - (float) Math.cos(angleRadians)) * dotProduct(unit_direction, v);
        MarkerPoint rotated_u_pd_c_p3 = new MarkerPoint(dotProductUXP * unit_direction.x, dotProductUXP * unit_direction.y, dotProductUXP * unit_direction.z);
        return new MarkerPoint(rotated_p1.x + rotated_u_c_p2.x + rotated_u_pd_c_p3.x, rotated_p1.y + rotated_u_c_p2.y + rotated_u_pd_c_p3.y, rotated_p1.z + rotated_u_c_p2.z + rotated_u_pd_c_p3.z);
    }

    /**
     * Mirror of getRemainingX with the two scores swapped: 0.25 * (1 - 0.8) = 0.05 for the same
     * values.
     */
    public static float getRemainingY()
    {
        return MyApp.oCountScore * (1.0f - MyApp.aCountScore);
    }
}
