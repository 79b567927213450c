/*
 * Shows a full-screen date picker driven by the shared CcbCalendar instance. Its type picks single
 * (1), range (2) or multiple (0) selection, its defaultValues set the starting year and the
 * preselected dates, and its listener receives the result. The month list holds 2400 "year/month"
 * strings (zero-based month), running from 100 years before a centre year to 99 years after it,
 * and CalendarMonthAdapter renders each one. Day cells pass taps to dateClickListener. That
 * listener and the confirm button both read and change calendar.selected, then post the listener
 * callback to the main looper and finish the activity.
 */
package com.symetor.framework.ui.component.calendar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.app.CcbActivity;
import com.symetor.framework.ui.widget.CcbListView;
import com.symetor.framework.ui.widget.CcbTextView;
import com.symetor.framework.util.CcbLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 日历界面
 *
 */
public class CalendarActivity extends CcbActivity {
	private static final String TAG = "CalendarActivity";
	/**
	 * Shared picker state. calendar.selected is edited here and read by both adapters while they
	 * draw cells, so an edit shows only after the list is refreshed.
	 */
	private CcbCalendar calendar = CcbCalendar.getInstance();
	/**
	 * Result callbacks are posted here so they run after the current click or confirm handler
	 * returns, which is also after finish() has been requested.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private CcbTextView titleLabel;
	private CcbTextView fromLabel;
	private CcbTextView toLabel;
	private CcbTextView yearLabel;
	private CcbListView monthList;
	private CalendarMonthAdapter monthAdapter;
	/**
	 * Year of the first visible month, kept current by onScroll and by the year buttons. onCreate
	 * treats it as the list centre when it computes the starting position.
	 */
	private int year;
	/**
	 * Zero-based month from Calendar.MONTH, used only to place the list when neither locateDate
	 * nor a section minimum is given.
	 */
	private int month;
	
	/**
	 * Rebuilds the list centred on y instead of scrolling the old one, so stepping years never
	 * runs off either end of the 200-year span.
	 */
	private void scrollToYear(int y) {
		yearLabel.setText(Integer.toString(y));
		monthAdapter.clear();
		for (int i = y - 100; i < y + 100; i++) {
			for (int j = 0; j < 12; j++) {
				monthAdapter.add(i + "/" + j);
			}
		}
		monthAdapter.notifyDataSetChanged();
		// lands on January of the new year, which is centred in the rebuilt list
		int offset = y < year ? 12 : -12;
		// Example: year 2023 and the down button give y 2022, base 99, offset 12, selection
		// 99*12+12 = 1200. The up button gives base 101, offset -12, and again 1200, the first
		// item of y.
		int base = y - year + 100;
		// Updated only after base is computed, because base measures y against the old year.
		year = y;
		if (base >= 0 && base < 200) {
			monthList.setSelection(base * 12 + offset);
		}
	}
	
	/**
	 * Builds the same 2400-item list as scrollToYear without moving the selection; onCreate sets
	 * the position afterwards.
	 */
	private void setupYear(int y) {
		yearLabel.setText(Integer.toString(y));
		monthAdapter.clear();
		for (int i = y - 100; i < y + 100; i++) {
			for (int j = 0; j < 12; j++) {
				monthAdapter.add(i + "/" + j);
			}
		}
		monthAdapter.notifyDataSetChanged();
	}
	
	/**
	 * CalendarDateAdapter has already flipped date's selected flag before this runs, so
	 * isSelected() false here means the tapped date had been selected.
	 */
	private CalendarDateAdapter.OnDateClickListener dateClickListener = new CalendarDateAdapter.OnDateClickListener() {
		@Override
		public void onDateClick(CalendarDate date) {
			CcbLogger.debug(TAG, "onDateClick(" + date.getDateString() + ")...");
			// Size taken before any change, so the branches below decide on the selection as it
			// stood when the tap arrived.
			int total = calendar.selected.size();
			final String current = date.getDateString();
			if (!date.isSelected()) {
				// Single and multiple modes drop the date from the selection. Range mode re-marks
				// it selected and goes on as for a fresh tap, so tapping an end never clears it.
				if (calendar.type != 2) {
					calendar.selected.remove(date);
					monthAdapter.notifyDataSetChanged();
					return;
				} else {
					date.setSelected(true);
				}
			}
			
			// Single mode replaces any earlier date, so the list holds at most one. With
			// confirmRequired the choice waits for the confirm button; otherwise the listener gets
			// it and the screen closes.
			if (calendar.type == 1) {
				if (total > 0) {
					CalendarDate old = calendar.selected.remove(0);
					old.setSelected(false);
				}
				calendar.selected.add(date);
				monthAdapter.notifyDataSetChanged();
				if (calendar.confirmRequired) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
							((CcbCalendar.SingleCalendarListener) calendar.listener).onSelected(current);
					}
				});
				
