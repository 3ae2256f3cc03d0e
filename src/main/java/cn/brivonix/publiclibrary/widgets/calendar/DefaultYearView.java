/*
 * A YearView that adds nothing and is built from a Context alone.
 */
package cn.brivonix.publiclibrary.widgets.calendar;

import android.content.Context;

/**
 * The year page month used when the calendar names no other.
 */
public class DefaultYearView extends YearView {
    public DefaultYearView(Context context) {
        super(context);
    }
}
