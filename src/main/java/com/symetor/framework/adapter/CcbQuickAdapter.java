/*
 * Base list adapter whose subclasses supply convert, which fills one row's ViewHolder from its
 * item. getView inflates the layout only when no recycled row is offered. Otherwise it reuses the
 * holder kept in that row's tag, so each row's views are looked up once.
 */
package com.symetor.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the caller's own list (changes to it show after notifyDataSetChanged): every
 * row is the given layout, filled by convert.
 */
public abstract class CcbQuickAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> data;
    private final int layoutId;

    public CcbQuickAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder helper, T item);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        // Set before convert, so a subclass can read the row's position through getPosition.
        holder.position = position;
        convert(holder, getItem(position));
        return holder.convertView;
    }
}
