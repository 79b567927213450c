/*
 * Spaces RecyclerView items with a 10dp gap below every item and an extra 10dp above the first,
 * converting dp to pixels with DimenTool.dip2px and the stored context. Nothing is drawn, so the
 * gaps show whatever lies behind the list.
 */
package com.telrazo.agent.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrazo.agent.util.DimenTool;

public class RecycleViewDivider2 extends RecyclerView.ItemDecoration {

    private Context context;

    public RecycleViewDivider2(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // Only adapter position 0 gets a top margin, so the list starts 10dp down without doubling
        // the gaps between items.
        if (itemPosition == 0) {
            outRect.top = DimenTool.dip2px(context, 10);
        }
        outRect.bottom = DimenTool.dip2px(context, 10);
    }
}
