/*
 * Formats times and dates for display. formatTime writes an hour and minute in 24-hour or 12-hour
 * style according to MyApp.timeFormat. formatDate writes a medium localized date in the default
 * zone and locale. formatDateTime parses a timestamp string and joins the two results with " - ".
 */
package app.ar;

import com.garnenor.camtoplanfree.MyApp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public abstract class TimeFormatter {

    public static String formatTime(int hour, int minutes, boolean skipMinutes) {
        AppUtils.logDebugTagged("MyApp", "LocationObject convertHourAndMinutesInUserFormat(int theLocalHour,int theLocalMinutes)");

        String theLocalHourStr = "" + hour;
        String theLocalMinutesStr = "" + minutes;
        String ampm = "";

        AppUtils.logDebugTagged("MyApp", "Location.java convertHourAndMinutesInUserFormat(int theLocalHour,int theLocalMinutes) TAG 2");

        String currentTimeFormat;
        if(MyApp.timeFormat != null) {
            currentTimeFormat = MyApp.timeFormat;
        }
        else {
            // With no setting stored, 24-hour output is the default.
            currentTimeFormat = "24 h";
        }

        String theLocalizedDateTime = "";
        //default format is 24 hours
        if ((currentTimeFormat== null)|| (currentTimeFormat.equals("24 h"))) {
            //military format
            AppUtils.logDebugTagged("MyApp", "Location.java convertHourAndMinutesInUserFormat(int theLocalHour,int theLocalMinutes) TAG 3");

            // The hour is not padded but the minutes are, so 9 and 5 give "9:05".
            theLocalizedDateTime = (
                    (hour < 10 ? "" + theLocalHourStr :
                            theLocalHourStr) +
                            ":"
                            + ( minutes< 10 ? "0" + theLocalMinutesStr : theLocalMinutesStr)
            );
        }
        else {
            AppUtils.logDebugTagged("MyApp", "Location.java convertHourAndMinutesInUserFormat(int theLocalHour,int theLocalMinutes) TAG 4");
            // minutes / 60 is integer division and is 0 for minutes 0–59, so this effectively
            // tests hour < 12.
            if ((hour + (minutes / 60)) < 12) {
                ampm = "AM";
                // Midnight reads as 12, so 0 and 30 give "12:30 AM".
                if (hour == 0) {
                    //set to 12 AM
                    hour = 12;
                }
            } else {
                ampm = "PM";
            }

            // Hours 13–23 drop by 12, so 13:05 becomes "1:05 PM"; 12 stays as 12 PM.
            if (hour > 12) {
                hour = hour - 12;
            }

            String newHour = "" + hour;

            if (hour < 10 && !skipMinutes) {
                newHour= "" + newHour;
            }

            String newMinutes = minutes < 10 ? "0" + theLocalMinutesStr : theLocalMinutesStr;

            if(!skipMinutes) {
                theLocalizedDateTime = newHour + ":" + newMinutes + " " + ampm;
            } else {
                // Without minutes there is no space, so 13 gives "1PM".
                theLocalizedDateTime = newHour + ampm;
            }
        }
        AppUtils.logDebugTagged("MyApp", "Location.java convertHourAndMinutesInUserFormat(int theLocalHour,int theLocalMinutes) TAG 5");
        return theLocalizedDateTime;
    }
	public static String formatDate(int year, int month, int dayOfMonth) {
        ZoneId theTimeZone = ZoneId.systemDefault();
        // Midnight of the given day; month runs 1–12, as LocalDateTime.of expects.
        ZonedDateTime dateTime = ZonedDateTime.of(LocalDateTime.of(year, month, dayOfMonth, 0, 0), theTimeZone);
        Locale locale = Locale.getDefault();
        return dateTime.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale));
    }

    public static String formatDateTime(String dateTime) {
        // The input must match this pattern, with an ISO offset such as +02:00 or Z after the
        // milliseconds.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS XXX");
        // If parsing fails, this current time stays in place, so the output shows the present
        // moment.
        Date date = new Date();
        try {
            date = formatter.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Calendar reads the parsed instant in the default zone, so the fields below are local
        // time.
        Calendar calobj = Calendar.getInstance();
        calobj.setTime(date);

        int year  = calobj.get(Calendar.YEAR);
        // Calendar months are 0-based; adding 1 matches formatDate's 1–12 range.
        int month = calobj.get(Calendar.MONTH) + 1;
        int day   = calobj.get(Calendar.DAY_OF_MONTH);

        int hours       = calobj.get(Calendar.HOUR_OF_DAY);
        int minutes     = calobj.get(Calendar.MINUTE);

        String theTime = TimeFormatter.formatTime(hours, minutes, false);
        String theDate = TimeFormatter.formatDate(year, month, day);

        return theDate + " - " + theTime;
    }
}
