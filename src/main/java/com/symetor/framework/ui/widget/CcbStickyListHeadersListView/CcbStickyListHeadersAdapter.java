package com.symetor.framework.ui.widget.CcbStickyListHeadersListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter whose rows fall into groups: rows with the same header id share one header, shown
 * above the first row of the group.
 */
public interface CcbStickyListHeadersAdapter extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
