/*
 * Checks the text that MeasureUtils and TimeFormatter produce for lengths, areas, unit conversions
 * and clock times. Each group of assertions first writes the unit or clock style into MyApp's
 * static fields.
 */
package com.garnenor.camtoplanfree;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ar.TimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class MeasureFormatTest {

    /**
     * Metres per inch. The fraction cases give lengths in inches and multiply them by this, since
     * formatLength takes metres.
     */
    private static final float INCH = 0.0254f;

    @Before
    public void setUp() {
        MyApp.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void metricLengthsAndAreas() {
        MyApp.distanceUnit = "m";

        assertEquals("1.23 m", MeasureUtils.formatLength(1.2345f));
        assertEquals("1.2 m", MeasureUtils.formatLengthWithPrecision(1.2345f, 1));
        assertEquals("12.5m\u00B2", MeasureUtils.formatArea(12.5f));
        MyApp.distanceUnit = "cm";
        // 10 m² is 10 × 100 × 100 = 100000 cm².
        assertEquals("100000.0 sq cm", MeasureUtils.formatArea(10f));
        assertEquals(328.084f, MeasureUtils.convertUnits(100, "m", "ft"), 1e-3);
    }

    @Test
    public void feetAndInchesWithFractions() {
        MyApp.distanceUnit = "frac";

        // 67.375 in is 5 ft 7.375 in, shown as 7 3/8. With 60.5 in the zero whole inches are
        // dropped. 63.97 in and 71.97 in round to 64 in and 72 in, so the last carries into a
        // whole 6 ft.
        assertEquals("5' 7 3/8\"", MeasureUtils.formatLength(67.375f * INCH));
        assertEquals("5' 1/2\"", MeasureUtils.formatLength(60.5f * INCH));
        assertEquals("5'", MeasureUtils.formatLength(60f * INCH));
        assertEquals("5' 4\"", MeasureUtils.formatLength(63.97f * INCH));
        assertEquals("6'", MeasureUtils.formatLength(71.97f * INCH));
        // 10 / 0.3048² ≈ 107.64 sq ft.
        assertEquals("107.64 sq ft", MeasureUtils.formatArea(10f));
    }

    @Test
    public void timesFollowTheUsersFormat() {
        MyApp.timeFormat = "24 h";
        assertEquals("9:05", TimeFormatter.formatTime(9, 5, false));
        assertEquals("23:40", TimeFormatter.formatTime(23, 40, false));

        MyApp.timeFormat = "AM/PM";
        // Midnight shows as 12 AM and noon as 12 PM. With the last argument true, the minutes and
        // the space are dropped.
        assertEquals("12:00 AM", TimeFormatter.formatTime(0, 0, false));
        assertEquals("12:30 PM", TimeFormatter.formatTime(12, 30, false));
        assertEquals("1:07 PM", TimeFormatter.formatTime(13, 7, false));
        assertEquals("1PM", TimeFormatter.formatTime(13, 7, true));
    }
}
