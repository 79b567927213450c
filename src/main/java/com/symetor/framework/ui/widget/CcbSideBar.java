/*
 * Draws the entries in equal-height rows that fill the view's height and maps each touch's y to a
 * row. A new row under the finger is reported once through onTouchingLetterChanged. touched
 * remembers the last row reported, so repeats are skipped, and lifting or cancelling resets it and
 * calls onTouchCancel.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Index bar: the given entries top to bottom; touching or sliding over one reports it, and
 * lifting the finger reports the end of the touch.
 */
public class CcbSideBar extends View {
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int position, String title);

        void onTouchCancel();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private OnTouchingLetterChangedListener listener;
    /**
     * Row last reported, -1 when no touch is in progress.
     */
    private int touched = -1;

    public CcbSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setStringSideData(List<String> data) {
        // Copies the list, so later changes to the caller's list show only after another call.
        this.data = new ArrayList<>(data);
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // max(1, …) avoids dividing by zero when there are no entries; for example, a height of
        // 260 px with 26 entries gives 10 px rows.
        float rowHeight = getHeight() / (float) Math.max(1, data.size());
        for (int i = 0; i < data.size(); i++) {
            // The baseline sits at the row's middle plus half the text size, which roughly centres
            // the glyphs vertically.
            canvas.drawText(data.get(i), getWidth() / 2f, rowHeight * i + (rowHeight + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = -1;
            if (listener != null) {
                listener.onTouchCancel();
            }
            return true;
        }
        // Example: height 260, 26 entries and y 125 give row 12. The cast truncates toward zero,
        // so a y slightly above the top still maps to row 0.
        int position = (int) (event.getY() / getHeight() * data.size());
        // Only a change to a row inside the list is reported, so sliding within one row fires
        // once.
        if (position != touched && position >= 0 && position < data.size()) {
            touched = position;
            if (listener != null) {
                listener.onTouchingLetterChanged(position, data.get(position));
            }
        }
        return true;
    }
}
