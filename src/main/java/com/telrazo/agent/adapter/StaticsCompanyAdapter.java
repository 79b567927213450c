/*
 * Lists SelectStaticsCompanyModel.ListBean entries by company name, reusing the item_order_state
 * row layout, so each row has one text and one check image. An entry whose isSelect flag is set
 * shows the check and a different text color. Rows are recycled through a ViewHolder kept in the
 * view tag.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.SelectStaticsCompanyModel;

import java.util.List;

public class StaticsCompanyAdapter extends BaseAdapter {
    private static final String TAG = "StaticsCompanyAdapter";
    private Context context;
    private List<SelectStaticsCompanyModel.ListBean> list;

    public StaticsCompanyAdapter(Context context, List<SelectStaticsCompanyModel.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // The row layout is the same as for the order-state list; only the bound text differs.
            view = View.inflate(context, R.layout.item_order_state, null);
            holder = new ViewHolder();
            holder.tvState = view.findViewById(R.id.stateText);
            holder.ivState = view.findViewById(R.id.iv_gouxuan);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SelectStaticsCompanyModel.ListBean bean = list.get(i);
        holder.tvState.setText(bean.getCompanyname());
        // The check and the color are set on every bind, whichever way the flag points, so a
        // recycled view always matches its current bean.
        holder.ivState.setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);
        holder.tvState.setTextColor(Color.parseColor(bean.isSelect() ? "#1cc466" : "#333333"));
        return view;
    }

    /**
     * Holds the company name text and the check image; the field names follow the shared row
     * layout.
     */
    private static class ViewHolder {
        TextView tvState;
        ImageView ivState;
    }
}
