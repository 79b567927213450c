/*
 * Builds a rule picker list. The first three rows are fixed base choices (no fee, fixed amount,
 * per unit price), followed by one row per rule bean. Two view types keep the short item_base_rule
 * rows and the full item_rule_list rows in separate recycle pools, so each recycled view already
 * has the holder its position needs. When isfix is set, every position from 2 onward is drawn in
 * muted colours. The base row wording depends on the payTaxes value read through
 * AppContext.getSpUtils() once in the constructor, while the rule type heading re-reads it on
 * every bind.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.model.RuleListModel;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.util.DimenTool;

import java.util.List;

/**
 * 圈子选择规则
 */

public class SelectRuleAdapter extends BaseAdapter {

    private Context context;
    private List<RuleListModel.ListBean> list;
    /**
     * Labels of the fixed rows. Its length, 3, is also the offset between a rule row's position
     * and its index in list.
     */
    String[] baseRule;
    private boolean isfix;
    public SelectRuleAdapter(Context context, List<RuleListModel.ListBean> list,boolean isfix) {
        this.context = context;
        this.list = list;
        this.isfix = isfix;
        // A stored value of 1 picks the service fee wording for the first choice; any other value
        // picks the brokerage fee wording.
        if (AppContext.getSpUtils().getInt("payTaxes")==1){
            baseRule = new String[]{"无服务费","固定金额","单价收取"};
        }else {
            baseRule = new String[]{"无经纪费","固定金额","单价收取"};
        }
    }

    @Override
    public int getCount() {
        // With a null list only the three base rows appear; otherwise 4 rules, for example, give 7
        // rows.
        return list == null ? baseRule.length : list.size() + baseRule.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so nothing can be read back through getItem. A position
        // maps to baseRule below 3 and to list at position minus 3 otherwise.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 and 1. ListView keeps a recycle
        // pool per type, which is what lets the getTag casts below always find the matching holder
        // class.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < baseRule.length ? 0: 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        boolean isNo = false;
        // Example: with isfix true, position 2 (the per unit price choice) and every rule row from
        // position 3 on are marked isNo, while positions 0 and 1 stay normal. With isfix false no
        // row is marked.
        if (isfix && i >1){//判断是否为选择固定类型
            isNo = true;
        }
        if (type == 1){
            RuleViewHolder holder;
            if (view == null){
                view = View.inflate(context, R.layout.item_rule_list,null);
                holder = new RuleViewHolder();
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
                holder.editImage = (ImageView) view.findViewById(R.id.iv_edit);
                // The edit icon is hidden once at inflation. Type-1 views are reused only for
                // type-1 rows and nothing here shows the icon again, so it stays hidden.
                holder.editImage.setVisibility(View.GONE);
                view.setTag(holder);
            }else {
                holder = (RuleViewHolder) view.getTag();
            }
            // Rule rows start after the base rows, so position 3 reads list index 0 and position 6
            // reads index 3.
            RuleListModel.ListBean list1 = list.get(i - baseRule.length);
            holder.tvName.setText(list1.getRulename());
            // The name is muted to #93a4b5 in isNo rows and otherwise drawn in #333333. It is set
            // on every bind because a recycled row may come from a row with the other state.
            holder.tvName.setTextColor(Color.parseColor(isNo?"#93a4b5":"#333333"));
            if (AppContext.getSpUtils().getInt("payTaxes")==1){
                holder.tvTypeHead.setText("服务费规则");
            }else {
                holder.tvTypeHead.setText("经纪费规则");
            }
            holder.tvType.setText(list1.getAgentmodename());
            holder.tvKRHead.setText("亏吨容忍值");
            holder.tvKR.setText(list1.getAllowlossunit());
            holder.tvZRHead.setText("涨吨容忍值");
            holder.tvUPHead.setText("数量增涨商品单价上浮");
            holder.tvDZHead.setText("对账费");
            holder.tvMLHead.setText("抹零");
            holder.tvUnitHead.setText("货物单价");
            holder.tvZR.setText(list1.getAllowupunit());
            holder.tvUP.setText(AppUtil.format(list1.getUnitupprice()));
            holder.tvDZ.setText(AppUtil.format(list1.getCheckforfee()));
            holder.tvML.setText(list1.getPrecisionrulename());
            holder.tvUnit.setText(list1.getUnitprice());
            // In isNo rows the seven headings get #333333, and otherwise #666666. Each is set on
            // every bind for the same recycling reason as the name colour.
            holder.tvTypeHead.setTextColor(Color.parseColor(isNo?"#333333":"#666666"));
            holder.tvKRHead.setTextColor(Color.parseColor(isNo?"#333333":"#666666"));
            holder.tvZRHead.setTextColor(Color.parseColor(isNo?"#333333":"#666666"));
            holder.tvUPHead.setTextColor(Color.parseColor(isNo?"#333333":"#666666"));
            holder.tvDZHead.setTextColor(Color.parseColor(isNo?"#333333":"#666666"));
            holder.tvMLHead.setTextColor(Color.parseColor(isNo?"#333333":"#666666"));
            holder.tvUnitHead.setTextColor(Color.parseColor(isNo?"#333333":"#666666"));
        }else {
            BaseViewHolder holder;
            if (view == null){
                view = View.inflate(context, R.layout.item_base_rule,null);
                // The row is inflated without a parent, so these params set its size: full width
                // and a height of 50dp, converted to pixels by DimenTool.dip2px.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT
                        , DimenTool.dip2px(context,50.0F));
                view.setLayoutParams(layoutParams);
                holder = new BaseViewHolder();
                holder.tvName = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(holder);
            }else {
                holder = (BaseViewHolder) view.getTag();
            }
            holder.tvName.setTextColor(Color.parseColor(isNo?"#93a4b5":"#333333"));
            // Here i is always 0, 1 or 2, because type 0 is given only to positions below
            // baseRule.length.
            holder.tvName.setText(baseRule[i]);
        }


        return view;
    }
    /**
     * Holder for the short base rows, which need only their label.
     */
    private static class BaseViewHolder{
        TextView tvName;
    }
   /**
    * Holder for full rule rows. It matches the ids in item_rule_list, including the edit icon that
    * RuleListAdapter does not look up.
    */
   private static class RuleViewHolder{
        TextView tvName,tvType,tvKR,tvZR,tvUP,
                tvDZ,tvML,tvUnit;
        TextView tvTypeHead,tvKRHead,tvZRHead,tvUPHead,
                tvDZHead,tvMLHead,tvUnitHead;
        ImageView editImage;
   }
}
