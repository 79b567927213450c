/*
 * Lists information-fee orders, binding each InfomationCostModel.ListBean into a row with plate,
 * cargo, route, driver, fee and time. The oderstate given to the constructor sets one mode for the
 * whole adapter. When it is 1, the pay-method badge and view_hidden are shown and the refund text
 * is hidden; otherwise the refund state shows instead. Both modes touch the same recycled views,
 * so each bind sets their visibility again.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.InfomationCostModel;
import com.telrazo.agent.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InfomationCostAdapter extends BaseAdapter {

    private Context context;
    private List<InfomationCostModel.ListBean> list;

    /**
     * Set only in the constructor and with no setter, so a different mode needs a new adapter.
     */
    private int oderstate;

    public InfomationCostAdapter(Context context,int oderstate,List<InfomationCostModel.ListBean> list){
        this.context = context;
        this.list = list;
        this.oderstate = oderstate;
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
            convertView = View.inflate(context, R.layout.item_infomation_cost,null);
            viewHolder = new ViewHolder();
            viewHolder.tvCarNum = (TextView) convertView.findViewById(R.id.tv_carnum);
            viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.tvDest = (TextView) convertView.findViewById(R.id.tv_dest);
            viewHolder.tvPayState = (TextView) convertView.findViewById(R.id.tv_pay_state);
            viewHolder.tvPerson = (TextView) convertView.findViewById(R.id.tv_person);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tvRefunState = (TextView) convertView.findViewById(R.id.tv_refun_state);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.viewHidden = convertView.findViewById(R.id.view_hidden);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        InfomationCostModel.ListBean bean = list.get(position);
        viewHolder.tvCarNum.setText(bean.getPlatenumber());
        // Cargo kind and unit are joined with a bar, and the route as "load - unload".
        viewHolder.tvDesc.setText(bean.getStockkindname()+" | " +bean.getStockunit());
        viewHolder.tvDest.setText(bean.getLoadname()+" - "+bean.getUnloadname());
        viewHolder.tvPayState.setVisibility(oderstate == 1?View.VISIBLE:View.GONE);
        if(oderstate == 1){
            String payWayName = "";
            int payWayIco = 0;
            // payway values 1, 2 and 3 each map to a label and a state drawable. Any other value
            // leaves an empty label and background resource 0, which removes the background.
            switch (bean.getPayway()){
                case 1:
                    payWayName = "钱包付";
                    payWayIco = R.drawable.shape_state;
                    break;
                case 2:
                    payWayName = "微信付";
                    payWayIco = R.drawable.shape_state_green;
                    break;
                case 3:
                    payWayName = "门店付";
                    payWayIco = R.drawable.shape_state_red;
                    break;
            }
            viewHolder.tvPayState.setText(payWayName);
            viewHolder.tvPayState.setBackgroundResource(payWayIco);
        }else{
            String refundState = "";
            // refundstate values 2, 3 and 4 give the refunded, refunding and refund-failed labels;
            // any other value gives empty text.
            switch (bean.getRefundstate()){
                case 2:
                    refundState = "已退款";
                    break;
                case 3:
                    refundState = "正在退款";
                    break;
                case 4:
                    refundState = "退款失败";
                    break;
            }
            viewHolder.tvRefunState.setText(refundState);
        }
        // The fee is formatted by AppUtil.format and prefixed with the yuan sign.
        viewHolder.tvPrice.setText("¥"+ AppUtil.format(bean.getInformationfees()));
        // createdate is read as epoch milliseconds and shown to the minute in the device's default
        // time zone.
        viewHolder.tvTime.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(bean.getCreatedate())));
        viewHolder.tvPerson.setText(bean.getDrivername()+"  "+bean.getDrivermobile());
        viewHolder.viewHidden.setVisibility(oderstate == 1?View.VISIBLE:View.GONE);
        // The pay badge's visibility was set above and the refund text's is set here, so on a
        // recycled row only oderstate decides which one shows.
        viewHolder.tvRefunState.setVisibility(oderstate == 1?View.GONE:View.VISIBLE);
        return convertView;
    }
    private static class ViewHolder {
        TextView tvCarNum,tvDesc,tvDest,tvPayState,tvPerson,tvPrice,tvRefunState,tvTime;
        View viewHidden;
    }
}
