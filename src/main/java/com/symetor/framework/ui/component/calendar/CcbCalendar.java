package com.symetor.framework.ui.component.calendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Settings and state of the calendar picker (CalendarActivity): set them, then start the activity.
 */
public class CcbCalendar {
    private static final CcbCalendar instance = new CcbCalendar();

    /** 0 several days, 1 one day, 2 a period (from, to). */
    public int type;
    /** Days picked so far. */
    public List<CalendarDate> selected = new ArrayList<>();
    /** Days ("yyyy/MM/dd") shown as picked when the picker opens; the first one is shown first. */
    public List<String> defaultValues = new ArrayList<>();
    /** Days outside the section cannot be picked; null allows all. */
    public Section section;
    /** Days it excludes cannot be picked; null excludes none. */
    public Excluder excluder;
    /** Month to show first, used once. */
    public Date locateDate;
    /** A one-day pick is reported only after the confirm button. */
    public boolean confirmRequired;
    /** A SingleCalendarListener, SectionCalendarListener or MultipleCalendarListener, by type. */
    public Object listener;

    public static CcbCalendar getInstance() {
        return instance;
    }

    public interface SingleCalendarListener {
        void onSelected(String date);
    }

    public interface SectionCalendarListener {
        void onSelected(String from, String to);
    }

    public interface MultipleCalendarListener {
        void onSelected(List<String> dates);
    }

    public interface Excluder {
        boolean exclude(Date date);
    }

    /** The days from min to max, both included; a null end is open. */
    public static class Section {
        private final Date min;
        private final Date max;

        public Section(Date min, Date max) {
            this.min = min;
            this.max = max;
        }

        public Date getMin() {
            return min;
        }

        public boolean contains(CalendarDate date) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            return (min == null || date.formatted.compareTo(sdf.format(min)) >= 0)
                    && (max == null || date.formatted.compareTo(sdf.format(max)) <= 0);
        }
    }
}