				finish();
			} else if (calendar.type == 2) {
				// A full range exists, so both ends are cleared and the tap starts a new range.
				// setSelected(true) comes last because the tapped date may be one of the cleared
				// ends.
				if (total == 2) {
					CalendarDate old = calendar.selected.remove(1);
					old.setSelected(false);
					old = calendar.selected.remove(0);
					old.setSelected(false);
					date.setSelected(true);
					fromLabel.setText(current);
					toLabel.setText(null);
					calendar.selected.add(date);
					monthAdapter.notifyDataSetChanged();
				} else if (total == 0) {
					fromLabel.setText(current);
					calendar.selected.add(date);
				} else {
					// One end is set. For yyyy/MM/dd strings, text order is date order. Example:
					// with start 2024/03/10, tapping 2024/03/20 reports (2024/03/10, 2024/03/20)
					// and closes, while tapping 2024/03/05 makes that the new start.
					final String from = calendar.selected.get(0).formatted;
					String to = current;
					if (from.compareTo(to) < 0) {
						fromLabel.setText(from);
						toLabel.setText(to);
						calendar.selected.add(date);
						monthAdapter.notifyDataSetChanged();
						handler.post(new Runnable() {
							@Override
							public void run() {
								CcbCalendar.SectionCalendarListener l = ((CcbCalendar.SectionCalendarListener) calendar.listener);
								if (from.compareTo(current) > 0) {
									l.onSelected(current, from);
								} else {
									l.onSelected(from, current);
								}
							}
						});
						finish();
					} else {
						// A tap on or before the start becomes the new start. Tapping the start
						// itself removes and re-adds the same object, which leaves it selected.
						CalendarDate old = calendar.selected.remove(0);
						old.setSelected(false);
						date.setSelected(true);
						fromLabel.setText(current);
						calendar.selected.add(0, date);
						monthAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// MULTIPLY
				calendar.selected.add(date);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.translucent_window);
		setContentView(R.layout.ccb_calendar_act);
		List<String> defaults = calendar.defaultValues;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Calendar cal = Calendar.getInstance();;
		Date date;
		// The initial year and month come from the first default value parsed as yyyy/MM/dd. Today
		// is used when there are no defaults or that value does not parse.
		if (defaults.isEmpty()) {
			date = new Date();
		} else {
			try {
				date = sdf.parse(defaults.get(0));
			} catch (ParseException e) {
				date = new Date();
			}
		}
		cal.setTime(date);
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		
		titleLabel = (CcbTextView) findViewById(R.id._title_);
		fromLabel = (CcbTextView) findViewById(R.id._dateFrom_);
		toLabel = (CcbTextView) findViewById(R.id._dateTo_);
		//========区间日期选择开始========
		View dateBar = findViewById(R.id._dateBar_);
		View divider2 = findViewById(R.id._divider2_);
		// Range mode shows the from/to bar, filled from the first two default values when they are
		// present.
		if (calendar.type == 2) {
			titleLabel.setText("选择时段");
			dateBar.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);
			if (defaults.size() > 0) {
				fromLabel.setText(defaults.get(0));
			} else {
				fromLabel.setText(null);
			}
			if (defaults.size() > 1) {
				toLabel.setText(defaults.get(1));
			} else {
				toLabel.setText(null);
			}
		} else {
			titleLabel.setText("选择日期");
			dateBar.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
		}
		//========区间日期选择结束========
		yearLabel = (CcbTextView) findViewById(R.id._year_);
		findViewById(R.id._yearDown_).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps from the year of the first visible month, not from the list centre.
				scrollToYear(year - 1);
			}
		});
		findViewById(R.id._yearUp_).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollToYear(year + 1);
			}
		});
		findViewById(R.id._close_).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id._confirm_).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dates are sorted as text, whatever order they were tapped in. The screen closes
				// even when no case below fires, for example with an empty selection.
				final List<String> selected = new ArrayList<String>();
				if (!calendar.selected.isEmpty()) {
					for (CalendarDate d : calendar.selected) {
						selected.add(d.getDateString());
					}
					Collections.sort(selected);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						switch (calendar.type) {
						case 1:
							if (!selected.isEmpty()) {
								((CcbCalendar.SingleCalendarListener) calendar.listener).onSelected(selected.get(0));
							}
							break;
						case 2:
							// A range with a single date reports that date as both start and end.
							if (selected.size() == 1) {
								((CcbCalendar.SectionCalendarListener) calendar.listener).onSelected(selected.get(0), selected.get(0));
							} else if (selected.size() == 2) {
								((CcbCalendar.SectionCalendarListener) calendar.listener).onSelected(selected.get(0), selected.get(1));
							}
							break;
						case 0:
							if (!selected.isEmpty()) {
								((CcbCalendar.MultipleCalendarListener) calendar.listener).onSelected(selected);
							}
							break;
						}
					}
				});
				finish();
			}
		});
		monthList = (CcbListView) findViewById(R.id._monthList_);
		monthAdapter = new CalendarMonthAdapter(this, dateClickListener);
		monthList.setAdapter(monthAdapter);
		// Keeps year and its label in step with the first visible month, using the year part of
		// that item's string.
		monthList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (monthAdapter.getCount() > 0) {
					String item = monthAdapter.getItem(firstVisibleItem);
					int y = Integer.parseInt(item.split("/")[0]);
					
					if (year != y) {
						year = y;
						yearLabel.setText(Integer.toString(year));
					}
				}
			}
		});
		setupYear(year);
		// The first available target wins. locateDate is cleared when used, so later opens ignore
		// it. Targets more than 100 years from year leave the position unchanged.
		if (calendar.locateDate != null) {
			Date locateDate = calendar.locateDate;
			calendar.locateDate = null;
			cal.setTime(locateDate);
			int y = cal.get(Calendar.YEAR);
			int m = cal.get(Calendar.MONTH);
			// Example: with year 2024 and locateDate in June 2025 (m 5), base is 101 and the
			// selection is 1212+5 = 1217.
			int base = y - year + 100;
			if (base >= 0 && base < 200) {
				monthList.setSelection(base * 12 + m);
			}
		} else if (calendar.section != null && calendar.section.getMin() != null) {
			cal.setTime(calendar.section.getMin());
			int y = cal.get(Calendar.YEAR);
			int m = cal.get(Calendar.MONTH);
			int base = y - year + 100;
			if (base >= 0 && base < 200) {
				monthList.setSelection(base * 12 + m);
			}
		} else {
			// The centre year starts at index 1200, so March (m 2) gives 1202.
			monthList.setSelection(12 * 100 + month);
		}
	}

	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		this.getWindow().setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
