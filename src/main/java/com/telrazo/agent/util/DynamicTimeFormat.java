package com.telrazo.agent.util;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Puts a time into a text such as "更新于 %s": the time alone today, with the date this year, with
 * the year before that.
 */
public class DynamicTimeFormat extends SimpleDateFormat {
    private final String text;

    public DynamicTimeFormat(String text) {
        super("HH:mm", Locale.CHINA);
        this.text = text;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) applyPattern("yyyy-MM-dd HH:mm");
        else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) applyPattern("MM-dd HH:mm");
        else applyPattern("HH:mm");
        return toAppendTo.append(String.format(text, super.format(date, new StringBuffer(), pos)));
    }
}
