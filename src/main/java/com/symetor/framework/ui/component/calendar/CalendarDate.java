package com.symetor.framework.ui.component.calendar;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One day cell of the calendar; a cell without a date is a blank before the first day.
 */
public class CalendarDate {
    /** The day as "yyyy/MM/dd", which also orders days. */
    public String formatted;
    /** The day of the month shown. */
    public int d;
    private Date date;
    private boolean clickable;
    private boolean selected;

    public CalendarDate() {
    }

    public CalendarDate(Date date, int d) {
        this.date = date;
        this.d = d;
        this.formatted = new SimpleDateFormat("yyyy/MM/dd").format(date);
    }

    public Date getDate() {
        return date;
    }

    public String getDateString() {
        return formatted;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
