/*
 * setAdapter wraps a CcbStickyListHeadersAdapter in the inner HeaderAdapter. That adapter builds
 * each row as a vertical container holding the group header when the row starts a group, then the
 * adapter's row view. dispatchDraw paints a separate header for the top visible row over the list.
 * dispatchTouchEvent sends touches inside that header to OnHeaderClickListener instead of the
 * list. Touches use the sticky view, position and bottom edge as last drawn.
 */
package com.symetor.framework.ui.widget.CcbStickyListHeadersListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a CcbStickyListHeadersAdapter: each group's header is shown above its first row,
 * and the header of the group at the top stays pinned there while the group scrolls. Row
 * positions are the adapter's own.
 */
public class CcbStickyListHeadersListView extends ListView {
    public interface OnHeaderClickListener {
        void onHeaderClick(CcbStickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    private CcbStickyListHeadersAdapter adapter;
    private OnHeaderClickListener onHeaderClickListener;
    /**
     * Pinned header view, passed back as convertView on each draw; null when nothing is pinned.
     */
    private View sticky;
    private int stickyPosition;
    /**
     * Bottom edge of the pinned header after any push-up; touches above it belong to the header.
     */
    private int stickyBottom;
    /**
     * Decided on ACTION_DOWN and kept for the whole gesture, so a touch that starts on the header
     * never reaches the list.
     */
    private boolean stickyTouch;
    /**
     * Listens on the wrapped adapter and forwards its changes to HeaderAdapter; HeaderAdapter's
     * constructor sets it.
     */
    private DataSetObserver observer;

    public CcbStickyListHeadersListView(Context context) {
        super(context);
    }

    public CcbStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcbStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // Unregisters from the old adapter so it stops notifying the wrapper being dropped.
        if (adapter != null && observer != null) {
            adapter.unregisterDataSetObserver(observer);
            observer = null;
        }
        // Any other adapter goes to ListView unwrapped, and adapter stays null, which turns off
        // the pinned header.
        adapter = listAdapter instanceof CcbStickyListHeadersAdapter ? (CcbStickyListHeadersAdapter) listAdapter : null;
        super.setAdapter(adapter == null ? listAdapter : new HeaderAdapter());
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    /** Height of the pinned header, 0 when none is shown. */
    public int getHeaderHeight() {
        return sticky == null ? 0 : sticky.getHeight();
    }

    private boolean startsGroup(int position) {
        // Row 0 always starts a group; otherwise a header id that differs from the previous row's
        // starts one. Ids are compared only with the neighbour, so ids A, B, A give three groups.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Subtracts the ListView header views to turn the list position into an adapter position.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        // With no rows, or with a ListView header or footer view at the top, nothing is pinned.
        if (adapter == null || getChildCount() == 0 || first < 0 || first >= adapter.getCount()) {
            sticky = null;
            return;
        }
        // Asks for the header at the top row's own position, so the adapter must return the same
        // header for every row of a group.
        sticky = adapter.getHeaderView(first, sticky, this);
        stickyPosition = first;
        // Measured at the list's exact width and its natural height, then laid out at the origin,
        // because it is never added to the view tree.
        sticky.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        sticky.layout(0, 0, getWidth(), sticky.getMeasuredHeight());
        // The next group's header pushes the pinned one up as it arrives.
        int top = 0;
        if (getChildCount() > 1 && first + 1 < adapter.getCount() && startsGroup(first + 1)) {
            // When the second visible row starts a group, the pinned header moves up by the amount
            // that row overlaps it; for example, a 40 px header and a next-row top of 25 give top
            // −15. min(0, …) keeps it from moving down.
            top = Math.min(0, getChildAt(1).getTop() - sticky.getMeasuredHeight());
        }
        // For example, top −15 and height 40 give a bottom of 25, the touch boundary used below.
        stickyBottom = top + sticky.getMeasuredHeight();
        canvas.save();
        canvas.translate(0, top);
        sticky.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A gesture that starts above the pinned header's bottom edge is claimed in full.
            stickyTouch = sticky != null && ev.getY() < stickyBottom;
        }
        if (!stickyTouch) {
            return super.dispatchTouchEvent(ev);
        }
        // Fires only if the finger lifts while still over the header, and reports the top row's
        // position with currentlySticky true.
        if (ev.getAction() == MotionEvent.ACTION_UP && onHeaderClickListener != null && sticky != null && ev.getY() < stickyBottom) {
            onHeaderClickListener.onHeaderClick(this, sticky, stickyPosition, adapter.getHeaderId(stickyPosition), true);
        }
        // Consumes every event of a claimed gesture, including moves, so the list does not scroll.
        return true;
    }

    /** Puts each group's header above the group's first row. */
    private class HeaderAdapter extends BaseAdapter {
        HeaderAdapter() {
            // Created here because registering needs adapter, which setAdapter assigns before
            // constructing this wrapper.
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new container on every call: convertView is ignored, so rows are never recycled
            // and the adapter always receives null convertViews.
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            if (startsGroup(position)) {
                // Inline header for a group's first row; clicking it reports currentlySticky
                // false.
                final View header = adapter.getHeaderView(position, null, row);
                header.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onHeaderClickListener != null) {
                            onHeaderClickListener.onHeaderClick(CcbStickyListHeadersListView.this, header, position, adapter.getHeaderId(position), false);
                        }
                    }
                });
                row.addView(header);
            }
            // The row view is placed below the header, inside the same container.
            row.addView(adapter.getView(position, null, row));
            return row;
        }
    }
}
