/*
 * Draws a vertical picker of adapter items, five rows tall, with the current item in black at the
 * centre and its neighbours in grey. Vertical drags become whole-item steps through
 * setCurrentItem, which clamps the index and notifies change listeners. Scroll listeners hear when
 * a drag starts and ends, and a touch that never drags becomes a click on the row under the
 * finger. Row height is twice the text size; drawing and touch both use it.
 */
package com.symetor.common.ui.calendar.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items, five in view, the current one in the middle. Dragging
 * turns it item by item; a tap reports the item under the finger.
 */
public class WheelView extends View {
    /**
     * With 5 rows, two items sit above and two below the current one.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private WheelAdapter adapter;
    private int currentItem;
    /**
     * The y position from which the next whole step is measured.
     */
    private float lastY;
    /**
     * Set once a drag has moved at least one row, so ACTION_UP reports the end of a scroll instead
     * of a click.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item, kept within the adapter's items, and tells the changed listeners. */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Example: with 10 items, 12 becomes 9 and -3 becomes 0. Listeners are called only when
        // the clamped index differs from the old one.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemHeight() {
        // Example: at a scaled density of 2, text is 36 px, so each row is 72 px.
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fits the longest item plus two characters, using a CJK character's width as the
        // unit; height is five rows. The parent's limits apply to both.
        int width = (int) (paint.measureText("宽") * (adapter == null ? 1 : adapter.getMaximumLength() + 2));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int h = itemHeight();
        float middle = getHeight() / 2f;
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            // Indices before the first item or past the last leave their rows blank, so the first
            // item can still sit in the centre.
            String text = i < 0 || i >= adapter.getItemsCount() ? null : adapter.getItem(i);
            if (text != null) {
                paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
                canvas.drawText(text, getWidth() / 2f, middle + (i - currentItem) * h + paint.getTextSize() / 3, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        int h = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive value means the finger moved up, which advances to later items.
                // Part-rows are dropped: with h = 72, a 150 px upward drag gives 2 steps.
                int steps = (int) ((lastY - event.getY()) / h);
                if (steps != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener l : scrollingListeners) {
                            l.onScrollingStarted(this);
                        }
                    }
                    // Only the whole rows are consumed, so in that example 6 px carries into the
                    // next move.
                    lastY -= steps * h;
                    setCurrentItem(currentItem + steps);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                } else {
                    // Maps the finger's offset from the centre to a row. For example, with h = 72
                    // and height 360, a tap at y = 300 gives round(120 / 72) = 2 rows below the
                    // current item.
                    int item = currentItem + Math.round((event.getY() - getHeight() / 2f) / h);
                    if (item >= 0 && item < adapter.getItemsCount()) {
                        for (OnWheelClickedListener l : clickingListeners) {
                            l.onItemClicked(this, item);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag ends the scroll and clears the flag; a cancelled tap reports
                // nothing.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }
}
