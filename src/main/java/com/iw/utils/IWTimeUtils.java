/*
 * Turns a server timestamp string into a short label: today, yesterday or the day before plus
 * HH:mm, otherwise a month-day-hour-minute slice of the string. Parsing and comparison both use
 * the device's default time zone.
 */
package com.iw.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IWTimeUtils {
    public static String getFormatTime(String timeStr) {
        String result = "";

        // Every T becomes a space, so an ISO-style date and time separated by T matches the
        // pattern below.
        if (timeStr.contains("T"))
            timeStr = timeStr.replace("T", " ");

        //String转long
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(timeStr);
            long timeLong = date.getTime();

            SimpleDateFormat sdf_day = new SimpleDateFormat("dd");
            SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
            SimpleDateFormat sdf_month = new SimpleDateFormat("MM");

            Date today = new Date(System.currentTimeMillis());
            Date otherDay = new Date(timeLong);

            // Day, month and year are compared as calendar fields, not by elapsed time, so the
            // first of a month versus the last day of the previous month has monthDiff 1 and falls
            // to the default branch.
            int dayDiff = Integer.parseInt(sdf_day.format(today)) - Integer.parseInt(sdf_day.format(otherDay));
            int monthDiff = Integer.parseInt(sdf_month.format(today)) - Integer.parseInt(sdf_month.format(otherDay));
            int yearDiff = Integer.parseInt(sdf_year.format(today)) - Integer.parseInt(sdf_year.format(otherDay));

            if (dayDiff == 0 && monthDiff == 0 && yearDiff == 0) {//今天
                result = "今天 " + getHourAndMin(timeLong);
            } else if (dayDiff == 1 && monthDiff == 0 && yearDiff == 0) {//昨天
                result = "昨天 " + getHourAndMin(timeLong);
            } else if (dayDiff == 2 && monthDiff == 0 && yearDiff == 0) {//前天
                result = "前天 " + getHourAndMin(timeLong);
            } else {//其他
                // Characters 5 to 15 of the normalized string, which for the expected pattern is
                // "MM-dd HH:mm"; parsing succeeded, so the string is at least that long.
                result = timeStr.substring(5, 16);
            }
        } catch (ParseException e) {
            // An unparseable string yields the empty string.
            e.printStackTrace();
        }
        return result;
    }

    public static String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }
}
