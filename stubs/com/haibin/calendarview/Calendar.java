// Stand-in for haibin CalendarView (com.haibin:calendarview), not served by Maven Central.
package com.haibin.calendarview;

import java.io.Serializable;

/**
 * One day of the calendar view (month is 1-based).
 */
public final class Calendar implements Serializable, Comparable<Calendar> {

    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** The lunar date text of this day. */
    public String getLunar() {
        return LunarCalendar.getLunarText(year, month, day);
    }

    /** Days from the other day to this one (positive when this one is later). */
    public int differ(Calendar calendar) {
        if (calendar == null) {
            return 0;
        }
        return (int) (toEpochDay() - calendar.toEpochDay());
    }

    long toEpochDay() {
        return java.time.LocalDate.of(year, month, day).toEpochDay();
    }

    /** Orders by date; the result is the number of days from the other day to this one. */
    @Override
    public int compareTo(Calendar calendar) {
        return (int) (toEpochDay() - calendar.toEpochDay());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    /** The date as yyyyMMdd, the key setSchemeDate maps by. */
    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}
