/*
 * Lists drivers from a circle query for selection. Each row shows photo, plate, name, phone, an
 * order count and a state badge. The check icon mirrors the bean's isSelect flag through
 * setSelected, so selection lives in the beans. If a caller flips a flag and calls
 * notifyDataSetChanged, the check updates on redraw. Rows are recycled through a ViewHolder kept
 * in the view's tag.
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

/**
 * 圈子查询列表
 */

public class SelectDriverListAdapter extends BaseAdapter {

    private Context context;
    private List<CircleQueryModel.ListBean> list;
    public SelectDriverListAdapter(Context context, List<CircleQueryModel.ListBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        // A null list is treated as empty.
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
        if (view == null){
            view = View.inflate(context, R.layout.item_circle_select_driver,null);
            holder = new ViewHolder();
            holder.ivHead = (ImageView) view.findViewById(R.id.iv_photo);
            holder.tvCarNum = (TextView) view.findViewById(R.id.tv_carnum);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            holder.tvState = (TextView) view.findViewById(R.id.tv_state);
            holder.tvTotal = (TextView) view.findViewById(R.id.tv_total);
            holder.ivCheck = (ImageView) view.findViewById(R.id.iv_check);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        CircleQueryModel.ListBean bean = list.get(i);
        // The order count is formatted into the circle_total string resource and then passed
        // through Html.fromHtml, so that resource may carry markup. The count is first turned into
        // a String for the format argument.
        holder.tvTotal.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.circle_total),""+bean.getOrdercount())));
        // A runstate of 0 shows idle (空闲) with the idle badge drawable; any other value shows busy
        // (忙碌). Text and background are both set on every bind, so a recycled row never keeps the
        // previous driver's badge.
        holder.tvState.setText(bean.getRunstate()==0?"空闲":"忙碌");
        holder.tvState.setBackgroundResource(bean.getRunstate()==0?R.drawable.shape_driver_state_x:R.drawable.shape_driver_state_m);
        holder.tvPhone.setText("联系电话:"+bean.getDrivermobile());
        holder.tvName.setText(bean.getDrivername());
        holder.tvCarNum.setText(bean.getDriverplatenumber());
        AppUtil.setRoundedImage(bean.getDriverheadurl(),5,15,R.drawable.driver_logo,holder.ivHead);
        // Set on every bind, so a recycled row reflects its current bean and not the one it last
        // showed.
        holder.ivCheck.setSelected(bean.isSelect());
        return view;
    }

    private static class ViewHolder{
        ImageView ivHead,ivCheck;
        TextView tvTotal,tvState,tvPhone,tvName,tvCarNum;
    }
}
