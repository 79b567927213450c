/*
 * Shows a list of strings in a popup built on CcbPopWindow, with an optional parallel list of
 * extra objects. The constructor inflates the layout and wires the row click handler. setData then
 * supplies the rows. A click passes the row's string and the matching extra (null when no extras
 * were given) to the listener, then dismisses the popup. The state flag, fixed at construction,
 * hides every row image when false. Clicks can only happen after a non-empty setData, because that
 * is where the adapter is first created.
 */
package com.symetor.framework.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;

import java.util.List;

public class CcbPopWindowCustomerKnow<T> extends CcbPopWindow {
    private Activity mContext;
    private View listContent;
    private CcbNoScrollListView showContent;
    private List<String> list;
    private List<T> extra;
    private PopuListAdapter popuListAdapter;
    /**
     * When false, getView hides the image on every row; when true, the image keeps whatever
     * visibility the row layout gives it.
     */
    private Boolean state = true;
    private OnAccountSelectListener listener;

    public CcbPopWindowCustomerKnow(Activity context, String title, Boolean state) {
        super(context, title);
        mContext = context;
        this.state = state;
        initView();
    }

    public void initView() {
        listContent = LayoutInflater.from(mContext).inflate(R.layout.ccbpopwindow_customer_know, null);
        showContent = (CcbNoScrollListView) listContent.findViewById(R.id.showContentList);

        showContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Extras are read at the same position as the string, so a non-null extra list
                // must be at least as long as list, or get throws.
                T extraT = null;
                if (extra != null) {
                    extraT = extra.get(position);
                }
                if (listener != null) {
                    listener.onSelect(list.get(position), extraT);
                }

                // Dismisses on every click, whether or not a listener is set.
                dismiss();
            }
        });
        super.setUserdefinedLayout(listContent);
    }

    /**
     * Both lists are stored as references, so later changes to them show up at the next redraw;
     * list must not be null, since its size is read.
     */
    public void setData(List<String> list, List<T> extra) {
        this.list = list;
        this.extra = extra;
        // An empty list never gets a new adapter; an existing adapter is told its data changed.
        if (list.size() > 0 && showContent != null) {
            popuListAdapter = new PopuListAdapter();
            showContent.setAdapter(popuListAdapter);
        } else if (popuListAdapter != null) {
            popuListAdapter.notifyDataSetChanged();
        }
    }

    public void setOnAccountSelectListener(OnAccountSelectListener listener) {
        this.listener = listener;
    }

    public void showPopWindow(View rView) {
        super.showPopWindow(rView);
    }

    /**
     * The field holding this listener uses the raw type, so the extra handed to onSelect is not
     * type-checked against T.
     */
    public interface OnAccountSelectListener<T> {
        void onSelect(String account, T date);
    }

    class Holder {
        TextView textView;
        ImageView imageView;
    }

    /**
     * Reads the outer list field directly, so a later setData that swaps the list changes what
     * getCount and getView return.
     */
    private class PopuListAdapter extends BaseAdapter {
        Holder holder;

        @Override
        public int getCount() {
            return list.size();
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
            // Row views are recycled through the Holder stored as the view tag; the shared holder
            // field is overwritten on every call.
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(mContext).inflate(R.layout.ccbpop_window_select_acc_list1, null);
                holder.textView = (CcbTextView) view.findViewById(R.id.listContent);
                holder.imageView = (CcbImageView) view.findViewById(R.id.listContentImg);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            if (!state) {//当值为false时，隐藏box图片
                holder.imageView.setVisibility(View.GONE);
            }
            holder.textView.setText(list.get(i));
            return view;
        }

    }

}
