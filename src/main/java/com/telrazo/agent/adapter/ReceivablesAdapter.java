/*
 * Fills each row from the LaterpayDetailsBean at that position and reuses recycled rows through a
 * holder in the view's tag; the list is kept as passed in.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.ReceivablesModel;
import com.telrazo.agent.util.AppUtil;

import java.util.List;

/**
 * One row per day of the month: the day and its pay-later amount.
 */
public class ReceivablesAdapter extends BaseAdapter {
    private Context context;
    private List<ReceivablesModel.LaterpayDetailsBean> list;

    public ReceivablesAdapter(Context context, List<ReceivablesModel.LaterpayDetailsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be set before any data arrives.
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
        // Only a fresh row is inflated and searched for its views; a recycled one already carries
        // its holder.
        if (view == null) {
            view = View.inflate(context, R.layout.item_receivables, null);
            holder = new ViewHolder();
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.tvMoney = view.findViewById(R.id.tv_money);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ReceivablesModel.LaterpayDetailsBean bean = list.get(i);
        holder.tvTitle.setText(bean.getTradeDate());
        // The amount is formatted by AppUtil.format and suffixed with the yuan sign 元.
        holder.tvMoney.setText(AppUtil.format(bean.getTradeAmount()) + "元");
        return view;
    }

    private static class ViewHolder {
        TextView tvTitle, tvMoney;
    }
}
