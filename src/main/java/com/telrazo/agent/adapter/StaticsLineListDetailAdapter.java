/*
 * Lists the single orders behind a statistics line, taking each row from a
 * StaticsLineListDetailModel.ListBean. Each row shows the order number, the two money amounts on
 * one line, the stock kind and unit, the driver's name and phone, the plate number, and the sign
 * time formatted as month, day, hour and minute. Views are recycled through a ViewHolder kept in
 * the view tag.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.StaticsLineListDetailModel;
import com.telrazo.agent.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StaticsLineListDetailAdapter extends BaseAdapter {
    private Context context;
    private List<StaticsLineListDetailModel.ListBean> list;

    public StaticsLineListDetailAdapter(Context context, List<StaticsLineListDetailModel.ListBean> list) {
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
            // All six text views are looked up once, when the row is inflated.
            view = View.inflate(context, R.layout.item_statics_line_list_detail, null);
            holder = new ViewHolder();
            holder.tvOrderCarNum = view.findViewById(R.id.tv_carnum);
            holder.tvOrderDesc = view.findViewById(R.id.tv_order_desc);
            holder.tvOrderNum = view.findViewById(R.id.tv_order_num);
            holder.tvOrderOwner = view.findViewById(R.id.tv_owner);
            holder.tvOrderTime = view.findViewById(R.id.tv_order_time);
            holder.tvOrderPrice = view.findViewById(R.id.tv_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        StaticsLineListDetailModel.ListBean bean = list.get(i);
        holder.tvOrderNum.setText("运单号 : " + bean.getOrdernumber());
        // Both amounts share one text view; each passes through AppUtil.format and gets a currency
        // suffix, with fixed spacing between the two parts.
        holder.tvOrderPrice.setText("代付 : " + AppUtil.format(bean.getPaybyself()) + "元   已收 : " + AppUtil.format(bean.getIncomebyself()) + "元");
        // Stock kind and unit are joined with a vertical bar; a null value from either getter
        // would be shown as the text null.
        holder.tvOrderDesc.setText(bean.getStockkind() + " | " + bean.getStockunit());
        holder.tvOrderOwner.setText(bean.getDrivername() + "  " + bean.getDriverphone());
        holder.tvOrderCarNum.setText(bean.getPlatenumber());
        // signtime is read as epoch milliseconds. Characters outside A to Z and a to z are not
        // pattern letters, so SimpleDateFormat copies the Chinese text, the colon and the spaces
        // as they are and replaces only MM, dd, HH and mm, zero-padded, in the default time zone.
        // For example, 9:05 shows as 09:05. A new formatter is built on every bind.
        holder.tvOrderTime.setText(new SimpleDateFormat("收单时间 : MM月dd号 HH:mm").format(new Date(bean.getSigntime())));
        return view;
    }

    /**
     * Holds the six text views of one order row.
     */
    private static class ViewHolder {
        TextView tvOrderNum;
        TextView tvOrderCarNum;
        TextView tvOrderTime;
        TextView tvOrderDesc;
        TextView tvOrderPrice;
        TextView tvOrderOwner;
    }
}
