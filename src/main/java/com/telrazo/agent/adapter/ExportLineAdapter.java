/*
 * Lists route choices for an export, with each StaticsListModel.ListBean shown as "load - unload"
 * or as an all-routes label when both names are empty. One TextView per row is cached in a
 * ViewHolder tag and rebound on every getView call.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.StaticsListModel;

import java.util.List;

public class ExportLineAdapter extends BaseAdapter {

    private Context context;
    private List<StaticsListModel.ListBean> list;

    public ExportLineAdapter(Context context,List<StaticsListModel.ListBean> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        // The list is read directly here, so it must be non-null by the time the adapter is
        // attached.
        return list.size();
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
        ViewHolder viewHolder;

        if (convertView == null) {
            // The layout is inflated only for a fresh row; recycled rows reuse the holder from the
            // tag.
            convertView = View.inflate(context, R.layout.item_export_line, null);
            viewHolder = new ViewHolder();
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StaticsListModel.ListBean bean = list.get(position);
        // The all-routes label needs both names empty. If just one is empty, the joined "load -
        // unload" text is still shown.
        if(TextUtils.isEmpty(bean.getLoadname()) && TextUtils.isEmpty(bean.getUnloadname())){
            viewHolder.mTextView.setText("全部路线");
        }else{
            viewHolder.mTextView.setText(list.get(position).getLoadname()+" - "+list.get(position).getUnloadname());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView mTextView;

    }
}
