package com.jalnoren.plugin.account.widget.pickers.util;

import java.util.Calendar;

/**
 * Date helpers of the wheel pickers.
 */
public class WheelDateUtils {

    /** Days in the month (1-12) of the year. */
    public static int calculateDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Cleared first so no field taken from now affects the result; month 2 gives 28 or 29,
        // depending on leap year.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // Calendar months start at 0.
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 1 gives "01"; two digits and more stay as they are. */
    public static String fillZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /** "01" gives 1. */
    public static int trimZero(String text) {
        // Surrounding spaces are trimmed; text that is not a number throws NumberFormatException.
        return Integer.parseInt(text.trim());
    }
}
