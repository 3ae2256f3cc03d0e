/*
 * Builds a dialog at the bottom of the screen with one NumberPicker for each date field found in
 * the pattern, each wheel starting from the shared selected Calendar. Set the pattern, selection
 * and styling before calling show, because show reads them while building the views; show also
 * closes any earlier dialog first. The confirm handler writes each wheel's value back into
 * selected and clamps the time to start and end, except for a time-only pattern. It then passes
 * the time and the pattern to the callback and closes the dialog.
 */
package app.common.base.helper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog of wheels for the fields of a date pattern (yyyy, MM, dd, HH, mm), between a
 * first and a last time. Confirming hands the picked time and the pattern to the callback.
 */
public class DatePicker {
    public interface Callback {
        void onTimeSelected(long timestamp, String format);
    }

    public final Activity activity;
    public final Callback callback;
    public final long start;
    public final long end;
    /**
     * The one shared value. The constructor sets it to start, setSelected moves it, show reads it
     * for the wheels, and the confirm handler writes the wheel values back into it before
     * reporting.
     */
    public final Calendar selected = Calendar.getInstance();
    public String format = "yyyy-MM-dd HH:mm";
    public Dialog dialog;
    public float textSize = 18;
    /**
     * lineColor and selectedColor stay 0, which is fully transparent, until their setters are
     * called.
     */
    public int lineColor;
    public int selectedColor;
    public int backgroundColor = 0xFFFFFFFF;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int padding;

    public DatePicker(Activity activity, Callback callback, long start, long end) {
        this.activity = activity;
        this.callback = callback;
        this.start = start;
        this.end = end;
        selected.setTimeInMillis(start);
    }

    /**
     * Any parse failure or null text gives 0, which setSelected treats as no result.
     */
    public static long parseWithPattern(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /** Selects the time a text in the current pattern gives; an unreadable text is ignored. */
    public void setSelected(String text, boolean animate) {
        if (text == null) {
            return;
        }
        String pattern = format;
        // A text longer than the default pattern, such as 19 characters with seconds against the
        // pattern's 16, is read with a seconds pattern so it still parses.
        if (text.length() > pattern.length() && pattern.equals("yyyy-MM-dd HH:mm")) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        // A text at least as long as the pattern is cut to the pattern's length, dropping trailing
        // characters. A shorter text is passed whole.
        long time = parseWithPattern(text.length() >= pattern.length() ? text.substring(0, pattern.length()) : text, pattern);
        if (time != 0) {
            Calendar parsed = Calendar.getInstance();
            parsed.setTimeInMillis(time);
            // Only the fields the current pattern shows are copied. A date-only pattern keeps the
            // hour and minute already in selected, and a time-only pattern keeps the date.
            if (format.contains("yyyy")) {
                selected.set(parsed.get(Calendar.YEAR), parsed.get(Calendar.MONTH), parsed.get(Calendar.DAY_OF_MONTH));
            }
            if (format.contains("HH")) {
                selected.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
                selected.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            }
        }
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void show() {
        release();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);
        root.setPadding(padding, padding, padding, padding);
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        List<Object[]> shown = new ArrayList<>();
        // Each row holds the pattern letters, the Calendar field, and the shift between the field
        // and what the wheel shows. MONTH has shift 1 because Calendar months start at 0, so
        // January shows as 1.
        Object[][] all = {
                {"yyyy", Calendar.YEAR, 0}, {"MM", Calendar.MONTH, 1}, {"dd", Calendar.DAY_OF_MONTH, 0},
                {"HH", Calendar.HOUR_OF_DAY, 0}, {"mm", Calendar.MINUTE, 0}};
        for (Object[] field : all) {
            if (format.contains((String) field[0])) {
                NumberPicker picker = new NumberPicker(activity);
                int calendarField = (Integer) field[1];
                int shift = (Integer) field[2];
                // The year wheel spans the years of start and end. max keeps the range valid if
                // end falls in an earlier year than start.
                if (calendarField == Calendar.YEAR) {
                    Calendar first = Calendar.getInstance();
                    first.setTimeInMillis(start);
                    Calendar last = Calendar.getInstance();
                    last.setTimeInMillis(end);
                    picker.setMinValue(first.get(Calendar.YEAR));
                    picker.setMaxValue(Math.max(first.get(Calendar.YEAR), last.get(Calendar.YEAR)));
                } else {
                    picker.setMinValue(selected.getActualMinimum(calendarField) + shift);
                    // The day wheel always offers up to 31, whatever month selected holds. Other
                    // fields use the actual range for selected's current value plus the shift, so
                    // months 0..11 become 1..12.
                    picker.setMaxValue(calendarField == Calendar.DAY_OF_MONTH ? 31 : selected.getActualMaximum(calendarField) + shift);
                }
                // The start value is clamped into the wheel's range, so setValue never gets a
                // number outside it.
                picker.setValue(Math.min(picker.getMaxValue(), Math.max(picker.getMinValue(), selected.get(calendarField) + shift)));
                // Keeps the picker with its field and shift so the confirm handler can undo the
                // shift.
                shown.add(new Object[]{picker, calendarField, shift});
                wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        View line = new View(activity);
        line.setBackgroundColor(lineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        TextView ok = new TextView(activity);
        ok.setText("确定");
        ok.setTextSize(textSize * 0.6f);
        ok.setTextColor(selectedColor);
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(padding, padding * 2, padding, padding * 2);
        ok.setOnClickListener(v -> {
            // the wheels' values as they stand, however they were reached
            for (Object[] wheel : shown) {
                // Subtracting the shift turns the shown month back into Calendar's 0-based month
                // before it is set.
                selected.set((Integer) wheel[1], ((NumberPicker) wheel[0]).getValue() - (Integer) wheel[2]);
            }
            // The picked time is clamped into start..end. A pattern of exactly HH:mm skips the
            // clamp, because its date part is whatever selected already held.
            long time = Math.max(start, Math.min(end, selected.getTimeInMillis()));
            if (format.equals("HH:mm")) {
                time = selected.getTimeInMillis();
            }
            callback.onTimeSelected(time, format);
            // Runs after the callback. It also clears dialog, so a later show builds a new one.
            release();
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView, or Dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            window.setGravity(Gravity.BOTTOM);
            // The window fills the width, and height defaults to WRAP_CONTENT.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        dialog.show();
    }

    /**
     * Does nothing when no dialog is open, so show can call it every time.
     */
    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
