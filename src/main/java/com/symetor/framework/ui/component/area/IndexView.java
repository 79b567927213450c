/*
 * Draws a vertical column of index letters centred in the view and turns touches on it into letter
 * callbacks. onDraw lays the letters out and stores contentTop and contentHeight, which
 * dispatchTouchEvent then uses to map a touch's y position to a letter index. The listener fires
 * only when a touch enters a different letter. The letter under the finger is drawn bold, and
 * lifting or cancelling the touch clears that highlight.
 */
package com.symetor.framework.ui.component.area;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.util.CcbLogger;

public class IndexView extends View {
    private static final String TAG = "IndexView";
    private static final int LETTER_TEXT_COLOR = Color.parseColor("#09b6f2");
    /**
     * -1 means no letter is highlighted; otherwise this is the index of the letter the touch last
     * entered.
     */
    private int currentLetterIndex = -1;
    /**
     * Written by onDraw and read by dispatchTouchEvent to map touch positions to letters.
     */
    private int contentTop;
    private int contentHeight;
    private Paint paint = new Paint();
    private boolean showBackground = false;
    private String[] letters;
    private OnLetterClickListener letterClickListener;

    public IndexView(Context context) {
        super(context);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // Consumes every touch even before any letters are set.
        if (letters == null) {
            return true;
        }

        float touchY = event.getY();
        int oldIndex = currentLetterIndex;
        OnLetterClickListener listener = letterClickListener;
        // Map the touch position onto the letter column
        int currentIndex = (int) ((touchY - contentTop) / contentHeight * letters.length);

        // For example, with 10 letters, contentTop 100 and contentHeight 500, a touch at y 360
        // gives 260 / 500 * 10 = 5.2, which is cast to index 5. A touch at y 40 gives -1.2, cast
        // to -1, which the bounds checks below ignore.
        String letter;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBackground = true;
                // A touch that stays on the same letter, or lands outside the column, returns
                // early. The listener is not fired again and currentLetterIndex is not updated.
                if (oldIndex == currentIndex || listener == null || currentIndex < 0
                        || currentIndex >= letters.length) {
                    return true;
                }
                letter = letters[currentIndex];
                listener.onLetterClick(letter);
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldIndex == currentIndex || listener == null || currentIndex < 0
                        || currentIndex >= letters.length) {
                    return true;
                }
                letter = letters[currentIndex];
                listener.onLetterClick(letter);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting the index to -1 lets the next touch on the same letter fire the
                // listener again.
                showBackground = false;
                currentIndex = -1;
                break;
            default:
                return true;
        }
        // Reached only for a newly entered letter that lies within range, or for up and cancel.
        currentLetterIndex = currentIndex;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (letters == null || letters.length == 0) {
            return;
        }

        int width = getWidth();
        // Text size and letter margin come from dimension resources, so the column's size follows
        // the resource values.
        float textSize = getContext().getResources().getDimensionPixelSize(R.dimen.x43);
        CcbLogger.debug(TAG, "textSize[" + textSize + "]");
        paint.reset();
        paint.setTextSize(textSize);
        paint.setColor(LETTER_TEXT_COLOR);
        paint.setAntiAlias(true);
        Rect bounds = new Rect();
        // The height of one CJK glyph is used as the row height for every letter, which keeps the
        // spacing uniform whatever letters are shown.
        paint.getTextBounds("中", 0, 1, bounds);
        CcbLogger.debug(TAG, "'中' height[" + bounds.height() + "]");
        int letterHeight = bounds.height();
        CcbLogger.debug(TAG, "letterHeight[" + letterHeight + "]");
        int totalHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float letterMarginTop = getResources().getDimensionPixelSize(R.dimen.y35);
        CcbLogger.debug(TAG, "letterMarginTop[" + letterMarginTop + "]");
        // For example, 5 letters of height 30 with a margin of 20 give contentHeight 5 * 30 + 4 *
        // 20 = 230. In a 430-pixel area, contentTop is (430 - 230) >> 1 = 100, which centres the
        // column.
        contentHeight = letterHeight * letters.length + (int) (letterMarginTop * (letters.length - 1));
        contentTop = (totalHeight - contentHeight) >> 1;
        CcbLogger.debug(TAG, "contentTop[" + contentTop + "]");
        // drawText uses y as the baseline, so the first baseline sits one letter height below contentTop.
        float y = contentTop + letterHeight;
        for (int i = 0; i < letters.length; i++) {
            if (i == currentLetterIndex) {
                paint.setFakeBoldText(true);
            } else {
                paint.setFakeBoldText(false);
            }
            // Centres each letter horizontally by its own measured width.
            float x = width / 2 - paint.measureText(letters[i]) / 2;
            canvas.drawText(letters[i], x, y, paint);
            y += letterHeight + letterMarginTop;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setLetterClickListener(OnLetterClickListener letterClickListener) {
        this.letterClickListener = letterClickListener;
    }

    public void setLetters(String[] letters) {
        // Null or empty input keeps the previous letters, so the index cannot be cleared through
        // this method.
        if (letters == null || letters.length <= 0) {
            return;
        }
        this.letters = letters;
        invalidate();
    }

    public interface OnLetterClickListener {
        void onLetterClick(String letter);
    }
}
