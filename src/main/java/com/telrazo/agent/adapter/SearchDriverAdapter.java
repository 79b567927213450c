/*
 * Lists drivers found by a search. Each row shows the driver's name, plate number and head photo
 * from one bean. Rows are recycled through a ViewHolder stored as the view's tag. The photo is
 * loaded by AppUtil.setRoundedImage, which is also passed the driver_logo drawable.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.SearchDriverModel;
import com.telrazo.agent.util.AppUtil;

import java.util.List;

/**
 * 搜索司机列表
 */

public class SearchDriverAdapter extends BaseAdapter {
    private Context context;
    private List<SearchDriverModel.ListBean> list;
    public SearchDriverAdapter(Context context, List<SearchDriverModel.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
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
        // Child views are looked up only when a row is first inflated; recycled rows reuse them
        // from the tag.
        if (view == null){
            view = View.inflate(context, R.layout.item_search_driver,null);
            holder = new ViewHolder();
            holder.ivHead = (ImageView) view.findViewById(R.id.iv_photo);
            holder.tvDriverCarNum = (TextView) view.findViewById(R.id.tv_driver_carnum);
            holder.tvDriverName = (TextView) view.findViewById(R.id.tv_driver_name);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        SearchDriverModel.ListBean bean = list.get(i);
        holder.tvDriverName.setText(bean.getDrivername());
        holder.tvDriverCarNum.setText(bean.getDriverplatenumber());
        // SelectDriverListAdapter makes the same call with the same numeric arguments, so driver
        // photos look alike in both lists.
        AppUtil.setRoundedImage(bean.getDriverheadurl(),5,15,R.drawable.driver_logo,holder.ivHead);
        return view;
    }
    private static class ViewHolder{
        ImageView ivHead;
        TextView tvDriverCarNum,tvDriverName;
    }
}
