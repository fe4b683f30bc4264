/*
 * Formats the current time with the caller's format, including its pattern and time zone.
 */
package com.iw.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static String getCurrentTimeInString(SimpleDateFormat format) {
        return format.format(new Date());
    }
}
