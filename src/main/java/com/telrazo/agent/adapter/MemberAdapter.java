/*
 * Fills each row from the MemberModel.ListBean at that position and reuses recycled rows through a
 * holder kept in the view's tag; the list is held as given, not copied.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.MemberModel;

import java.util.List;

/**
 * Member rows: name and mobile; long clicks are handled by the list's owner.
 */
public class MemberAdapter extends BaseAdapter {
    private Context context;
    private List<MemberModel.ListBean> list;

    public MemberAdapter(Context context, List<MemberModel.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView are only called for positions below this
        // count.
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
        // A new row is inflated and its two text views are looked up once; a recycled row brings
        // its holder back from the tag, so findViewById is skipped.
        if (view == null) {
            view = View.inflate(context, R.layout.item_member, null);
            holder = new ViewHolder();
            holder.tvName = view.findViewById(R.id.tv_name);
            holder.tvPhone = view.findViewById(R.id.tv_phone);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MemberModel.ListBean bean = list.get(i);
        holder.tvName.setText(bean.getMembername());
        holder.tvPhone.setText(bean.getMembermobile());
        return view;
    }

    private static class ViewHolder {
        TextView tvName, tvPhone;
    }
}
