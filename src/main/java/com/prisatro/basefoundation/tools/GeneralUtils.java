/*
 * Small string and date helpers.
 */
package com.prisatro.basefoundation.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GeneralUtils {

    public static boolean isNullOrZeroLenght(String str) {
        // Only null and the zero-length string count as empty; a string of spaces such as " " does
        // not.
        return str == null || str.length() == 0;
    }

    public static boolean isNotNullOrZeroLenght(String str) {
        return !isNullOrZeroLenght(str);
    }

    /**
     * 当前时间按给定格式输出，如 yyyy-MM-dd HH:mm:ss
     */
    public static String getRightNowDateString(String pattern) {
        // Builds a new formatter on each call, using the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
