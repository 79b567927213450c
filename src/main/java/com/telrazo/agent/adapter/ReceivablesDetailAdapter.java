/*
 * Fills each row from the ListBean at that position with its order number and pay-later amount,
 * and reuses recycled rows through a holder kept in the view's tag.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.ReceivablesDetailModel;
import com.telrazo.agent.util.AppUtil;

import java.util.List;

/**
 * One row per pay-later order of the day: its number and amount; a click opens the order.
 */
public class ReceivablesDetailAdapter extends BaseAdapter {
    private Context context;
    private List<ReceivablesDetailModel.ListBean> list;

    public ReceivablesDetailAdapter(Context context, List<ReceivablesDetailModel.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows rather than failing.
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
        ViewHolder holder;
        if (view == null) {
            // Uses the same row layout as ReceivablesAdapter, with the same two views, tv_title
            // and tv_money.
            view = View.inflate(context, R.layout.item_receivables, null);
            holder = new ViewHolder();
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.tvMoney = view.findViewById(R.id.tv_money);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ReceivablesDetailModel.ListBean bean = list.get(i);
        // The title is the waybill-number label followed by the order number; the amount goes
        // through AppUtil.format and gets the 元 sign.
        holder.tvTitle.setText("运单号 : " + bean.getOrderNumber());
        holder.tvMoney.setText(AppUtil.format(bean.getLaterpayamount()) + "元");
        return view;
    }

    private static class ViewHolder {
        TextView tvTitle, tvMoney;
    }
}
