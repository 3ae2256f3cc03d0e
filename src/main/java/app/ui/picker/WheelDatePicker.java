/*
 * Drives a set of wheel views for picking a date and time inside a given root view. The
 * constructor only stores the view and the flags, so initWheels must run next. initWheels looks up
 * each wheel by id and gives it an adapter and a default selection. It wires the year and month
 * wheels to rebuild the dependent month and day lists, then shows or hides wheels from six flags.
 * getFormattedTime reads the selected indices back into a string. A wheel absent from the layout
 * stays null and is skipped everywhere.
 */
package app.ui.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;

import app.calendar.listener.CalendarUtils;
import app.calendar.listener.OnCloseListener;
import app.image2.DensityUtils;

import cn.zenrevik.applibrary.R;
import cn.zenrevik.applibrary.ui.widgets.WheelView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/**
 * 时间选择类
 */

public class WheelDatePicker {

    public View view;
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public WheelView hourWheel;
    public WheelView minuteWheel;
    public WheelView secondWheel;

    /**
     * Visibility flags for the year, month, day, hour, minute and second wheels, in that order.
     * initWheels rejects an array whose length is not 6.
     */
    public boolean[] typeFlags;
    public int gravity = Gravity.CENTER;
    /**
     * Year index 0 maps to startYear, so index 34 means 2024. Both bounds feed
     * CalendarUtils.getYears.
     */
    public int startYear = 1990; // 开始年份
    public int endYear = 2100; // 结束年份

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * Notified on wheel selections. It must be set before initWheels for the day, hour, minute and
     * second wheels, because bindChangeListener checks it only when attaching.
     */
    public OnCloseListener changeListener;

    public WheelDatePicker(View view, boolean[] type) {
        super();
        this.view = view;
        this.typeFlags = type;
        setView(view);
    }

    /**
     * Turns indices into values. The year adds startYear, and the month and day add one to their
     * zero-based indices. Hour, minute and second use the index as is, since their adapters start
     * at 0. Nothing is zero-padded, so indices 34, 2, 4, 9, 7 with no second wheel give 2024-3-5
     * 9:7.
     */
    public String getFormattedTime() {
        StringBuilder builder = new StringBuilder();
        if (yearWheel != null) {
            builder.append(yearWheel.getCurrentItem() + startYear);
            builder.append("-");
        }

        if (monthWheel != null) {
            builder.append(monthWheel.getCurrentItem() + 1);
            builder.append("-");
        }

        if (dayWheel != null) {
            builder.append(dayWheel.getCurrentItem() + 1);
            builder.append(" ");
        }

        if (hourWheel != null) {
            builder.append(hourWheel.getCurrentItem());
            builder.append(":");
        }

        if (minuteWheel != null) {
            builder.append(minuteWheel.getCurrentItem());
        }

        if (secondWheel != null) {
            builder.append(":");
            builder.append(secondWheel.getCurrentItem());
        }

        return builder.toString();
    }

    /**
     * 滚轮选中变化时通知外部设置的监听
     */

    public final void bindChangeListener(WheelView wheelView){
        // A null changeListener leaves the wheel with no selection listener, and a later
        // setChangeListener does not reach it.
        if (changeListener != null) {
            wheelView.setOnItemSelectedListener(index -> changeListener.onClose());
        }

    }

    /**
     *  初始化时分显示页面
     */

    public void setTime(int defaultHour, int defaultMinute) {
        // Supplies the hour and minute defaults and passes zero for every other field.
        initWheels(0, 0, 0, defaultHour, defaultMinute, 0);
    }


