/*
 * Supplies RecyclerView rows that each hold a YearView for one year-month item. Each view is a
 * DefaultYearView or is built by reflection from the class the shared CalendarConfig names, using
 * a constructor that takes a Context. setConfig must run before any holder is created, because
 * creation reads mConfig and the holder passes it to setup. setYearMonth stores a year and month
 * that every bind passes to the view alongside the item's own.
 */
package app.calendar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;

import cn.brivonix.publiclibrary.widgets.calendar.DefaultYearView;
import cn.brivonix.publiclibrary.widgets.calendar.YearView;

public final class YearAdapter extends BaseYearAdapter<YearItem> {
	public int mYear;
	public int mMonth;
	public CalendarConfig mConfig;

	public YearAdapter(Context context) {
		super(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		YearView yearView;
		// An empty class name falls back to DefaultYearView. So does any exception, such as a
		// missing Context constructor or a class that is not a YearView. A row is therefore always
		// produced.
		if (TextUtils.isEmpty(mConfig.getYearViewClassName())) {
			yearView = new DefaultYearView(mContext);
		} else {
			try {
				Constructor constructor = mConfig.getYearViewClass().getConstructor(Context.class);
				yearView = (YearView) constructor.newInstance(mContext);
			} catch (Exception e) {
				e.printStackTrace();
				yearView = new DefaultYearView(mContext);
			}
		}

		// -1 in both directions is MATCH_PARENT, so each year view fills its row.
		yearView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
		return new YearViewHolder(yearView, mConfig);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holderYear, YearItem item, int position) {
		YearView yearView = ((YearViewHolder) holderYear).yearView;
		yearView.initYearMonth(item.getYear(), item.getMonth());
		// mYear and mMonth are read at bind time, so after setYearMonth only rows bound afterwards
		// receive the new values.
		yearView.setCurrentYearMonth(mYear, mMonth);
	}

	public static class YearViewHolder extends RecyclerView.ViewHolder {
		public YearView yearView;

		public YearViewHolder(View itemView, CalendarConfig config) {
			super(itemView);
			yearView = (YearView) itemView;
			yearView.setup(config);
		}
	}

	public final void setYearMonth(int year, int month) {
		this.mYear = year;
		this.mMonth = month;
	}

	public final void setConfig(CalendarConfig config) {
		mConfig = config;
	}
}
