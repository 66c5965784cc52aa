/*
 * Bottom-anchored date picker popup. selectDate parses a year-month-day string, fills the header
 * texts, marks that day, scrolls to it and then shows the window. Listeners installed at
 * construction keep the header and the zero-padded selectedDate in step with the user's taps and
 * month swipes. An intercept listener blocks every day whose offset from today falls outside
 * minDay..maxDay, and setOnConfirmClick hands selectedDate back to the caller. The views are read
 * from fields that onCreateContentView fills, so both the constructor's initListeners and the
 * lazily computed today depend on that method having run first.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public final class CalendarViewPopupWindow extends BasePopupWindow {

    /**
     * Computed once, on the first getToday call, and cached from then on, so it holds the view's
     * current date as of that moment.
     */
    private final Lazy today$delegate = LazyKt.lazy(new CurrentDateProvider());

    private TextView confirmText;
    private TextView yearMonthText;
    private TextView monthDayText;
    private TextView yearText;
    private TextView lunarText;
    private CalendarView calendarView;

    /**
     * Zero-padded year-month-day of the chosen day. It stays empty until selectDate parses a
     * usable string or the user picks a day.
     */
    private String selectedDate = "";

    /**
     * Set on the first user selection and never reset here. It makes selectDate clear the view's
     * single selection before it marks a new day.
     */
    private boolean pendingClear;

    /**
     * Inclusive bounds, in days from today, on what the intercept listener lets the user pick.
     * With the defaults, today (offset 0) is blocked and days one through fifteen ahead are
     * allowed.
     */
    private int minDay = 1;
    private int maxDay = 15;

    public CalendarViewPopupWindow(Context context) {
        super(context);

        this.setPopupGravity(Gravity.BOTTOM);
        // Reads calendarView, so it throws unless the base constructor has already created the
        // content view.
        initListeners();
    }

    public final Calendar getToday() {
        return (Calendar) today$delegate.getValue();
    }

    public final Calendar createCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    public final void setMaxDay(int maxDay) {
        this.maxDay = maxDay;
    }

    public final void setOnConfirmClick(final Function1<? super String, Unit> onConfirm) {
        // Requires onCreateContentView to have run, otherwise this throws.
        TextView confirmTextView = confirmText;
        if (confirmTextView == null) {
            throw new NullPointerException("tv_comfirm");
        } else {
            confirmTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Reads the field at click time, so the caller gets the latest choice, or an
                    // empty string if none was made.
                    onConfirm.invoke(CalendarViewPopupWindow.this.selectedDate);

                }
            });
        }
    }


    /**
     * Expects year-month-day separated by dashes. Empty input, or fewer than three parts, skips
     * every view update and leaves selectedDate as it was, but the popup is still shown.
     */
    public final void selectDate(String selectYearMonthDay) {
        if (pendingClear) {
            CalendarView calendarView = this.calendarView;
            if (calendarView == null) {
                throw new NullPointerException("mCalendarView");
            }
            calendarView.clearSingleSelect();
        }


        if (!TextUtils.isEmpty(selectYearMonthDay)) {
            // A limit of 0 means no limit on the split. Parts beyond the third are ignored.
            List<String> selectList = StringsKt.split(selectYearMonthDay, new String[]{"-"}, false, 0);
            if (selectList.size() >= 3) {
                int year = TypeConversionUtil.stringToInteger(selectList.get(0));
                int month = TypeConversionUtil.stringToInteger(selectList.get(1));
                int day = TypeConversionUtil.stringToInteger(selectList.get(2));
                Calendar calendar = createCalendar(year, month, day);

                // Pads single-digit months and days, so month 3 becomes "03" while 11 stays "11".
                // This matches the format onCalendarSelect produces.
                String monthString = String.valueOf(calendar.getMonth());
                if (calendar.getMonth() < 10) {
                    monthString = "0" + calendar.getMonth();
                }
                String dayString = String.valueOf(calendar.getDay());
                if (calendar.getDay() < 10) {
                    dayString = "0" + calendar.getDay();
                }
                selectedDate = String.valueOf(calendar.getYear()) + "-" + monthString + "-" +
                        dayString;

                TextView yearMonthTextView = this.yearMonthText;
                if (yearMonthTextView == null) {
                    throw new NullPointerException("mTextYearMonth");
                }
                yearMonthTextView.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");

                TextView monthDayTextView = this.monthDayText;
                if (monthDayTextView == null) {
                    throw new NullPointerException("mTextMonthDay");
                }
                monthDayTextView.setText(String.valueOf(calendar.getMonth()) + "月" + calendar.getDay() + "日");

                TextView yearTextView = this.yearText;
                if (yearTextView == null) {
                    throw new NullPointerException("mTextYear");
                }
                yearTextView.setText(String.valueOf(calendar.getYear()));

                TextView lunarTextView = this.lunarText;
                if (lunarTextView == null) {
                    throw new NullPointerException("mTextLunar");
                }
                lunarTextView.setText(com.haibin.calendarview.LunarCalendar.getLunarText(year, month, day));

                // Marks the preselected day on the calendar.
                Map calendarItemMap = new HashMap();
                // One-entry map keyed by the calendar's string form. onCalendarSelect clears this
                // mark once the user picks a day.
                String calendarString = calendar.toString();
                calendarItemMap.put(calendarString, calendar);
                CalendarView calendarView1 = this.calendarView;
                if (calendarView1 == null) {
                    throw new NullPointerException("mCalendarView");
                } else {
                    calendarView1.setSchemeDate(calendarItemMap);
                }

                CalendarView calendarView2 = this.calendarView;
                if (calendarView2 == null) {
                    throw new NullPointerException("mCalendarView");
                } else {
                    // The final true asks for a smooth scroll to the parsed day.
                    calendarView2.scrollToCalendar(year, month, day, true);
                }

            }
        }

        // Reached even when the input could not be parsed, in which case the header keeps its
        // previous text.
        super.showPopupWindow();
    }


    public final int getMaxDay() {
        return this.maxDay;
    }

    public final void setMinDay(int minDay) {
        this.minDay = minDay;
    }

    public final int getMinDay() {
        return this.minDay;
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateContentView() {
        // Inflated with no parent, hence the lint suppression.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_calendar_view, null);
        view.setBackgroundColor(Color.WHITE);

        this.confirmText = (TextView) view.findViewById(R.id.tv_comfirm);

        this.yearMonthText = (TextView) view.findViewById(R.id.tv_year_month);

        this.monthDayText = (TextView) view.findViewById(R.id.tv_month_day);

        this.yearText = (TextView) view.findViewById(R.id.tv_year);

        this.lunarText = (TextView) view.findViewById(R.id.tv_lunar);

        this.calendarView = (CalendarView) view.findViewById(R.id.calendarView);


        return view;
    }

    /**
     * Installs the select, month-change and intercept listeners on calendarView. Each step throws
     * if the view has not been created yet.
     */
    private final void initListeners() {
        CalendarView calendarView = this.calendarView;
        if (calendarView == null) {
            throw new NullPointerException("mCalendarView");
        } else {

            calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {

                @Override
                public void onCalendarSelect(Calendar calendar, boolean isClick) {
                    // Makes the next selectDate call clear this selection first.
                    pendingClear = true;

                    // Drops the mark placed by selectDate once the user chooses a day themselves.
                    CalendarViewPopupWindow.this.calendarView.clearSchemeDate();

                    // yearMonthText is left alone here because the month change listener keeps it
                    // current.
                    monthDayText.setText(String.valueOf(calendar.getMonth()) + "月" + calendar.getDay() + "日");
                    yearText.setText(String.valueOf(calendar.getYear()));
                    lunarText.setText(calendar.getLunar());

                    String monthString = String.valueOf(calendar.getMonth());
                    if (calendar.getMonth() < 10) {
                        monthString = "0" + calendar.getMonth();
                    }
                    String dayString = String.valueOf(calendar.getDay());
                    if (calendar.getDay() < 10) {
                        dayString = "0" + calendar.getDay();
                    }

                    CalendarViewPopupWindow.this.selectedDate = String.valueOf(calendar.getYear()) + "-" + monthString + "-" +
                            dayString;

                }

                @Override
                public void onCalendarOutOfRange(Calendar calendar) {

                }
            });
            CalendarView calendarView1 = this.calendarView;
            if (calendarView1 == null) {
                throw new NullPointerException("mCalendarView");
            } else {

                calendarView1.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
                    @Override
                    public final void onMonthChange(int year, int month) {
                        yearMonthText.setText(year + "年" + month + "月");
                    }

                });
                CalendarView calendarView2 = this.calendarView;
                if (calendarView2 == null) {
                    throw new NullPointerException("mCalendarView");
                } else {

                    calendarView2.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {

                        // Blocks days whose distance from today lies outside [minDay, maxDay].
                        @Override
                        public boolean onCalendarIntercept(Calendar calendar) {
                            // differ counts days from today to the candidate, so a day three days
                            // ahead gives 3 and yesterday gives -1. Returning true blocks the day.
                            int difference = calendar.differ(getToday());

                            if (difference < getMinDay() || difference > getMaxDay()) {
                                return true;
                            } else {
                                return false;
                            }
                        }

                        @Override
                        public void onCalendarInterceptClick(Calendar calendar, boolean isIntercept) {

                        }
                    });
                }
            }
        }
    }

    // Today's date as reported by the calendar view.
    private final class CurrentDateProvider extends Lambda<Calendar> implements Function0<Calendar> {

        CurrentDateProvider() {
            super(0);
        }

        /**
         * Reads the view's current date, so calendarView must already be assigned. Otherwise
         * this throws.
         */
        @Override
        public Calendar invoke() {
            Calendar calendar = new Calendar();
            calendar.setYear(calendarView.getCurYear());
            calendar.setMonth(calendarView.getCurMonth());
            calendar.setDay(calendarView.getCurDay());
            return calendar;
        }
    }
}
