/*
 * Week header view that inflates a fixed layout once; every WeekBar callback is empty, so config,
 * colour and selected day never change what it shows.
 */
package cn.zenrevik.piano.ui.widgets;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.calendar.adapter.CalendarDate;
import app.common.kit.widget.calendar.WeekBar;
import app.calendar.adapter.CalendarConfig;

import cn.zenrevik.piano.R;

public class WeekBarView extends ConstraintLayout implements WeekBar {
    public WeekBarView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_week_bar_item, this, true);
    }

    public void setTextColor(int color) {
    }

    @Override
    public void setWeekPosition(int pos) {
    }

    @Override
    public void setup(CalendarConfig cfg) {
    }

    /**
     * Does nothing, so day labels stay as inflated whatever date or month is bound.
     */
    @Override
    public void bindDay(CalendarDate cal, int pos, boolean isSelectedMonth) {
    }
}
