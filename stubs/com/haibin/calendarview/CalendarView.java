// Stand-in for haibin CalendarView (com.haibin:calendarview), not served by Maven Central.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * Month calendar: a row of arrows to move between months and a grid of the shown month's days
 * (weeks start on Sunday). A tap on a day asks the intercept listener first; a day it blocks is
 * reported as an intercepted click, any other day becomes the selected day. Days given with
 * setSchemeDate are marked.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        /** Returns true to block the day. */
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarInterceptListener interceptListener;
    private final Map<String, Calendar> schemeDates = new HashMap<>();
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private final TextView monthTitle;
    private final LinearLayout grid;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LocalDate today = LocalDate.now();
        shownYear = today.getYear();
        shownMonth = today.getMonthValue();

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        TextView prev = cell("<");
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToPre();
            }
        });
        monthTitle = cell("");
        TextView next = cell(">");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToNext();
            }
        });
        bar.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f));
        bar.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bar);

        LinearLayout week = new LinearLayout(context);
        for (String name : WEEK) {
            week.addView(cell(name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(week);

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        render();
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    public int getCurYear() {
        return LocalDate.now().getYear();
    }

    public int getCurMonth() {
        return LocalDate.now().getMonthValue();
    }

    public int getCurDay() {
        return LocalDate.now().getDayOfMonth();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        this.interceptListener = listener;
        render();
    }

    /** Marks these days (keys are Calendar.toString()). */
    public void setSchemeDate(Map<String, Calendar> dates) {
        schemeDates.clear();
        if (dates != null) {
            schemeDates.putAll(dates);
        }
        render();
    }

    public void clearSchemeDate() {
        schemeDates.clear();
        render();
    }

    public void clearSingleSelect() {
        selected = null;
        render();
    }

    /** Shows the month of this day and selects it (reported as not clicked). */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        showMonth(year, month);
        select(create(year, month, day), false);
    }

    private void scrollToNext() {
        LocalDate next = LocalDate.of(shownYear, shownMonth, 1).plusMonths(1);
        showMonth(next.getYear(), next.getMonthValue());
    }

    private void scrollToPre() {
        LocalDate pre = LocalDate.of(shownYear, shownMonth, 1).minusMonths(1);
        showMonth(pre.getYear(), pre.getMonthValue());
    }

    private void showMonth(int year, int month) {
        boolean changed = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        render();
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private static Calendar create(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /** Selects the day unless the intercept listener takes it; isClick tells whether the user tapped it. */
    private void select(Calendar calendar, boolean isClick) {
        if (interceptListener != null && interceptListener.onCalendarIntercept(calendar)) {
            interceptListener.onCalendarInterceptClick(calendar, isClick);
            return;
        }
        selected = calendar;
        render();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void render() {
        monthTitle.setText(shownYear + "年" + shownMonth + "月");
        grid.removeAllViews();
        LocalDate first = LocalDate.of(shownYear, shownMonth, 1);
        int lead = first.getDayOfWeek().getValue() % 7;
        int days = first.lengthOfMonth();
        LinearLayout row = null;
        for (int i = 0; i < lead + days; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            TextView dayView = cell("");
            if (i >= lead) {
                final Calendar calendar = create(shownYear, shownMonth, i - lead + 1);
                dayView.setText(String.valueOf(calendar.getDay()));
                boolean blocked = interceptListener != null && interceptListener.onCalendarIntercept(calendar);
                dayView.setTextColor(blocked ? Color.parseColor("#CCCCCC") : Color.parseColor("#333333"));
                if (calendar.equals(selected)) {
                    dayView.setBackgroundColor(Color.parseColor("#E60012"));
                    dayView.setTextColor(Color.WHITE);
                } else if (schemeDates.containsKey(calendar.toString())) {
                    dayView.setBackgroundColor(Color.parseColor("#FFE0E0"));
                }
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(calendar, true);
                    }
                });
            }
            row.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        for (int i = (lead + days) % 7; i != 0 && i < 7; i++) {
            row.addView(cell(""), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
