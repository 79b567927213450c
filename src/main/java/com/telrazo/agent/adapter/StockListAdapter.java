/*
 * Renders stock postings from StockQueryModel.ListBean entries in the item_publish row layout. The
 * type given to the constructor decides which sections appear. The close, edit and share buttons
 * pass the row's bean to an EditClick listener set through setClick. The rule text and the price
 * text are picked from string resources by the payTaxes value, read from AppContext's stored
 * settings on each bind, and by the bean's agent mode.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.model.StockQueryModel;
import com.telrazo.agent.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StockListAdapter extends BaseAdapter {
    private static final String TAG = "StockListAdapter";
    private List<StockQueryModel.ListBean> list;
    private Context context;
    /**
     * Display mode: 0 hides the rule block, 1 shows the rule and edit blocks, and any other value
     * shows the rule block without the edit block.
     */
    private int type;
    /**
     * May stay null; taps on the row buttons are then ignored.
     */
    private EditClick click;

    public void setClick(EditClick click) {
        this.click = click;
    }

    public StockListAdapter(Context context, int type, List<StockQueryModel.ListBean> list) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    /**
     * Only replaces the reference and does not call notifyDataSetChanged, so the list view shows
     * the new rows once that is called.
     */
    public void setList(List<StockQueryModel.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_publish, null);
            holder = new ViewHolder();
            holder.tvCompany = view.findViewById(R.id.tv_company);
            holder.tvPosition = view.findViewById(R.id.tv_position);
            holder.tvPrice = view.findViewById(R.id.tv_price);
            holder.tvRule = view.findViewById(R.id.tv_rule);
            holder.tvSummer = view.findViewById(R.id.tv_summer);
            holder.tvTime = view.findViewById(R.id.tv_time);
            holder.tvTip = view.findViewById(R.id.tv_tip);
            holder.llRule = view.findViewById(R.id.ll_rule);
            holder.llEdit = view.findViewById(R.id.ll_edit);
            holder.tvClose = view.findViewById(R.id.tv_close);
            holder.tvEdit = view.findViewById(R.id.tv_edit);
            holder.tvShare = view.findViewById(R.id.tv_share);
            holder.tvRuleType = view.findViewById(R.id.tv_rule);
            holder.tvRulePrice = view.findViewById(R.id.tv_rule_price);
            holder.tvImfomation = view.findViewById(R.id.tv_infomation_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both visibilities are set on every bind, because a recycled view may have been bound
        // while the type was different.
        holder.llRule.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        holder.llEdit.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        StockQueryModel.ListBean bean = list.get(i);
        holder.tvCompany.setText(bean.getAgentstockdto().getCompanyname());
        holder.tvTime.setText(formatTime(bean.getAgentstockdto().getCreatedate()));
        holder.tvPosition.setText(bean.getAgentstockdto().getSourcename() + "-" + bean.getAgentstockdto().getTargetname());
        holder.tvSummer.setText(bean.getAgentstockdto().getStockkind() + " | " + bean.getAgentstockdto().getStockunit() + " | " + bean.getAgentstockdto().getVehicletype());
        // An empty or null freightUnitPrice clears the text explicitly, so a recycled row never
        // keeps the price of its last entry.
        if (!TextUtils.isEmpty(bean.getAgentstockdto().freightUnitPrice)) {
            holder.tvPrice.setText(bean.getAgentstockdto().freightUnitPrice);
        } else {
            holder.tvPrice.setText("");
        }
        // The memo line is hidden when the memo is empty, but its text is still set, so the label
        // prefix only shows when there is a memo.
        holder.tvTip.setVisibility(TextUtils.isEmpty(bean.getAgentstockdto().getStockmemo()) ? View.GONE : View.VISIBLE);
        holder.tvTip.setText("备注 : " + bean.getAgentstockdto().getStockmemo());
        // New listeners are set on every bind so each one captures the bean of the current row; a
        // listener left over from a recycled view would report the wrong entry.
        holder.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    click.close(bean);
                }
            }
        });
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    click.edit(bean);
                }
            }
        });
        holder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    click.share(bean);
                }
            }
        });
        // A payTaxes value of 1 selects the second variant of both the mode string and the price
        // string; any other value selects the plain variant.
        int paytaxes = AppContext.getSpUtils().getInt("payTaxes");
        String text = paytaxes == 1 ? Html.fromHtml(String.format(context.getResources().getString(R.string.stock_type2), bean.getAgentmodedto().getAgentmode())).toString()
                : Html.fromHtml(String.format(context.getResources().getString(R.string.stock_type), bean.getAgentmodedto().getAgentmode())).toString();
        holder.tvRuleType.setText(text);
        // An agent mode of 2 always uses stock_unit whatever payTaxes holds; otherwise
        // stock_agent2 is used when payTaxes is 1 and stock_agent when it is not. For example,
        // mode 1 with payTaxes 1 gives stock_agent2.
        int resId = bean.getAgentmodedto().getStockagentmode() == 2 ? R.string.stock_unit : paytaxes == 1 ? R.string.stock_agent2 : R.string.stock_agent;
        holder.tvRulePrice.setText(Html.fromHtml(String.format(context.getResources().getString(resId), bean.getAgentmodedto().getMoney())));
        // The fee line shows only for a positive fee; at zero or below it is hidden, and its text
        // still gets the fixed 0.00.
        holder.tvImfomation.setVisibility(bean.getAgentmodedto().getOfflineserverfees() > 0 ? View.VISIBLE : View.GONE);
        String price = bean.getAgentmodedto().getOfflineserverfees() > 0 ? AppUtil.format(bean.getAgentmodedto().getOfflineserverfees()) : "0.00";
        holder.tvImfomation.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.stock_infomation), price)));
        return view;
    }

    /**
     * Formats a millisecond timestamp as month, day, hour and minute in the default time zone; no
     * year is shown.
     */
    private String formatTime(long time) {
        Calendar cStart = Calendar.getInstance();
        cStart.get(Calendar.YEAR);
        cStart.setTime(new Date(time));
        cStart.get(Calendar.YEAR);
        String str = "MM月dd日 HH:mm";
        return new SimpleDateFormat(str).format(new Date(time));
    }

    /**
     * Caches every view the bind step touches; the rule and rule-type fields are looked up from
     * the same resource id.
     */
    private static class ViewHolder {
        TextView tvCompany, tvTime, tvSummer, tvPrice, tvTip, tvClose, tvEdit, tvShare;
        TextView tvRule, tvRuleType, tvRulePrice, tvImfomation;
        TextView tvPosition;
        LinearLayout llRule, llEdit;

    }

    /**
     * Receives the bean of the row whose close, edit or share button was tapped.
     */
    public interface EditClick {
        void close(StockQueryModel.ListBean bean);

        void edit(StockQueryModel.ListBean bean);

        void share(StockQueryModel.ListBean bean);
    }
}
