/*
 * Lists driver groups, binding each DriverGroupListModel.ListBean's name and member count into an
 * item_driver_group row. Views are found once when a row is inflated and cached in a ViewHolder
 * tag, then rebound on every getView call.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.DriverGroupListModel;

import java.util.List;

public class DrvierGroupListAdapter extends BaseAdapter {

    private Context context;

    private List<DriverGroupListModel.ListBean> list;

    public DrvierGroupListAdapter(Context context,List<DriverGroupListModel.ListBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
        ViewHolder viewHolder;
        if(null == convertView){
            convertView = View.inflate(context,R.layout.item_driver_group,null);
            viewHolder = new ViewHolder();
            viewHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            viewHolder.tvGroupNum = (TextView) convertView.findViewById(R.id.tv_group_num);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DriverGroupListModel.ListBean bean = list.get(position);
        viewHolder.tvGroupName.setText(bean.getGroupname());
        // The member count is followed by a members suffix, so a count of 12 reads as 12 and then
        // that suffix.
        viewHolder.tvGroupNum.setText(bean.getGroupmebcount()+"位成员");
        return convertView;
    }
    private static class ViewHolder {
        TextView tvGroupName,tvGroupNum;
    }
}
