package cn.zenrevik.piano.ui.widgets;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.kit.widget.calendar.CalendarDay;
import app.common.kit.widget.calendar.WeekBar;
import app.common.kit.widget.calendar.WeekConfig;

import cn.zenrevik.piano.R;

public class WeekBarView extends ConstraintLayout implements WeekBar {
    public WeekBarView(Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become direct children of this bar.
        LayoutInflater.from(context).inflate(R.layout.layout_week_bar_item, this, true);
    }

    public void setTextColor(int color) {
    }

    @Override
    public void setWeekPosition(int pos) {
    }

    @Override
    public void setup(WeekConfig cfg) {
    }

    @Override
    public void bindDay(CalendarDay cal, int pos, boolean isSelectedMonth) {
    }
}
