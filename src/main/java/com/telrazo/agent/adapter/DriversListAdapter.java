/*
 * Lists agents from DriversListModel.ListBean as search rows showing name, labelled phone number
 * and rounded avatar. Each row's layout is inflated once, its views are cached in a ViewHolder
 * tag, and its text and image are rebound on every getView call. The adapter has no click handling
 * of its own.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.DriversListModel;
import com.telrazo.agent.util.AppUtil;

import java.util.List;

public class DriversListAdapter extends BaseAdapter {

    private Context context;
    private List<DriversListModel.ListBean> list;

    public DriversListAdapter(Context context,List<DriversListModel.ListBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return null == list?0:list.size();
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
        ViewHolder viewHolder;
        if(null == view){
            view = View.inflate(context, R.layout.item_search_driver,null);
            viewHolder = new ViewHolder();
            viewHolder.ivHead = (ImageView) view.findViewById(R.id.iv_photo);
            // The phone text goes into the view with id tv_driver_carnum. The field name follows
            // the data shown, not the layout id.
            viewHolder.tvDriverPhone = (TextView) view.findViewById(R.id.tv_driver_carnum);
            viewHolder.tvDriverName = (TextView) view.findViewById(R.id.tv_driver_name);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        DriversListModel.ListBean bean = list.get(i);
        viewHolder.tvDriverName.setText(bean.getAgentname());
        // The mobile number is prefixed with a contact-phone label.
        viewHolder.tvDriverPhone.setText("联系电话:"+bean.getAgentmobile());
        AppUtil.setRoundedImage(bean.getAgentheadurl(),5,15,R.drawable.driver_logo,viewHolder.ivHead);
        return view;
    }

    private static class ViewHolder {
        ImageView ivHead;
        TextView tvDriverPhone,tvDriverName;
    }
}