    /**
     * 初始化各个滚轮
     */
    public final void initWheels(int defaultYear, int defaultMonth, int defaultDay,
                            int defaultHour, int defaultMinute, int defaultSecond) {
        final List<String> listBig = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
        final List<String> listLittle = Arrays.asList("4", "6", "9", "11");
        final Context context = view.getContext();
        // 年月日
        yearWheel = view.findViewById(R.id.year);
        if (yearWheel != null) {
            final List<String> years = CalendarUtils.getYears(startYear, endYear);
            yearWheel.setAdapter(new ListWheelAdapter(years)); // 设置"年"的显示数据
            yearWheel.setLabel("");// 添加文字
            // Converts the default year to an index by subtracting startYear, so 2024 becomes 34.
            yearWheel.setCurrentItem(defaultYear - startYear); // 初始化时显示的数据
            yearWheel.setGravity(gravity);
        }

        monthWheel = view.findViewById(R.id.month);
        if (monthWheel != null) {
            final List<String> months = CalendarUtils.getMonths(defaultYear);
            monthWheel.setAdapter(new ListWheelAdapter(months));
            monthWheel.setLabel("");
            monthWheel.setCurrentItem(defaultMonth);
            monthWheel.setGravity(gravity);
        }

        dayWheel = view.findViewById(R.id.day);
        if (dayWheel != null) {
            // A year whose getLeapMonth is 0 takes its day count from getMonthDays for
            // defaultMonth+1. Otherwise the count comes from getLeapMonthDays. The default day is
            // one-based, hence defaultDay-1.
            if (CalendarUtils.getLeapMonth(defaultYear) == 0) {
                dayWheel.setAdapter(new ListWheelAdapter(CalendarUtils.getDayRange( CalendarUtils.getMonthDays(defaultYear, defaultMonth + 1))));
            }else {
                dayWheel.setAdapter(new ListWheelAdapter(CalendarUtils.getDayRange( CalendarUtils.getLeapMonthDays(defaultYear))));
            }
            dayWheel.setLabel("");
            dayWheel.setCurrentItem(defaultDay - 1);
            dayWheel.setGravity(gravity);
        }

        // Loaded from the app's assets on every initWheels call, and applied only to the hour and
        // minute wheels.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/华康海报体简.ttc");
        // 时分秒
        hourWheel = view.findViewById(R.id.hour);
        // Hour is right-aligned and minute left-aligned, while the other wheels use the gravity
        // field. Both show seven rows, do not wrap, and have alpha gradient on.
        if (hourWheel != null) {
            hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
            hourWheel.setLabel("时");
            hourWheel.setCurrentItem(defaultHour);
            hourWheel.setGravity(Gravity.RIGHT);
            hourWheel.setSpacing(DensityUtils.dp(25.0f));
            hourWheel.setLineSpacingMultiplier(1.1f);
            hourWheel.setItemsVisibleCount(7);
            hourWheel.setTypeface(typeface);
            hourWheel.setAlphaGradient(true);
            hourWheel.setCyclic(false);
        }

        minuteWheel = view.findViewById(R.id.min);
        if (minuteWheel != null) {
            minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
            minuteWheel.setLabel("分");
            minuteWheel.setCurrentItem(defaultMinute);
            minuteWheel.setGravity(Gravity.LEFT);
            minuteWheel.setSpacing(DensityUtils.dp(25.0f));
            minuteWheel.setLineSpacingMultiplier(1.1f);
            minuteWheel.setItemsVisibleCount(7);
            minuteWheel.setTypeface(typeface);
            minuteWheel.setAlphaGradient(true);
            minuteWheel.setCyclic(false);
        }

        secondWheel = view.findViewById(R.id.second);
        if (secondWheel != null) {
            secondWheel.setAdapter(new NumericWheelAdapter(0, 59));
            secondWheel.setLabel("秒");
            secondWheel.setCurrentItem(defaultSecond);
            secondWheel.setGravity(gravity);
            secondWheel.setCyclic(false);
        }

        // 添加"年"监听
        if (yearWheel != null) {
            // Picking a year rebuilds the month list, since getMonths depends on the year. It then
            // keeps the day selection inside the new month's range, and finally notifies
            // changeListener.
            yearWheel.setOnItemSelectedListener(index -> {
                int mYear = index + startYear;
                // 判断是大月还是小月
                if (monthWheel != null) {
                    monthWheel.setAdapter(new ListWheelAdapter(CalendarUtils.getMonths(mYear)));

                    // When the new year has a leap month before the current month index, the index
                    // moves up by one to cover the extra entry. With getLeapMonth 4, index 5
                    // becomes 6, while index 2 stays.
                    if (CalendarUtils.getLeapMonth(mYear) != 0 && monthWheel.getCurrentItem() > (CalendarUtils.getLeapMonth(mYear) - 1)) {
                        monthWheel.setCurrentItem(monthWheel.getCurrentItem() + 1);
                    }else {
                        monthWheel.setCurrentItem(monthWheel.getCurrentItem());
                    }
                }

                if (dayWheel != null) {
                    int max, days;

                    max = dayWheel.getCurrentItem();
                    // The day count follows the month index. With getLeapMonth 4, index 2 asks
                    // getMonthDays(year, 3), and index 5 equals leap+1 so it uses
                    // getLeapMonthDays. Index 6 asks getMonthDays(year, 6). In a year with no leap
                    // month, every index asks getMonthDays(year, index+1).
                    if (CalendarUtils.getLeapMonth(mYear) != 0 && monthWheel.getCurrentItem() > (CalendarUtils.getLeapMonth(mYear) - 1)) {
                        if (monthWheel.getCurrentItem() == CalendarUtils.getLeapMonth(mYear) + 1) {
                            dayWheel.setAdapter(new ListWheelAdapter(CalendarUtils.getDayRange( CalendarUtils.getLeapMonthDays(mYear))));
                            days = CalendarUtils.getLeapMonthDays(mYear) - 1;
                        }else {
                            dayWheel.setAdapter(new ListWheelAdapter(CalendarUtils.getDayRange( CalendarUtils.getMonthDays(mYear, monthWheel.getCurrentItem()))));
                            days = CalendarUtils.getMonthDays(mYear, monthWheel.getCurrentItem()) -1;
                        }
                    }else {
                        dayWheel.setAdapter(new ListWheelAdapter(CalendarUtils.getDayRange( CalendarUtils.getMonthDays(mYear, monthWheel.getCurrentItem() + 1))));
                        days = CalendarUtils.getMonthDays(mYear, monthWheel.getCurrentItem() + 1) - 1;
                    }

                    // days is the last valid day index, so a selection past it is clamped. Index
                    // 30 in a 30-day month (days 29) becomes 29; smaller selections are kept.
                    if (max > days) {
                        dayWheel.setCurrentItem(days);
                    }
                }

                // 调用外部设置的滑动监听
                if (changeListener != null ) {
                    changeListener.onClose();
                }
            });
        }


        // 添加"月"监听
        if (monthWheel != null) {
            // Rebuilds only the day list, for the chosen month in the current year. It uses the
            // same leap-month mapping and clamping as the year listener, then notifies
            // changeListener.
            monthWheel.setOnItemSelectedListener(index -> {
                // 判断是大月还是小月
                int mYear = yearWheel.getCurrentItem() + startYear;
                if (dayWheel != null) {
                    int max, days;
                    max = dayWheel.getCurrentItem();

                    if (CalendarUtils.getLeapMonth(mYear) != 0 && index > (CalendarUtils.getLeapMonth(mYear) - 1)) {
                        if (monthWheel.getCurrentItem() == CalendarUtils.getLeapMonth(mYear) + 1) {
                            dayWheel.setAdapter(new ListWheelAdapter(CalendarUtils.getDayRange( CalendarUtils.getLeapMonthDays(mYear))));
                            days = CalendarUtils.getLeapMonthDays(mYear) - 1;
                        }else {
                            dayWheel.setAdapter(new ListWheelAdapter(CalendarUtils.getDayRange( CalendarUtils.getMonthDays(mYear, index))));
                            days = CalendarUtils.getMonthDays(mYear, index) - 1;
                        }
                    }else {
                        dayWheel.setAdapter(new ListWheelAdapter(CalendarUtils.getDayRange( CalendarUtils.getMonthDays(mYear, index + 1))));
                        days = CalendarUtils.getMonthDays(mYear, index + 1) - 1;
                    }

                    if (max > days) {
                        dayWheel.setCurrentItem(days);
                    }
                }

                // 调用外部设置的滑动监听
                if (changeListener != null ) {
                    changeListener.onClose();
                }
            });
        }

        // The day, hour, minute and second wheels only forward selections to changeListener. The
        // year and month wheels already call it from their own listeners.
        if (dayWheel != null) bindChangeListener(dayWheel);
        if (hourWheel != null) bindChangeListener(hourWheel);
        if (minuteWheel != null) bindChangeListener(minuteWheel);
        if (secondWheel != null) bindChangeListener(secondWheel);

        // Checked after every wheel is configured, so a bad array still leaves the adapters and
        // listeners in place when the exception is thrown.
        if (typeFlags.length != 6) {
            throw new RuntimeException("type[] length is not 6");
        }

        // 根据布局者自行添加的时间，来显示或者隐藏部分时间
        if (yearWheel != null) yearWheel.setVisibility(typeFlags[0] ? View.VISIBLE : View.GONE);
        if (monthWheel != null) monthWheel.setVisibility(typeFlags[1] ? View.VISIBLE : View.GONE);
        if (dayWheel != null) dayWheel.setVisibility(typeFlags[2] ? View.VISIBLE : View.GONE);
        if (hourWheel != null) hourWheel.setVisibility(typeFlags[3] ? View.VISIBLE : View.GONE);
        if (minuteWheel != null) minuteWheel.setVisibility(typeFlags[4] ? View.VISIBLE : View.GONE);
        if (secondWheel != null) secondWheel.setVisibility(typeFlags[5] ? View.VISIBLE : View.GONE);
    }

    public void setChangeListener(OnCloseListener listener) {
        this.changeListener = listener;
    }

    /**
     * 设置根视图
     */

    public void setView( View view) {
        this.view = view;
    }



    /**
     * 数字选项的适配器
     * */
    public class NumericWheelAdapter implements WheelView.WheelAdapter {
        /**
         * Inclusive range: 0 to 23 gives 24 items. Item i is minValue+i, and an out-of-range index
         * returns 0.
         */
        public int minValue;
        public int maxValue;
        public NumericWheelAdapter(int minValue, int maxValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public int getItemsCount() {
            return maxValue - minValue + 1;
        }

        @Override
        public Object getItem(int index) {
            if (index >= 0 && index < getItemsCount()) {
                return minValue + index;
            }
            return 0;
        }
    }

    /**
     * wheelView选项的适配器
     * @param <T> 任何数据
     */
    public class ListWheelAdapter<T> implements WheelView.WheelAdapter {

        /**
         * Items are shown in list order. An out-of-range index yields an empty string rather than
         * throwing.
         */
        public List<T> items;
        public ListWheelAdapter(List<T> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            if (index >= 0 && index < items.size()) {
                return items.get(index);
            }
            return "";
        }
    }
}
