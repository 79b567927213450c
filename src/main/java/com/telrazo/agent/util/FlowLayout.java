/*
 * Measures and places children in wrapping rows. Each visible child follows the previous one plus
 * horizontal spacing, and a child that would pass the usable width moves to a new row. That row
 * starts below the tallest child of the current row plus vertical spacing. onMeasure and onLayout
 * apply the same wrapping rule, so the measured height matches the rows actually laid out. GONE
 * children take no space in either pass.
 */
package com.telrazo.agent.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new row where the next one would not fit.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Pixel gaps between children in a row and between rows; both start at 0.
     */
    private int horizontalSpacing, verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width nothing ever wraps, so every child stays on one row.
        int max = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : width - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > 0 test lets a child wider than the row sit alone on its row instead of
            // wrapping first and leaving an empty row behind it.
            if (x > 0 && x + w > max) {
                x = 0;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            // usedWidth leaves out the trailing spacing, because it is taken before x is advanced
            // past the gap.
            usedWidth = Math.max(usedWidth, x + w);
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // Example: two rows of heights 40 and 30 with vertical spacing 8 give 40 + 8 + 30 = 78,
        // plus top and bottom padding.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit is measured from the view's left edge, and x starts at the left padding.
        // The test therefore wraps at the same point as onMeasure's width minus both paddings.
        int max = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > max) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
