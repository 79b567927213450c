/*
 * Supplies one row per month to the activity's list. Each item is a "year/month" string with a
 * zero-based month, and its grid's CalendarDateAdapter is built once per key and then cached. The
 * grid starts with blank dates for the weekdays before the 1st, marks days outside
 * calendar.section or rejected by calendar.excluder as not clickable, and preselects default
 * values. createDateAdapter also stores the 1st's weekday in index, which getView reads right
 * afterwards to place the month name over that column.
 */
package com.symetor.framework.ui.component.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.widget.CcbGridView;
import com.symetor.framework.ui.widget.CcbLinearLayout;
import com.symetor.framework.ui.widget.CcbTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarMonthAdapter extends ArrayAdapter<String> {
	private static final int LAYOUT_FILE = R.layout.ccb_calendar_month_item;
	private LayoutInflater mInflater;
	/**
	 * Keeps every month built so far, keyed like the list items. The activity's list rebuild does
	 * not empty it, so date objects keep their selected flags across year jumps.
	 */
	private Map<String, CalendarDateAdapter> dateAdapterCache = new HashMap<String, CalendarDateAdapter>(12);
	private int index; // 天数1日占据自然周(1-7)
	private static final String[] MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
	private CalendarDateAdapter.OnDateClickListener dateClickListener;

	public CalendarMonthAdapter(Context context, CalendarDateAdapter.OnDateClickListener dateClickListener) {
		super(context, LAYOUT_FILE);
		String name = Context.LAYOUT_INFLATER_SERVICE;
		mInflater = (LayoutInflater) context.getSystemService(name);
		this.dateClickListener = dateClickListener;
	}
	
	private CalendarDateAdapter createDateAdapter(int y, int m) {
		String key = y + "/" + m;
		Calendar cal = Calendar.getInstance();
		cal.set(y, m, 1);
		// Set before the cache lookup so getView gets the right column even for a cached month.
		// Example: a month starting on a Wednesday gives 4, which means three leading blanks.
		index = cal.get(Calendar.DAY_OF_WEEK);
		CalendarDateAdapter adapter = dateAdapterCache.get(key);
		if (adapter != null) {
			return adapter;
		}
		adapter = new CalendarDateAdapter(getContext(), dateClickListener);
		CcbCalendar calendar = CcbCalendar.getInstance();
		// Days in the month, for example 29 for February 2024.
		int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 1; i < index; i++) {
			adapter.add(new CalendarDate());
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		for (int i = 1; i <= max; i++) {
			CalendarDate date = null;
			// A date already in calendar.selected is reused, so the grid cell and the activity's
			// selection list act on one object.
			for (CalendarDate item : calendar.selected) {
				String formatted = sdf.format(cal.getTime());
				if (item.formatted.equals(formatted)) {
					date = item;
					break;
				}
			}
			if (date == null) {
				date = new CalendarDate(cal.getTime(), i);
			}
			
			// A day is clickable only if it lies inside the section and is not excluded, and only
			// clickable days are preselected from default values.
			boolean fit = true;
			// 日期区间边界判断
			if (calendar.section != null && !calendar.section.contains(date)) {
				fit = false;
			}
			// 排除特定日期
			if (fit && calendar.excluder != null 
					&& calendar.excluder.exclude(date.getDate())) {
				fit = false;
			}
			date.setClickable(fit);
			if (fit && calendar.defaultValues.contains(date.getDateString())) {
				date.setSelected(true);
			}
			
			adapter.add(date);
			// Moves cal to the next day for the next pass.
			cal.set(Calendar.DAY_OF_MONTH, i + 1);
		}
		dateAdapterCache.put(key, adapter);
		return adapter;
	}
	
	private CcbGridView monthView;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(LAYOUT_FILE, parent, false);
		}
		
		monthView = (CcbGridView) view.findViewById(R.id._month_);
		String item = getItem(position);
		String[] yearAndMonth = item.split("/");
		int y = Integer.parseInt(yearAndMonth[0]);
		int m = Integer.parseInt(yearAndMonth[1]);
		
		CalendarDateAdapter adapter = createDateAdapter(y, m);
		monthView.setAdapter(adapter);
		
		LinearLayout monthBar = (CcbLinearLayout) view.findViewById(R.id._monthBar_);
		// One label per weekday column. Only the column of the 1st shows the month name, so index
		// 4 puts it on label 3.
		for (int i = 0; i < 7; i++) {
			CcbTextView label = (CcbTextView) monthBar.getChildAt(i);
			if (index - 1 == i) {
				label.setVisibility(View.VISIBLE);
				label.setText(MONTHS[m]);
			} else {
				label.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}
}
