/*
 * Draws a one-pixel light grey line above every RecyclerView item except the first. getItemOffsets
 * reserves that pixel by pushing each item after adapter position 0 down by one, and onDraw paints
 * the line into that gap just above each visible child from index 1 on.
 */
package com.telrazo.agent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewDivider extends RecyclerView.ItemDecoration{

    private Drawable mDivider;

    private Context context;

    public RecycleViewDivider(Context context) {
        mDivider = new ColorDrawable(Color.parseColor("#EEEEEE"));
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
        int itemPosition = parent.getChildAdapterPosition(view);
        // Position 0 gets no gap, and neither does a view whose position is NO_POSITION (-1).
        if (itemPosition > 0) {
            outRect.top = 1;
        }
    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        Rect bounds = new Rect();
        bounds.right = parent.getWidth() - parent.getPaddingRight();
        // Child index 0 is skipped even when it is not adapter position 0. For a child whose top
        // is 120, the line covers y 119 to 120 and runs from x 0 to the width minus right padding.
        for(int i = 1; i < childCount; i++){
            bounds.left = 0;
            bounds.bottom = parent.getChildAt(i).getTop();
            bounds.top = parent.getChildAt(i).getTop() - 1;
            mDivider.setBounds(bounds);
            mDivider.draw(c);
        }
    }
}
