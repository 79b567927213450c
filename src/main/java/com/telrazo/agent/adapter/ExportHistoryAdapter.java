/*
 * Shows past export requests. Each ExportHistoryModel.ListBean becomes a row with creation time,
 * company, route, selected date range and target email, plus two buttons. The send-again and
 * change-email buttons pass the row's bean to an ExportListener registered through setListener,
 * and until one is set, taps do nothing. Rows are recycled through the ViewHolder tag, and every
 * field is rebound on each call.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.ExportHistoryModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExportHistoryAdapter extends BaseAdapter {

    /**
     * Package-private and null until setListener is called.
     */
    ExportListener listener;
    private Context context;
    private List<ExportHistoryModel.ListBean> list;

    public ExportHistoryAdapter(Context context,List<ExportHistoryModel.ListBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return null == list?0:list.size();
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
        ViewHolder vh;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_export_history,null);
            vh = new ViewHolder();
            vh.btnChangeEmail = (TextView) convertView.findViewById(R.id.btn_change_email);
            vh.btnSendAgain = (TextView) convertView.findViewById(R.id.btn_send_again);
            vh.tvExportCompany = (TextView) convertView.findViewById(R.id.tv_company_name);
            vh.tvExportEmail = (TextView) convertView.findViewById(R.id.tv_export_email);
            vh.tvExportLine = (TextView) convertView.findViewById(R.id.tv_export_line);
            vh.tvExportSelectTime = (TextView) convertView.findViewById(R.id.tv_export_select_time);
            vh.tvExportTime = (TextView) convertView.findViewById(R.id.tv_export_time);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        final ExportHistoryModel.ListBean bean = list.get(position);
        // getCreateTime is read as epoch milliseconds by new Date and shown to the minute in the
        // device's default time zone.
        vh.tvExportTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(bean.getCreateTime())));
        // An empty or null company name means the export covered every company, so the all label
        // is shown.
        vh.tvExportCompany.setText(TextUtils.isEmpty(bean.getCompanyName())?"全部":bean.getCompanyName());
        // The all-routes label depends only on the from name being empty; the to name is not
        // checked.
        if(TextUtils.isEmpty(bean.getFromAddressName())){
            vh.tvExportLine.setText("全部路线");
        }else{
            vh.tvExportLine.setText(String.format("%s - %s",bean.getFromAddressName(),bean.getToAddressName()));
        }
        // Begin and end values are epoch milliseconds, each formatted to the day and joined by a
        // "to" separator.
        vh.tvExportSelectTime.setText(String.format("%s 至 %s",new SimpleDateFormat("yyyy-MM-dd").format(new Date(bean.getBeginDate())),new SimpleDateFormat("yyyy-MM-dd").format(new Date(bean.getEndDate()))));
        vh.tvExportEmail.setText(bean.getEmail());

        // Listeners are attached again on each bind so the captured bean matches the row's current
        // item after recycling.
        vh.btnSendAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    listener.sendAgain(bean);
                }
            }
        });

        vh.btnChangeEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    listener.changeEmail(bean);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView tvExportTime,tvExportCompany,tvExportLine,tvExportSelectTime,tvExportEmail;
        TextView btnChangeEmail,btnSendAgain;
    }

    public void setListener(ExportListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks receive the bound bean; the adapter does not refresh the list after calling them.
     */
    public interface ExportListener{
        void sendAgain(ExportHistoryModel.ListBean bean);
        void changeEmail(ExportHistoryModel.ListBean bean);
    }
}
