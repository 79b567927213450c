/*
 * Shows rule records in a ListView. Each row is an item_rule_list layout that pairs fixed heading
 * texts with values from one rule bean. Rows are recycled through a ViewHolder kept in the view's
 * tag, so the fifteen text views are looked up only when a row is first inflated. The rule type
 * heading switches between service fee and brokerage fee wording based on the payTaxes value read
 * through AppContext.getSpUtils(). That value is read again on every bind, so a changed setting
 * shows on the next redraw.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.model.RuleListModel;
import com.telrazo.agent.util.AppUtil;

import java.util.List;

/**
 * 规则列表
 */

public class RuleListAdapter extends BaseAdapter{

    private Context context;
    private List<RuleListModel.ListBean> list;
    public RuleListAdapter(Context context, List<RuleListModel.ListBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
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
        // Only a freshly inflated row needs its text views found and stored; a recycled row
        // already carries them in its tag.
        if (view == null){
            view = View.inflate(context, R.layout.item_rule_list,null);
            holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);

            holder.tvType = (TextView) view.findViewById(R.id.tv_rule_type);
            holder.tvKR = (TextView) view.findViewById(R.id.tv_rule_kr);
            holder.tvZR = (TextView) view.findViewById(R.id.tv_rule_zr);
            holder.tvUP = (TextView) view.findViewById(R.id.tv_rule_up);
            holder.tvDZ = (TextView) view.findViewById(R.id.tv_rule_duizhang);
            holder.tvML = (TextView) view.findViewById(R.id.tv_rule_moling);
            holder.tvUnit = (TextView) view.findViewById(R.id.tv_rule_unit);


            holder.tvTypeHead = (TextView) view.findViewById(R.id.tv_rule_type_head);
            holder.tvKRHead = (TextView) view.findViewById(R.id.tv_rule_kr_head);
            holder.tvZRHead = (TextView) view.findViewById(R.id.tv_rule_zr_head);
            holder.tvUPHead = (TextView) view.findViewById(R.id.tv_rule_up_head);
            holder.tvDZHead = (TextView) view.findViewById(R.id.tv_rule_duizhang_head);
            holder.tvMLHead = (TextView) view.findViewById(R.id.tv_rule_moling_head);
            holder.tvUnitHead = (TextView) view.findViewById(R.id.tv_rule_unit_head);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        RuleListModel.ListBean list1 = list.get(i);
        holder.tvName.setText(list1.getRulename());
        // Only a stored value of exactly 1 selects the service fee heading (服务费规则); any other
        // value selects the brokerage fee heading (经纪费规则).
        if (AppContext.getSpUtils().getInt("payTaxes")==1){
            holder.tvTypeHead.setText("服务费规则");
        }else {
            holder.tvTypeHead.setText("经纪费规则");
        }
        holder.tvType.setText(list1.getAgentmodename());
        // The headings are the same for every rule but are written on each bind along with the
        // row's values, so a recycled row always shows them.
        holder.tvKRHead.setText("亏吨容忍值");
        holder.tvKR.setText(list1.getAllowlossunit());
        holder.tvZRHead.setText("涨吨容忍值");
        holder.tvUPHead.setText("数量增涨商品单价上浮");
        holder.tvDZHead.setText("对账费");
        holder.tvMLHead.setText("抹零");
        holder.tvUnitHead.setText("货物单价");
        holder.tvZR.setText(list1.getAllowupunit());
        // The unit price rise and the check fee pass through AppUtil.format before display. The
        // other values are shown exactly as the bean returns them.
        holder.tvUP.setText(AppUtil.format(list1.getUnitupprice()));
        holder.tvDZ.setText(AppUtil.format(list1.getCheckforfee()));
        holder.tvML.setText(list1.getPrecisionrulename());
        holder.tvUnit.setText(list1.getUnitprice());
        return view;
    }
   /**
    * Holds the seven value views and their seven heading views alongside the rule name view,
    * matching the ids in item_rule_list.
    */
   private static class ViewHolder{
        TextView tvName,tvType,tvKR,tvZR,tvUP,
                tvDZ,tvML,tvUnit;
        TextView tvTypeHead,tvKRHead,tvZRHead,tvUPHead,
                tvDZHead,tvMLHead,tvUnitHead;
   }

}
