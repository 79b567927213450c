/*
 * Shows per-route statistics from StaticsListModel.ListBean entries in the item_statics_list row
 * layout. Each row shows two money amounts formatted by AppUtil.format, an order count, and the
 * route from load name to unload name. Rows are recycled through a ViewHolder kept in the view
 * tag.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.StaticsListModel;
import com.telrazo.agent.util.AppUtil;

import java.util.List;

public class StaticsListAdapter extends BaseAdapter {
    private Context context;
    private List<StaticsListModel.ListBean> list;

    public StaticsListAdapter(Context context, List<StaticsListModel.ListBean> list) {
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
            // The row is inflated only when the list has no view to recycle; the holder then
            // caches its four text views.
            view = View.inflate(context, R.layout.item_statics_list, null);
            holder = new ViewHolder();
            holder.tvDFPrice = view.findViewById(R.id.tv_df_price);
            holder.tvOrderCount = view.findViewById(R.id.tv_order_count);
            holder.tvYSPrice = view.findViewById(R.id.tv_ys_price);
            holder.tvDest = view.findViewById(R.id.tv_dest);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        StaticsListModel.ListBean bean = list.get(i);
        // incomebyself fills the ys field and paybyself fills the df field, each with a currency
        // suffix after formatting.
        holder.tvYSPrice.setText(AppUtil.format(bean.getIncomebyself()) + "元");
        holder.tvOrderCount.setText(bean.getOrdercount() + "笔");
        holder.tvDFPrice.setText(AppUtil.format(bean.getPaybyself()) + "元");
        // The route joins the load name and the unload name with a spaced dash, so entries A and B
        // show as A - B.
        holder.tvDest.setText(bean.getLoadname() + " - " + bean.getUnloadname());
        return view;
    }

    /**
     * Holds the four text views of one route row.
     */
    private static class ViewHolder {
        TextView tvDest;
        TextView tvYSPrice;
        TextView tvOrderCount;
        TextView tvDFPrice;
    }
}
