/*
 * Binds order records to ListView rows, one item_order layout per row, and recycles rows through a
 * ViewHolder kept in the view's tag. getView fills the route, driver, plate, price, status and
 * cargo fields from each bean. It shows the payment badge only when the bean has a payment status
 * description. Tapping a row's call icon passes that row's driver mobile number to the
 * CallListener set through setListener, so the hosting screen decides what to do with it.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.OrderQueryModel;

import java.util.List;

/**
 * 订单列表适配器
 */

public class OrderListAdapter extends BaseAdapter {

    private Context context;
    private List<OrderQueryModel.ListBean> list;
    private CallListener listener;
    public OrderListAdapter(Context context, List<OrderQueryModel.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the reference. The adapter does not notify its view, so the caller must call
     * notifyDataSetChanged afterwards for the rows to redraw.
     */
    public void setList(List<OrderQueryModel.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing on size().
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
        // A null view means no row can be recycled, so a new one is inflated and its child views
        // are looked up once. Recycled rows get those lookups back from the tag.
        if (view == null){
            view = View.inflate(context, R.layout.item_order,null);
            holder = new ViewHolder();
            holder.tvCarNum = (TextView) view.findViewById(R.id.tv_carnum);
            holder.tvDest = (TextView) view.findViewById(R.id.tv_dest);
            holder.tvPerson = (TextView) view.findViewById(R.id.tv_person);
            holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            holder.tvState = (TextView) view.findViewById(R.id.tv_state);
            holder.tvSummer = (TextView) view.findViewById(R.id.tv_summer);
            holder.ivCall = (ImageView) view.findViewById(R.id.iv_call);
            holder.payStatusDescIv = (ImageView) view.findViewById(R.id.payStatusDescIv);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        final OrderQueryModel.ListBean bean = list.get(i);
        holder.tvSummer.setText(bean.getStockkind() +" | "+bean.getStockunit());
        holder.tvState.setText("["+bean.getOrderstatmemo()+"]");
        holder.tvPrice.setText(bean.getFreightrrates());
        holder.tvPerson.setText(bean.getDrivername()+"\n"+bean.getDrivermobile());
        holder.tvCarNum.setText(bean.getPaltenumber());
        holder.tvDest.setText(bean.getSourcename()+" - "+bean.getTargetname());
        holder.payStatusDescIv.setVisibility(TextUtils.isEmpty(bean.getPayStatusDesc())? View.GONE:View.VISIBLE);
        // The click handler is replaced on every bind, so a recycled row calls the number of the
        // bean it shows now, not the one it showed before.
        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after the rows were bound still
                // takes effect. With none set, taps do nothing.
                if (listener != null){
                    listener.callPhone(bean.getDrivermobile());
                }
            }
        });
        return view;
    }

    private static class ViewHolder{
        TextView tvSummer,tvState,tvPerson,tvPrice,tvCarNum,tvDest;
        ImageView ivCall,payStatusDescIv;
    }

    public void setListener(CallListener listener) {
        this.listener = listener;
    }

    public interface CallListener{
        void callPhone(String phone);
    }
}
