/*
 * Backs a list of agents that can be added, turning each AddDriverModel.ListBean into a row with
 * name, contact number, rounded avatar and an add button. getView recycles rows through a
 * ViewHolder stored as the view tag, and rebinds every field on each call so a reused row never
 * keeps a previous bean's state. Taps on the button go to the optional addOnClick callback set
 * through setAddOnClick, together with the bean and its position.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.AddDriverModel;
import com.telrazo.agent.util.AppUtil;

import java.util.List;

public class AddDriverAdapter extends BaseAdapter {

    private Context context;

    private List<AddDriverModel.ListBean> list;

    public AddDriverAdapter(Context context,List<AddDriverModel.ListBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflation and view lookups happen only for a fresh row; a recycled row gets its holder
        // back from the tag set below.
        if(null == view){
            view = View.inflate(context, R.layout.item_add_driver,null);
            viewHolder = new ViewHolder();
            viewHolder.ivHead = (ImageView) view.findViewById(R.id.iv_photo);
            viewHolder.tvDriverPhone = (TextView) view.findViewById(R.id.tv_driver_carnum);
            viewHolder.tvDriverName = (TextView) view.findViewById(R.id.tv_driver_name);
            viewHolder.tvAdd = (TextView) view.findViewById(R.id.tv_add);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        final AddDriverModel.ListBean bean = list.get(i);
        viewHolder.tvDriverName.setText(bean.getAgentname());
        viewHolder.tvDriverPhone.setText("联系方式："+bean.getAgentmobile());
        // When isIsprivate is true the button shows the already-added label in grey, with
        // background resource 0 (no background), and is disabled; otherwise it shows the add label
        // in white on the state drawable and stays clickable.
        viewHolder.tvAdd.setText(bean.isIsprivate()?"已添加":"添加");
        viewHolder.tvAdd.setTextColor(Color.parseColor(bean.isIsprivate()?"#cccccc":"#ffffff"));
        viewHolder.tvAdd.setBackgroundResource(bean.isIsprivate()?0:R.drawable.shape_driver_state_x);
        viewHolder.tvAdd.setEnabled(!bean.isIsprivate());
        AppUtil.setRoundedImage(bean.getAgentheadurl(),5,15,R.drawable.driver_logo,viewHolder.ivHead);
        // A new listener is set on every bind so the captured bean and i match the row's current
        // item, not the one it was first inflated for.
        viewHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a callback has been registered.
                if(null != addOnClick)addOnClick.add(bean,i);
            }
        });
        return view;
    }

    private static class ViewHolder {
        ImageView ivHead;
        TextView tvDriverPhone,tvDriverName,tvAdd;
    }


    addOnClick addOnClick;

    public interface addOnClick{
        void add(AddDriverModel.ListBean bean,int position);
    }

    public void setAddOnClick(addOnClick addOnClick){
        this.addOnClick = addOnClick;
    }


}
