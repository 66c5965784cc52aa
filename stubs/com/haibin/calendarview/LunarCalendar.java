// Stand-in for haibin CalendarView (com.haibin:calendarview), not served by Maven Central.
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;

/**
 * Chinese lunar date text for a solar date, worked out with the platform's ChineseCalendar.
 */
public final class LunarCalendar {

    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private LunarCalendar() {
    }

    /**
     * The lunar day as text ("初五", "廿三"); on the first day of a lunar month the month's name
     * ("正月", "闰四月") instead.
     */
    public static String getLunarText(int year, int month, int day) {
        GregorianCalendar solar = new GregorianCalendar(year, month - 1, day);
        ChineseCalendar lunar = new ChineseCalendar(solar.getTime());
        int lunarMonth = lunar.get(ChineseCalendar.MONTH);
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        if (lunarDay == 1) {
            return (leap ? "闰" : "") + MONTHS[lunarMonth];
        }
        return dayText(lunarDay);
    }

    private static String dayText(int day) {
        switch (day) {
            case 10:
                return "初十";
            case 20:
                return "二十";
            case 30:
                return "三十";
            default:
                return DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
        }
    }
}
