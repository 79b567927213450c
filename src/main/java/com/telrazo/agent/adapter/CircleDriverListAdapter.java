/*
 * Shows drivers from a circle query. Each CircleQueryModel.ListBean gives a row with plate number,
 * name, phone, a run state badge, an order count and a rounded avatar. Rows are recycled through a
 * ViewHolder tag. setList swaps the data source without creating a new adapter.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.CircleQueryModel;
import com.telrazo.agent.util.AppUtil;

import java.util.List;

public class CircleDriverListAdapter extends BaseAdapter {
    private Context context;
    private List<CircleQueryModel.ListBean> list;

    public CircleDriverListAdapter(Context context,List<CircleQueryModel.ListBean> list){
        this.context = context;
        this.list = list;
    }

    /**
     * Only the reference is replaced; the caller still has to call notifyDataSetChanged for the
     * list view to redraw.
     */
    public void setList(List<CircleQueryModel.ListBean> list){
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
            convertView = View.inflate(context, R.layout.item_circle_driver,null);
            viewHolder = new ViewHolder();
            viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.tvCarNum = (TextView) convertView.findViewById(R.id.tv_carnum);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CircleQueryModel.ListBean bean = list.get(position);
        // The order count is put into the circle_total string resource with String.format, and the
        // result is parsed as HTML so the resource can style it. The first %s placeholder receives
        // the count.
        viewHolder.tvTotal.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.circle_total),""+bean.getOrdercount())));
        // A runstate of 0 shows the idle label on the idle drawable; every other value is shown as
        // busy on the busy drawable.
        viewHolder.tvState.setText(bean.getRunstate() == 0?"空闲":"忙碌");
        viewHolder.tvState.setBackgroundResource(bean.getRunstate() == 0?R.drawable.shape_driver_state_x:R.drawable.shape_driver_state_m);
        viewHolder.tvPhone.setText("联系电话:"+bean.getDrivermobile());
        viewHolder.tvName.setText(bean.getDrivername());
        viewHolder.tvCarNum.setText(bean.getDriverplatenumber());
        // The avatar is loaded by URL through AppUtil, with driver_logo passed in as a drawable
        // resource.
        AppUtil.setRoundedImage(bean.getDriverheadurl(),5,15,R.drawable.driver_logo,viewHolder.ivHead);
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivHead;
        TextView tvName,tvPhone,tvCarNum,tvState,tvTotal;
    }
}
