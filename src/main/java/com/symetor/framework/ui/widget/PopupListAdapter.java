/*
 * Presents a list of groups as one flat list for a sticky-header list. Position p belongs to the
 * first group whose running total of sizes exceeds p, and that group's index serves as the header
 * id and picks its title from the head list. Items show their toString text, and a marker image
 * appears only on the row equal to selectedPosition. update() swaps both lists and notifies the
 * list.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.widget.CcbStickyListHeadersListView.CcbStickyListHeadersAdapter;

import java.util.List;

public class PopupListAdapter extends BaseAdapter implements CcbStickyListHeadersAdapter {

    private Context mContext;
    private List<Object> mHeadList;
    /**
     * One inner list per group; mHeadList is read with the same index, so it needs an entry for
     * each group.
     */
    private List<List<Object>> mDataList;
    private int mSelectId;
    public int selectedPosition;
    /**
     * Holder of the row most recently bound by getView, shared across calls.
     */
    Holder holder;

    public PopupListAdapter(Context context, int selectId, List<Object> headList,
                            List<List<Object>> dataList) {
        this.mHeadList = headList;
        this.mDataList = dataList;
        this.mContext = context;
        this.mSelectId = selectId;
    }

    @Override
    public int getCount() {
        // Total of all group sizes; groups of 2 and 3 give 5.
        int count = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            count += mDataList.get(i).size();
        }
        return count;
    }

    @Override
    public long getHeaderId(int position) {
        int count = 0;
        // Each group gets its own index as header id. Positions past all groups return -1.
        for (int i = 0; i < mDataList.size(); i++) {
            count += mDataList.get(i).size();
            // With groups of 2 and 3, positions 0-1 get id 0, positions 2-4 get id 1, and position
            // 5 gets -1.
            if ((position >= 0) && (position < count))
                return i;
        }
        return -1;

    }

    @Override
    public Object getItem(int position) {

        int count = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            count = count + mDataList.get(i).size();
        }
        if (mDataList.size() > 0) {
            // First-group positions return without a scan; other positions are found by walking
            // the group starts, so position 3 with groups of 2 and 3 returns the second group's
            // item 1, and positions past the total return null.
            if (position < mDataList.get(0).size())
                return mDataList.get(0).get(position);
            if ((position >= 0) && (position < count)) {
                // find the group holding this position
                int start = 0;
                for (List<Object> group : mDataList) {
                    if (position < start + group.size())
                        return group.get(position - start);
                    start += group.size();
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ccbpop_window_head_list_item, null);
            holder.v1 = (CcbTextView) convertView.findViewById(R.id.listContent);
            holder.img1 = (CcbImageView) convertView.findViewById(R.id.listContentImg);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        int count2 = 0;
        int count1 = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            if (i != 0) {
                count2 = count2 + mDataList.get(i - 1).size();
            }
            count1 = count1 + mDataList.get(i).size();
            // count2 is the start and count1 the end of group i. '--' is written for each group
            // passed and overwritten once the group holding the position is found, so it stays
            // only for positions past the last group.
            if ((count2 <= position) && (position < count1)) {
                holder.v1.setText(mDataList.get(i).get(position - count2).toString());
                break;
            } else {
                holder.v1.setText("--");
            }
        }
        // The marker image follows selectedPosition, not mSelectId.
        holder.img1.setVisibility(selectedPosition != position ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private class ViewHolder {
        private TextView textView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ccbpop_window_head_list_head_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int countd2 = 0;
        int countd1 = 0;
        //show head
        for (int i = 0; i < mDataList.size(); i++) {
            if (i != 0) {
                countd2 = countd2 + mDataList.get(i - 1).size();
            }
            countd1 = countd1 + mDataList.get(i).size();
            // Same group search as getView; the title is hidden for a position past every group.
            if ((countd2 <= position) && (position < countd1)
                    ) {
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(mHeadList.get(i).toString());
                break;
            } else {
                holder.textView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        // No notify is sent here, so rows already shown keep their marker until they are bound
        // again.
        selectedPosition = position;
        mSelectId = position;
    }

    public void setmSelectId(int selectId) {
        this.mSelectId = selectId;
    }

    /**
     * 更新
     *
     * @param headList
     * @param dataList
     */
    public void update(List<Object> headList, List<List<Object>> dataList) {
        this.mHeadList = headList;
        this.mDataList = dataList;
        // Both lists are stored as given, so later changes made to them show at the next bind.
        this.notifyDataSetChanged();
    }

}
