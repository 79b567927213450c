/*
 * Renders a list of OrderState entries, one line of text per row, and marks an entry as chosen
 * when its isSelect flag is set. A chosen row shows a check image and uses a different text color.
 * Views are recycled through a ViewHolder stored in the view tag.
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
import com.telrazo.agent.model.OrderState;

import java.util.List;

public class StateAdapter extends BaseAdapter {
    private static final String TAG = "StateAdapter";
    private Context context;
    private List<OrderState> list;

    public StateAdapter(Context context, List<OrderState> list) {
        this.context = context;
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
            view = View.inflate(context, R.layout.item_order_state, null);
            holder = new ViewHolder();
            // Both views are looked up once per inflated view and kept in the holder for later
            // binds.
            holder.tvState = view.findViewById(R.id.stateText);
            holder.ivState = view.findViewById(R.id.iv_gouxuan);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        OrderState state = list.get(i);
        holder.tvState.setText(state.state);
        // Visibility and color are both reset on every bind, so a recycled row drops the highlight
        // of the entry it showed before.
        holder.ivState.setVisibility(state.isSelect ? View.VISIBLE : View.GONE);
        holder.tvState.setTextColor(Color.parseColor(state.isSelect ? "#1cc466" : "#333333"));
        return view;
    }

    /**
     * Holds the state text and the check image of one row.
     */
    private static class ViewHolder {
        TextView tvState;
        ImageView ivState;
    }
}
