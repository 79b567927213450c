/*
 * Full-screen picker that returns a year-month or a year-month-day to its caller. The "isShowDay"
 * and "data" (epoch millis) extras choose the initial mode and date. onCreate stores the settings
 * in fields before getDatePicker reads them to build the wheel. Tapping the title shows or hides
 * the picker's day column through reflection, and the preview label follows every change.
 * Confirming returns result code 110 with the mode, a compact date string and the millis.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.codbking.widget.DatePicker;
import com.codbking.widget.OnChangeLisener;
import com.codbking.widget.bean.DateType;
import com.telrazo.agent.BaseActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimePickActivity extends BaseActivity implements View.OnClickListener, OnChangeLisener{
    private String format;
    private DatePicker mDatePicker;
    private OnChangeLisener onChangeLisener;
     /**
      * Only the value set in onCreate matters, because getDatePicker reads this field once when
      * the wheel is built.
      */
     private DateType type = DateType.TYPE_ALL;
    private Date startDate = new Date();
    private int yearLimt = 5;
    TextView cancelTv;
    TextView sureTv;
    FrameLayout wheelLayout;
    
    TextView title;
    TextView timeTv;
    
    boolean isShowDay;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time_pick);
    
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        sureTv = (TextView) findViewById(R.id.tv_sure);
        wheelLayout = (FrameLayout) findViewById(R.id.wheelLayout);
        title = (TextView) findViewById(R.id.title);
        timeTv = (TextView) findViewById(R.id.tv_time);
    
        cancelTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        title.setOnClickListener(this);
    
        isShowDay = getIntent().getBooleanExtra("isShowDay", false);
    
        // A missing or zero "data" extra keeps startDate at the current time.
        long dataLong = getIntent().getLongExtra("data", 0);
        
        if (dataLong != 0 ){
            startDate = new Date(dataLong);
        }
    
    
        type = isShowDay ? DateType.TYPE_YMD : DateType.TYPE_YM;
        title.setText(isShowDay ?  "显示日期" : "显示月份");
        setType(isShowDay ? DateType.TYPE_YMD : DateType.TYPE_YM);
    
        setMessageFormat(isShowDay ? "yyyy-MM-dd" : "yyyy-MM");
        setOnChangeLisener(null);
    
        setStartDate(startDate);
        // The year range passed to the picker is 3, overriding the default of 5. It must be set
        // before getDatePicker runs.
        setYearLimt(3);
        mDatePicker = getDatePicker();
    
        wheelLayout.addView(mDatePicker);
    
        setStatusBar();
    
    
        
    }
    
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title:
                hidDay(mDatePicker);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_sure:
                Intent intent = new Intent();
                intent.putExtra("isShowDay", isShowDay);
                // The returned string has no separators, for example yyyyMM in month mode, while
                // the millis give the exact selected instant. It is formatted from the current
                // isShowDay, so any toggle made with the title is respected.
                intent.putExtra("dataString", new SimpleDateFormat(isShowDay ? "yyyyMMdd" : "yyyyMM").format(mDatePicker.getSelectDate()));
                intent.putExtra("data", mDatePicker.getSelectDate().getTime());
                setResult(110, intent);
                finish();
                break;
        }
        
    }
    
    public void setType(DateType type) {
        this.type = type;
    }
    
    
    
    public void setYearLimt(int yearLimt) {
        this.yearLimt = yearLimt;
    }
    
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
    
    
        /**
         * Builds the wheel from the fields set earlier in onCreate and registers this activity for
         * change callbacks. init() comes last so it sees the start date and year limit.
         */
        private DatePicker getDatePicker() {
        DatePicker datePicker = new DatePicker(AppContext.getContext(), type);
        datePicker.setStartDate(startDate);
        datePicker.setYearLimt(yearLimt);
        datePicker.setOnChangeLisener(this);
        datePicker.init();
        
        return datePicker;
    }
    
    public void setMessageFormat(String format) {
        this.format = format;
    }
    
    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }
    
    @Override
    public void onChanged(Date date) {
        if (onChangeLisener != null) {
            onChangeLisener.onChanged(date);
        }
        if (TextUtils.isEmpty(format)) {
            return;
        }
        String str = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(isShowDay ? "yyyy-MM-dd" : "yyyy-MM");
            str = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        timeTv.setText(str);
    }
    /**
     * Looks up the picker's declared field named "dayView" by reflection and flips its visibility.
     * isShowDay then follows that visibility, so the title, the preview label and the returned
     * result all switch mode together. If the field is absent, nothing changes.
     */
    private void hidDay(DatePicker picker) {
    
        Field[] fields = picker.getClass().getDeclaredFields();
        for (Field field : fields) {
            if ("dayView".equals(field.getName())) {
                field.setAccessible(true);
                Object dayPicker = new Object();
                try {
                    dayPicker = field.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                ((View) dayPicker).setVisibility((((View) dayPicker).getVisibility() == View.VISIBLE)?View.GONE:View.VISIBLE);
                isShowDay = ((View) dayPicker).getVisibility() == View.VISIBLE;
                title.setText(isShowDay ?  "显示日期" : "显示月份");
    
                if (TextUtils.isEmpty(format)) {
                    continue;
                }
                String str = "";
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(isShowDay ? "yyyy-MM-dd" : "yyyy-MM");
                    str = sdf.format(picker.getSelectDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                timeTv.setText(str);
            }
        }
    }
    
    
}
