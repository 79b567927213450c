/*
 * Draws the day cells of one month grid from CalendarDate items and turns taps into selection
 * changes. A cell whose date is null is a blank filler and is hidden. A clickable cell flips its
 * own selected flag, passes the date to the listener given at construction, then redraws the grid.
 * Colours follow calendar.type: range mode (2) marks start and end with drawables and tints the
 * days strictly between them, other modes draw a selected background on the day label, and
 * non-clickable days get disabled colours.
 */
package com.symetor.framework.ui.component.calendar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.ui.widget.CcbTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarDateAdapter extends ArrayAdapter<CalendarDate> {
	private static final int LAYOUT_FILE = R.layout.ccb_calendar_date_item;
	private LayoutInflater mInflater;
	private CcbCalendar calendar = CcbCalendar.getInstance();
	public interface OnDateClickListener {
		void onDateClick(CalendarDate date);
	}
	/**
	 * Receives each tap after the date's flag has been flipped and before this grid redraws.
	 */
	private OnDateClickListener dateClickListener;
	
	public CalendarDateAdapter(Context context, OnDateClickListener onDateClickListener) {
		super(context, LAYOUT_FILE);
		this.dateClickListener = onDateClickListener;
		String service = Context.LAYOUT_INFLATER_SERVICE;
		mInflater = (LayoutInflater) context.getSystemService(service);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Cell views are recycled, so visibility, text and colours are set again on every call.
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(LAYOUT_FILE, parent, false);
		}
		
		// Applied to the container at the end, only by the branches that do not return early:
		// unselected range days and non-clickable days.
		int bg = 0;
		
		View container = view.findViewById(R.id._date_container_);
		CcbTextView dayLabel = (CcbTextView) view.findViewById(R.id._date_);
		final CalendarDate date = getItem(position);
		Date d = date.getDate();
		if (d == null) {
			dayLabel.setText(null);
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
			dayLabel.setText(String.valueOf(date.d));
		}
		if (date.isClickable()) {
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is flipped first so the listener sees the new state. The activity's
					// listener may set it back, as range mode does when an end is tapped again.
					date.setSelected(!date.isSelected());
					dateClickListener.onDateClick(date);
					notifyDataSetChanged();
				}
			};
			view.setOnClickListener(onClickListener);
			// Range mode finds its ends by sorting the selected date strings each time a cell is
			// drawn. The first is the start; the second, if present, is the end.
			if (calendar.type == 2) {
				List<String> selected = new ArrayList<String>();
				for (CalendarDate item : calendar.selected) {
					selected.add(item.formatted);
				}
				Collections.sort(selected);
				int size = selected.size();
				String from = size > 0 ? selected.get(0) : null;
				String to = size > 1 ? selected.get(1) : null;
				if (date.isSelected()) {
					dayLabel.setTextColor(getContext().getResources().getColor(R.color.spec_button_minor_dark_font_enabled));
					Drawable bmp;
					// The earliest selected date gets the start background, and any other selected
					// date gets the end background.
					if (date.getDateString().equals(from)) {
						bmp = getContext().getResources().getDrawable(R.drawable.ccb_calendar_date_start_bg);
					} else {
						bmp = getContext().getResources().getDrawable(R.drawable.ccb_calendar_date_end_bg);
					}
					CcbSkinColorTool.getInstance().changeDrawableColor(bmp);
					container.setBackground(bmp);
					return view;
				} else {
					String formatted = date.getDateString();
					
					// Only days strictly between both ends get the skin colour. For example, with
					// 2024/03/10 to 2024/03/15, 03/12 is tinted, while the two ends were styled by
					// the selected branch above.
					if (from != null && to != null
							&& from.compareTo(formatted) < 0 && to.compareTo(formatted) > 0) {
						dayLabel.setTextColor(getContext().getResources().getColor(R.color.spec_button_minor_dark_font_enabled));
						bg = CcbSkinColorTool.getInstance().getSkinColor();
					} else {
						dayLabel.setTextColor(getContext().getResources().getColor(R.color.spec_button_major_dark_font_enabled));
						bg = getContext().getResources().getColor(R.color.spec_button_major_dark_style_enabled);
					}
				}
			} else {
				// Other modes keep the container plain and draw the selected state on the day
				// label.
				container.setBackgroundColor(getContext().getResources().getColor(R.color.spec_button_major_dark_style_enabled));
				if (date.isSelected()) {
					dayLabel.setTextColor(getContext().getResources().getColor(R.color.spec_button_minor_dark_font_enabled));
					Drawable bmp = getContext().getResources().getDrawable(R.drawable.ccb_calendar_date_selected_bg);
					CcbSkinColorTool.getInstance().changeDrawableColor(bmp);
					dayLabel.setBackground(bmp);
					return view;
				} else {
					dayLabel.setTextColor(getContext().getResources().getColor(R.color.spec_button_major_dark_font_enabled));
					dayLabel.setBackgroundColor(getContext().getResources().getColor(R.color.spec_button_major_dark_style_enabled));
					return view;
				}
			}
		} else {
			//不可点
			view.setClickable(false);
			// These are days CalendarMonthAdapter marked unclickable; they still show their
			// number, in disabled colours.
			dayLabel.setTextColor(getContext().getResources().getColor(R.color.spec_button_minor_tint_font_disabled));
			bg = getContext().getResources().getColor(R.color.spec_button_minor_tint_style_disabled);
		}
		container.setBackgroundColor(bg);
		return view;
	}
}
