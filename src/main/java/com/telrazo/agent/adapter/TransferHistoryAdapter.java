/*
 * Binds transfer-history entries to list rows. Each row shows the holder's name, a bank logo
 * loaded through the Universal Image Loader singleton, and the bank name followed by a masked card
 * number. Rows are recycled through a ViewHolder kept in the view tag. An edit flag set through
 * setMode shows or hides a checkbox on each row, and the checkbox's ticked state is read from each
 * entry.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrazo.agent.R;
import com.telrazo.agent.model.TransferHistoryModel;

import java.util.List;

public class TransferHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<TransferHistoryModel.ListBean> list;
    /**
     * Starts false, so checkboxes stay hidden until setMode(true) is called.
     */
    private boolean isEdit = false;

    public TransferHistoryAdapter(Context context, List<TransferHistoryModel.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setMode(boolean isEdit) {
        this.isEdit = isEdit;
        // Makes every visible row rebind, so checkbox visibility follows the new mode at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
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
            convertView = View.inflate(context, R.layout.item_transfer_his, null);
            holder = new ViewHolder();
            holder.checkBox = convertView.findViewById(R.id.cb_select);
            holder.ivLogo = convertView.findViewById(R.id.iv_logo);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvDesc = convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TransferHistoryModel.ListBean listBean = list.get(position);
        holder.checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Set on every bind from the entry, so a recycled row never keeps the tick of the row it
        // showed before.
        holder.checkBox.setChecked(listBean.isSelect());
        holder.tvName.setText(listBean.getHoldername());
        ImageLoader.getInstance().displayImage(listBean.getBankicon(), holder.ivLogo);
        holder.tvDesc.setText(listBean.getBankname() + showBankCard(listBean.getBankcardnumber()));
        return convertView;
    }

    private static class ViewHolder {
        CheckBox checkBox;
        ImageView ivLogo;
        TextView tvName;
        TextView tvDesc;
    }

    /**
     * 隐藏银行卡
     */
    public static String showBankCard(String card) {
        if (card == null) {
            return null;
        }
        if (card.length() <= 4) {
            return card;
        }
        StringBuilder builder = new StringBuilder();
        // Keeps the first four and the last four characters around a fixed run of eight asterisks,
        // wrapped in full-width brackets: "1234567890123456" becomes "（1234********3456）".
        builder.append("（" + card.substring(0, 4));
        for (int i = 0; i < 8; i++) {
            builder.append("*");
        }
        builder.append(card.substring(card.length() - 4, card.length()) + "）");
        return builder.toString();
    }
}
