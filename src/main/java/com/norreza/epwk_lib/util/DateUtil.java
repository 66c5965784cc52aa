/*
 * Converts between date strings, Date objects and epoch milliseconds, measures gaps in days or
 * minutes, and finds month and week boundaries around now or around a parsed date. Most static
 * helpers build their own SimpleDateFormat per call, but several reassign the shared static format
 * field right before using it, so that field only holds whichever pattern was set last. Instance
 * methods are reached through the lazily created getInstance singleton and share the calendar
 * field, which the now-reading getters replace and getDateFromCurDate reuses. Parse failures are
 * mostly printed and replaced by the current time or a zero result; only methods declared to throw
 * Exception propagate them.
 */
package com.norreza.epwk_lib.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

    /**
     * Singleton holder, created on the first getInstance call and returned unchanged afterwards.
     */
    private static DateUtil dateUtil;
    /**
     * Shared formatter that many static methods overwrite with their own pattern before formatting
     * or parsing, so no method depends on what it held before.
     */
    private static SimpleDateFormat format;
    /**
     * Indexed 0 for Sunday through 6 for Saturday, which is Calendar.DAY_OF_WEEK minus one, since
     * Calendar numbers Sunday as 1.
     */
    String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private DateUtil() {

    }

    public static DateUtil getInstance() {
        if (dateUtil == null) {
            dateUtil = new DateUtil();
        }
        return dateUtil;
    }

    /**
     * Both inputs must match yyyy-MM-dd HH:mm:ss; the gap is split into days, hours and minutes,
     * with seconds dropped. For example, a gap of 90,061,000 ms is 1 day, 1 hour, 1 minute and 1
     * second, and it gives "1天1小时1分钟".
     */
    public static String dateDiff(String startTime, String endTime) {
        // Empty input yields "0分钟", while equal parsed times reach the under-a-minute branch and
        // yield "1分钟".
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return "0分钟";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff;
        try {
            diff = format.parse(endTime).getTime() - format.parse(startTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure counts as a zero gap, so it ends up as "1分钟".
            diff = 0;
        }
        long day = diff / (1000 * 60 * 60 * 24);
        long rest = diff % (1000 * 60 * 60 * 24);
        long hour = rest / (1000 * 60 * 60);
        long min = rest % (1000 * 60 * 60) / (1000 * 60);
        // Once days are non-zero, hours and minutes are always shown, even when they are zero. A
        // negative gap keeps its sign: minus 30 minutes gives day 0 and hour 0, min -30, and so
        // "-30分钟".
        if (day != 0) {
            return day + "天" + hour + "小时" + min + "分钟";
        }
        if (hour != 0) {
            return hour + "小时" + min + "分钟";
        }
        // 不足一分钟按一分钟显示
        if (min == 0) {
            return "1分钟";
        }
        return min + "分钟";
    }

    /**
     * 两个时间相差的分钟数
     */
    public static String dateTimeAddToStr(String dateOne, String dateTwo) {
        // Returns dateOne minus dateTwo in whole minutes, truncated toward zero: 10:05:59 minus
        // 10:00:00 is 359 s, giving "5". A parse failure gives "0".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long minutes;
        try {
            minutes = (format.parse(dateOne).getTime() - format.parse(dateTwo).getTime()) / (1000 * 60);
        } catch (ParseException e) {
            e.printStackTrace();
            minutes = 0;
        }
        return String.valueOf(minutes);
    }

    public static String getCurrentDate() {
        long date = System.currentTimeMillis();
        Date date1 = new Date(date);
        format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date1);
    }

    public static String getCurrentTime() {
        long date = System.currentTimeMillis();
        Date date1 = new Date(date);
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date1);
    }

    /**
     * Formats the instant as its local calendar day and parses that text back through
     * getStringToDate, yielding the millisecond value of that day's local midnight.
     */
    public static long getCurrentLong(Long mlong) {
        Date date = new Date(mlong);
        format = new SimpleDateFormat("yyyy-MM-dd");
        String d = format.format(date);
        return getStringToDate(d, "yyy-MM-dd");
    }

    /**
     * Because date starts as new Date(), a parse failure returns the current time's milliseconds
     * instead of throwing.
     */
    public static long getStringToDate(String time, String format1) {
        format = new SimpleDateFormat(format1, Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Whole days from whichData up to today, positive when whichData lies in the past; a parse
     * failure returns 0.
     */
    public static long getTodaySub(String whichData) {

        long diff = 0;
        long days = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date who = format.parse(whichData);
            // Today is round-tripped through its yyyy-MM-dd text so both values are local
            // midnights and the time of day drops out of the difference.
            Date now = format.parse(DateUtil.getCurrentDate());
            diff = now.getTime() - who.getTime();
            days = diff / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Locale.CHINA makes the EEEE field print Chinese weekday names.
     */
    public static String getCurrentTimeWeek() {
        long date = System.currentTimeMillis();
        Date date1 = new Date(date);
        format = new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA);
        return format.format(date1);
    }

    public static String getMonthOne() {
        String month = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cale = Calendar.getInstance();
        // Adding zero months leaves the calendar unchanged, so only the day-of-month change below
        // takes effect.
        cale.add(Calendar.MONTH, 0);
        cale.set(Calendar.DAY_OF_MONTH, 1);
        month = format.format(cale.getTime());
        return month;
    }

    /**
     * Parses currentdate, moves it by month months (negative goes back) and returns day 1 of that
     * month in outputFormat; unparseable input is measured from now instead.
     */
    public static String getMonthOne(String currentdate, String inputFormat, String outputFormat, int month) {
        String last = "";
        SimpleDateFormat outf = new SimpleDateFormat(outputFormat, Locale.CHINA);
        format = new SimpleDateFormat(inputFormat, Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(currentdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
        cale.add(Calendar.MONTH, month);
        cale.set(Calendar.DAY_OF_MONTH, 1);
        last = outf.format(cale.getTime());
        return last;
    }

    public static String getMonthLast() {
        String month = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cale = Calendar.getInstance();
        cale.set(Calendar.DAY_OF_MONTH, cale.getActualMaximum(Calendar.DAY_OF_MONTH));
        month = format.format(cale.getTime());
        return month;
    }

    /**
     * The month is added before the day is chosen, so getActualMaximum reads the target month. Day
     * 31 moved forward into a 30-day month is clamped to 30 by add, then set to that month's
     * maximum of 30.
     */
    public static String getMonthLast(String currentdate, String inputFormat, String outputFormat, int month) {
        String last = "";
        SimpleDateFormat outf = new SimpleDateFormat(outputFormat, Locale.CHINA);
        format = new SimpleDateFormat(inputFormat, Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(currentdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
        cale.add(Calendar.MONTH, month);
        cale.set(Calendar.DAY_OF_MONTH, cale.getActualMaximum(Calendar.DAY_OF_MONTH));
        last = outf.format(cale.getTime());
        return last;
    }

    /**
     * Returns the day after the parsed date, keeping its time of day, in outputFormat; unparseable
     * input gives tomorrow relative to now.
     */
    public static String getNext(String currentdate, String inputFormat, String outputFormat) {
        SimpleDateFormat outf = new SimpleDateFormat(outputFormat, Locale.CHINA);
        format = new SimpleDateFormat(inputFormat, Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(currentdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        new SimpleDateFormat("yyyy-MM-dd");
        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
        cale.add(Calendar.DATE, 1);
        return outf.format(cale.getTime());
    }

    /**
     * Mirror of getNext that steps back one day, with the same now fallback on parse failure.
     */
    public static String getPre(String currentdate, String inputFormat, String outputFormat) {
        SimpleDateFormat outf = new SimpleDateFormat(outputFormat, Locale.CHINA);
        format = new SimpleDateFormat(inputFormat, Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(currentdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
        cale.add(Calendar.DATE, -1);
        return outf.format(cale.getTime());
    }

    public static String getPreMonthFirst() {
        String preMonth = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cale = Calendar.getInstance();
        // Stepping back a month clamps an overflowing day, such as 31 into a 30-day month, before
        // day 1 is set.
        cale.add(Calendar.MONTH, -1);
        cale.set(Calendar.DAY_OF_MONTH, 1);
        preMonth = format.format(cale.getTime());
        return preMonth;
    }


    public static String getPreMonthLast() {
        String lastMonth = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cale = Calendar.getInstance();
        cale.add(Calendar.MONTH, -1);
        // getActualMaximum is read after the month shift, so it gives the previous month's length,
        // such as 28 or 29 for February.
        cale.set(Calendar.DAY_OF_MONTH, cale.getActualMaximum(Calendar.DAY_OF_MONTH));
        lastMonth = format.format(cale.getTime());
        return lastMonth;
    }

    public static String getWeekFirst() {
        String first = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cale = Calendar.getInstance();
        // Which Monday this picks depends on the default locale's first day of week. Where weeks
        // start on Sunday, calling it on a Sunday yields the following day.
        cale.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        first = format.format(cale.getTime());
        return first;
    }

    public static String getWeekLast() {
        String last = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cale = Calendar.getInstance();
        // Moves forward one week, then picks the Sunday that lies in that week under the default
        // locale's week definition.
        cale.add(Calendar.WEEK_OF_MONTH, 1);
        cale.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        last = format.format(cale.getTime());
        return last;
    }

    public static String getPreWeekFirst() {
        String first = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cale = Calendar.getInstance();
        // Steps back one week and returns that week's Monday, with the same dependence on the
        // locale's week start.
        cale.add(Calendar.WEEK_OF_MONTH, -1);
        cale.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        first = format.format(cale.getTime());
        return first;
    }


    public static String getPreWeekLast() {
        String last = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cale = Calendar.getInstance();
        // Adding zero weeks leaves the calendar unchanged, so the Sunday chosen lies within the
        // current week.
        cale.add(Calendar.WEEK_OF_MONTH, 0);
        cale.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        last = format.format(cale.getTime());
        return last;
    }

    public static String getYesterday() {
        String yesterday = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cale = Calendar.getInstance();
        cale.add(Calendar.DATE, -1);
        yesterday = format.format(cale.getTime());
        return yesterday;
    }

    /**
     * flag 1 moves day days forward from now, and any other flag moves back. Because Calendar is
     * lenient by default, an out-of-range day of month rolls over: day 30 plus 5 becomes 35 and
     * resolves to early next month.
     */
    public Date getDateFromCurDate(int day, int flag) {

        // Lazily creates the shared calendar field, which the now-getters below may already have
        // replaced.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.setTime(new Date());
        if (flag == 1) {
            // 往后推若干天
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + day);
        } else {
            // 往前推若干天
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - day);
        }
        return calendar.getTime();
    }

    /**
     * Maps Sunday to 0 and Monday to 1 through Saturday at 6, the same scheme as the weeks array;
     * unparseable input throws ParseException.
     */
    public static int dayForWeek(String pTime) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(pTime));
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            return 0;
        } else {
            return c.get(Calendar.DAY_OF_WEEK) - 1;
        }
    }

    /**
     * Formats the date days days before today using getDateFromCurDate's backward branch.
     */
    public String getBeforeDate(int days) {
        Date time = getDateFromCurDate(days, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(time);
    }

    public String getAfterDate(int days) {
        Date time = getDateFromCurDate(days, 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(time);
    }

    /**
     * Instance calendar shared by getDateFromCurDate and the now-getters; each getter replaces it
     * with a fresh instance.
     */
    private Calendar calendar;

    public String getCurrentWeekDayStr() {
        // DAY_OF_WEEK runs 1 to 7, so subtracting one maps Sunday (1) to weeks[0].
        return weeks[getWeekDay() - 1];
    }

    /**
     * Round-trips mTime through yyyy-MM-dd. Lenient parsing accepts single-digit month or day and
     * the output is zero-padded; empty or unparseable input falls back through parseDate to today.
     */
    public static final String parseDateToDays(final String mTime) {
        SimpleDateFormat formFromat = new SimpleDateFormat("yyyy-MM-dd");
        final Date parseDate = parseDate(formFromat.toPattern(),
                mTime);
        SimpleDateFormat toFromat = new SimpleDateFormat("yyyy-MM-dd");

        return toFromat.format(parseDate);
    }


    public static String getDateToString(long time) {
        Date d = new Date(time);
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(d);
    }


    public static String getDateToMonth(long time) {
        Date d = new Date(time);
        format = new SimpleDateFormat("yyyy-MM");
        return format.format(d);
    }

    public static String getDateTo3String(long time) {
        Date d = new Date(time);
        format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(d);
    }

    /**
     * Reduces a full timestamp to month, day, hours and minutes; empty or unparseable input shows
     * the current time.
     */
    public static final String parseDateToMinsWithoutYear(final String mTime) {
        SimpleDateFormat formFromat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final Date parseDate = parseDate(formFromat.toPattern(),
                mTime);
        SimpleDateFormat toFromat = new SimpleDateFormat("MM-dd HH:mm");

        return toFromat.format(parseDate);
    }

    /**
     * Returns the current time instead of null when pattern or source is empty or parsing fails,
     * so callers can format the result directly.
     */
    public static final Date parseDate(final String pattern,
                                       final String source) {
        if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(source))
            return new Date();

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            Date date = dateFormat.parse(source);
            return date;
        } catch (ParseException pe) {
            pe.printStackTrace();
            return new Date();
        }
    }

    /**
     * The format parameter shadows the static field, so the field has to be written as
     * DateUtil.format.
     */
    public static String getDateToString(long time, String format) {
        Date d = new Date(time);
        DateUtil.format = new SimpleDateFormat(format, Locale.CHINA);
        return DateUtil.format.format(d);
    }

    public static String getDateTo5String(long time) {
        Date d = new Date(time);
        format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(d);
    }

    /**
     * Uses the default locale, unlike the Locale.CHINA helpers; a parse failure formats the
     * current time in toFormat.
     */
    public static String getStringToString(String time, String inFormat, String toFormat) {
        Date date = new Date();
        SimpleDateFormat s = new SimpleDateFormat(inFormat);
        try {
            date = s.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat s1 = new SimpleDateFormat(toFormat);
        return s1.format(date);
    }

    public static String getDateStringFromFormat(long time, String format) {
        Date date = new Date(time);
        DateUtil.format = new SimpleDateFormat(format);
        return DateUtil.format.format(date);
    }

    /**
     * Age in whole years: the days from the instant's date to today, plus one for the current day,
     * divided by 365, with the fraction cut off. For example, 3,650 days plus 1 gives 3,651 / 365
     * = 10.0027, formatted as "10.00" and returned as "10".
     */
    public static String getTime2Age(long time) {
        String age = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date = format.parse(getDateTo3String(time));
            Date now = format.parse(DateUtil.getCurrentDate());
            long diff = now.getTime() - date.getTime();
            long days = diff / (1000 * 60 * 60 * 24) + 1;
            DecimalFormat formatay = new DecimalFormat("#.00");
            age = formatay.format(days / 365f);
            String[] temp = age.split("\\.");
            // The "#.00" pattern prints values below 1 with no integer digits, such as ".50", so
            // an empty integer part becomes "0". An earlier parse failure skips this and returns
            // the empty age.
            return temp[0].replace("", "").length() < 1 ? "0" : temp[0];

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return age;
    }


    /**
     * towerD[m-1] is the last day of month m that still belongs to the sign at towerN[m-1], and
     * later days take towerN[m]. Month 3 day 25 is past 20, so it gives index 3, "牡羊座". Month 12
     * day 25 is past 21 and gives index 12, which is why towerN has 13 entries and repeats the
     * first name.
     */
    public static String getTime2Tower(long time) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String fomatData = format.format(time);
        String[] date = fomatData.split("-");
        int towerD[] = {20, 18, 20, 20, 20, 21, 22, 22, 22, 22, 21, 21};
        String towerN[] = {"魔羯座", "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};

        int month = TypeConversionUtil.stringToInteger(date[1]);
        int day = TypeConversionUtil.stringToInteger(date[2]);
        if (day > towerD[month - 1])
            month = month - 1 + 1;
        else
            month = month - 1;

        return month >= 0 ? towerN[month] : towerN[11];
    }

    /**
     * Parses datetime, adds i units of the Calendar field arg and formats with the same pattern.
     * HOUR_OF_DAY with i = 25 moves forward one day and one hour. Parse failures are wrapped in a
     * plain Exception.
     */
    public String dateTimeAddToStr(String datetime, int arg, int i, String format) throws Exception {

        SimpleDateFormat df = new SimpleDateFormat(format, Locale.CHINA);
        Calendar cale = GregorianCalendar.getInstance(Locale.CHINA);
        try {
            cale.setTime(df.parse(datetime));

            // 按指定的时间字段增减给定数量
            cale.add(arg, i);
            return df.format(cale.getTime());

        } catch (ParseException e) {
            throw new Exception(e);
        }
    }

    /**
     * Same shift as dateTimeAddToStr, but it also returns the resulting day of month as an
     * autoboxed Integer in the second slot.
     */
    public Object[] dateTimeAddToObj(String datetime, int arg, int i, String format) throws Exception {

        SimpleDateFormat df = new SimpleDateFormat(format, Locale.CHINA);
        Calendar cale = GregorianCalendar.getInstance(Locale.CHINA);
        try {
            cale.setTime(df.parse(datetime));

            // 按指定的时间字段增减给定数量
            cale.add(arg, i);
            int day = cale.get(Calendar.DATE);
            return new Object[]{df.format(cale.getTime()), day};

        } catch (ParseException e) {
            throw new Exception(e);
        }
    }

    /**
     * index must be 0 to 6; any other value throws ArrayIndexOutOfBoundsException.
     */
    public String getWeekDayStr(int index) {
        return weeks[index];
    }

    public int getWeekDay() {
        // Each now-getter replaces the shared calendar field with a fresh current-time instance
        // before reading one field.
        calendar = GregorianCalendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getMonth() {
        calendar = GregorianCalendar.getInstance(Locale.CHINA);
        // Calendar months are zero-based, so January returns 0.
        return calendar.get(Calendar.MONTH);
    }

    public int getYear() {
        calendar = GregorianCalendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.YEAR);
    }

    public int getDay() {
        calendar = GregorianCalendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        calendar = GregorianCalendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        calendar = GregorianCalendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        calendar = GregorianCalendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.SECOND);
    }

    /**
     * Zero-based month of the given date, so January is 0.
     */
    public int getMonth(Date date) {
        Calendar cal = GregorianCalendar.getInstance(Locale.CHINA);
        cal.setTime(date);
        return cal.get(Calendar.MONTH);

    }

    public int getYear(Date date) {
        Calendar cal = GregorianCalendar.getInstance(Locale.CHINA);
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }

    public int getDay(Date date) {
        Calendar cal = GregorianCalendar.getInstance(Locale.CHINA);
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns 1 for Sunday through 7 for Saturday.
     */
    public int getWeedDay(Date date) {
        Calendar cal = GregorianCalendar.getInstance(Locale.CHINA);
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Every failure, parse or otherwise (a null argument included), is rethrown wrapped in a plain
     * Exception.
     */
    public Date getStrToDate(String date, String format) throws Exception {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            throw new Exception(e);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * 获取当前时间
     */
    public String getNowTime(String format) {
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat(format, Locale.CHINA);
        return sf.format(date);
    }

    /**
     * Unlike getStringToString, a parse failure propagates as ParseException instead of falling
     * back to now.
     */
    public String getStrToStr(String str, String ofFormat, String ntFormat) throws Exception {

        SimpleDateFormat sdf = new SimpleDateFormat(ofFormat, Locale.CHINA);
        SimpleDateFormat ss = new SimpleDateFormat(ntFormat, Locale.CHINA);
        return ss.format(sdf.parse(str));
    }

    public String getTimeByLongTime(String format, long timeMillis) {
        Date d = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(d);
    }

    public int getWeedDay(String time, String format) throws Exception {
        Date date = new SimpleDateFormat(format, Locale.CHINA).parse(time);
        Calendar cal = GregorianCalendar.getInstance(Locale.CHINA);
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public int getDay(String time, String format) throws Exception {
        Date date = new SimpleDateFormat(format, Locale.CHINA).parse(time);
        Calendar cal = GregorianCalendar.getInstance(Locale.CHINA);
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * month is 1-based here. Day 1 is set first so that changing the month cannot overflow: on day
     * 31 of today's month, moving to month 2 without that reset would roll into the next month and
     * report its 31 days.
     */
    public int getDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DATE);
    }

    /**
     * Whole days from dateOne to dateTwo, negative when dateTwo is earlier; a parse failure
     * returns 0.
     */
    public static long getDaySub(String dateOne, String dateTwo) {
        long diff = 0;
        long days = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date one = format.parse(dateOne);
            Date two = format.parse(dateTwo);
            diff = two.getTime() - one.getTime();
            days = diff / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Returns 1 for Monday through 7 for Sunday, remapping Calendar's Sunday value of 1 to 7.
     */
    public static final int getWeekAndDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.WEEK_OF_MONTH);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == 1)
            day = 7;
        else
            day -= 1;
        return day;
    }

    /**
     * Labels a past instant relative to now. The same day gives HH:mm, the previous day in the
     * same month gives "昨天 HH:mm", a same-month instant more than six days back gives "N天前", and
     * everything else gives year-month-day.
     */
    public static String getTimeDistanceByHour(long time) {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int weeday = calendar.get(Calendar.DAY_OF_WEEK);

        // The current-time fields are read first because this call reuses the same Calendar and
        // overwrites them.
        calendar.setTimeInMillis(time);

        int lyear = calendar.get(Calendar.YEAR);
        int lmonth = calendar.get(Calendar.MONTH) + 1;
        int lday = calendar.get(Calendar.DATE);
        int lhour = calendar.get(Calendar.HOUR_OF_DAY);
        int lminute = calendar.get(Calendar.MINUTE);
        int lsecond = calendar.get(Calendar.SECOND);
        int lweekday = calendar.get(Calendar.DAY_OF_WEEK);

        //同一天， 只显示时间
        String time1 = "";

        if (year == lyear && month == lmonth && day == lday) {
            // Hours and minutes are padded to two digits, so 9:05 shows as "09:05".
            time1 += lhour < 10 ? "0" + lhour : "" + lhour;
            time1 += ":";
            time1 += lminute < 10 ? "0" + lminute : "" + lminute;
            return time1;
        } else if (year == lyear && month == lmonth && day == lday + 1) {
            time1 += lhour < 10 ? "0" + lhour : "" + lhour;
            time1 += ":";
            time1 += lminute < 10 ? "0" + lminute : "" + lminute;
            return "昨天 " + time1;
        } else if (year == lyear && month == lmonth
                && day > lday + 6) {
            return (day - lday) + "天前";
        } else {
            // Month and day are not zero-padded here, unlike the HH:mm branches.
            return lyear + "-" + lmonth + "-" + lday;
        }
    }
}
