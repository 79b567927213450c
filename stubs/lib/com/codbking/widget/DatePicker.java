// Stands in for the codbking DatePicker: a row of number wheels (year, month, day, and hour and minute for
// TYPE_ALL) around a start date.
package com.codbking.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.codbking.widget.bean.DateType;

import java.util.Calendar;
import java.util.Date;

public class DatePicker extends LinearLayout {
    private final DateType type;
    private Date startDate = new Date();
    private int yearLimt = 5;
    private OnChangeLisener onChangeLisener;
    private NumberPicker yearView;
    private NumberPicker monthView;
    private NumberPicker dayView;
    private NumberPicker hourView;
    private NumberPicker minuteView;

    public DatePicker(Context context, DateType type) {
        super(context);
        this.type = type;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate == null ? new Date() : startDate;
    }

    public void setYearLimt(int yearLimt) {
        this.yearLimt = yearLimt;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void init() {
        removeAllViews();
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        int year = c.get(Calendar.YEAR);
        yearView = wheel(year - yearLimt, year + yearLimt, year);
        monthView = wheel(1, 12, c.get(Calendar.MONTH) + 1);
        dayView = wheel(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
        hourView = wheel(0, 23, c.get(Calendar.HOUR_OF_DAY));
        minuteView = wheel(0, 59, c.get(Calendar.MINUTE));
        if (type == DateType.TYPE_YM) dayView.setVisibility(GONE);
        if (type != DateType.TYPE_ALL) {
            hourView.setVisibility(GONE);
            minuteView.setVisibility(GONE);
        }
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        p.setOnValueChangedListener((picker, oldVal, newVal) -> changed());
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    private void changed() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearView.getValue(), monthView.getValue() - 1, 1);
        dayView.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (onChangeLisener != null) onChangeLisener.onChanged(getSelectDate());
    }

    public Date getSelectDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearView.getValue(), monthView.getValue() - 1, dayView.getValue(), hourView.getValue(), minuteView.getValue());
        return c.getTime();
    }
}
