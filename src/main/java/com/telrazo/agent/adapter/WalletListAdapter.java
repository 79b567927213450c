/*
 * Binds wallet transaction records to list rows showing the trade time, a signed amount coloured
 * by its direction, and a title whose wording depends on the record's operate state. Rows are
 * recycled through a ViewHolder kept in the view tag, and each bind rewrites the time and price
 * from the record at that position.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.WalletListModel;
import com.telrazo.agent.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WalletListAdapter extends BaseAdapter {
    private Context context;
    private List<WalletListModel.ListBean> list;

    public WalletListAdapter(Context context, List<WalletListModel.ListBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_wallet_list, null);
            holder = new ViewHolder();
            holder.tvPrice = convertView.findViewById(R.id.tv_price);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.tvTitle = convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WalletListModel.ListBean listBean = list.get(position);

        // The trade time is passed to Date as milliseconds since the epoch and formatted in the
        // device time zone, for example as 03月15日 14:30.
        holder.tvTime.setText(new SimpleDateFormat("MM月dd日 HH:mm")
                .format(new Date(listBean.getTradetime())));
        // An expense type of 1 gives "+ ¥ " and any other value gives "- ¥ ", followed by the
        // amount text from AppUtil.format.
        holder.tvPrice.setText((listBean.getExpensetype() == 1 ? "+ " : "- ") + "¥ " +
                AppUtil.format(listBean.getTrademoney()));
        // Orange for expense type 1 and dark grey otherwise, matching the sign chosen above.
        holder.tvPrice.setTextColor(listBean.getExpensetype() == 1 ? 0xFFFF9900 : 0xFF333333);
        // States 0 and 3 share one template, and 1 shows the raw description. States 0, 2, 3 and 4
        // insert the description into a string resource with String.format and render the result
        // as HTML. Any other state leaves the title text as it was.
        switch (listBean.getOperatestate()) {
            case 0:
            case 3:
                holder.tvTitle.setText(Html.fromHtml(String.format(context.getResources()
                        .getString(R.string.wallet_state_0_3), listBean.getTradedesc())));
                break;
            case 1:
                holder.tvTitle.setText(listBean.getTradedesc());
                break;
            case 2:
                holder.tvTitle.setText(Html.fromHtml(String.format(context.getResources()
                                .getString(R.string.wallet_state_2),
                        listBean.getTradedesc())));
                break;
            case 4:
                holder.tvTitle.setText(Html.fromHtml(String.format(context.getResources()
                                .getString(R.string.wallet_state_4),
                        listBean.getTradedesc())));
                break;
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView tvTime;
        TextView tvPrice;
        TextView tvTitle;
    }
}
