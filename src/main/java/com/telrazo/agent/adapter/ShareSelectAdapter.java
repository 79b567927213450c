/*
 * Backs a ListView whose rows mix two kinds of entries held in one untyped list.
 * ShareSelectModel.DriversBean elements become type 0 and every other element becomes type 1,
 * which is then cast to ShareSelectModel.GroupBean. getView inflates a separate layout and holder
 * for each type, reuses them through the view tag, and binds the bean's fields plus its isSelect
 * flag to a check image. The check marks only change when rows are bound again.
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
import com.telrazo.agent.model.ShareSelectModel;
import com.telrazo.agent.util.AppUtil;

import java.util.List;

public class ShareSelectAdapter extends BaseAdapter {
    private Context context;
    private List<Object> list;

    public ShareSelectAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a DriversBean is treated as type 1 and later cast to GroupBean, so
        // the list may only hold these two bean types.
        return list.get(position) instanceof ShareSelectModel.DriversBean ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType returns (0 and 1) so the
        // list view keeps a separate recycle pool per type.
        return 2;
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
        int type = getItemViewType(i);
        DriverViewHolder dHolder = null;
        GroupViewHolder gHolder = null;
        // Only one of the two holders is ever filled for a row; the other stays null and is never
        // touched, because every later branch tests the same type.
        if (view == null) {
            if (type == 0) {
                view = View.inflate(context, R.layout.item_circle_select_driver, null);
                dHolder = new DriverViewHolder();
                dHolder.ivHead = (ImageView) view.findViewById(R.id.iv_photo);
                dHolder.tvCarNum = (TextView) view.findViewById(R.id.tv_carnum);
                dHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
                dHolder.tvPhone = (TextView) view.findViewById(R.id.tv_phone);
                dHolder.tvState = (TextView) view.findViewById(R.id.tv_state);
                dHolder.tvTotal = (TextView) view.findViewById(R.id.tv_total);
                dHolder.ivCheck = (ImageView) view.findViewById(R.id.iv_check);
                view.setTag(dHolder);
            } else {
                view = View.inflate(context, R.layout.item_driver_group_check, null);
                gHolder = new GroupViewHolder();
                gHolder.tvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
                gHolder.tvGroupNum = (TextView) view.findViewById(R.id.tv_group_num);
                gHolder.ivCheck = (ImageView) view.findViewById(R.id.iv_check);
                view.setTag(gHolder);
            }

        } else {
            // The recycled view comes from the pool of the same type, so its tag is a holder of
            // the matching class and the cast holds.
            if (type == 0) {
                dHolder = (DriverViewHolder) view.getTag();
            } else {
                gHolder = (GroupViewHolder) view.getTag();
            }
        }

        if (type == 0) {
            ShareSelectModel.DriversBean bean = (ShareSelectModel.DriversBean) list.get(i);
            // The order count is turned into a string and used as the single format argument of
            // circle_total, and the result is parsed as HTML so markup in the resource can style
            // it.
            dHolder.tvTotal.setText(Html.fromHtml(
                    String.format(context.getResources().getString(R.string.circle_total), bean.getOrdercount() + "")));
            // A runstate of 0 picks the first label and background; any other value picks the
            // second pair.
            dHolder.tvState.setText(bean.getRunstate() == 0 ? "空闲" : "忙碌");
            dHolder.tvState.setBackgroundResource(bean.getRunstate() == 0 ? R.drawable.shape_driver_state_x : R.drawable.shape_driver_state_m);
            dHolder.tvPhone.setText("联系电话:" + bean.getDrivermobile());
            dHolder.tvName.setText(bean.getDrivername());
            dHolder.tvCarNum.setText(bean.getDriverplatenumber());
            AppUtil.setRoundedImage(bean.getDriverheadurl(), 5, 15, R.drawable.driver_logo, dHolder.ivHead);
            // The selected state is set on every bind, so a recycled row never keeps the check
            // state of the entry it showed before.
            dHolder.ivCheck.setSelected(bean.isSelect());
        } else {
            ShareSelectModel.GroupBean bean = (ShareSelectModel.GroupBean) list.get(i);
            gHolder.tvGroupName.setText(bean.getGroupname());
            gHolder.tvGroupNum.setText(bean.getGroupmebcount() + "位成员");
            gHolder.ivCheck.setSelected(bean.isSelect());
        }

        return view;
    }

    /**
     * Caches the group row's views so findViewById runs only once, when the view is inflated.
     */
    private static class GroupViewHolder {
        TextView tvGroupName, tvGroupNum;
        ImageView ivCheck;

    }

    /**
     * Caches the driver row's views, including the head image and the check image.
     */
    private static class DriverViewHolder {
        TextView tvCarNum, tvName, tvPhone, tvState, tvTotal;
        ImageView ivHead, ivCheck;
    }
}
