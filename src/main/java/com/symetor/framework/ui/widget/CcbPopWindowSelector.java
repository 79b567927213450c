/*
 * A single-choice popup list of strings, with an optional parallel list of extras. getView
 * inflates the list once and wraps each string in a map under TEXT_VIEW_ITEM for PopupListAdapter.
 * The adapter marks the selected row with the skin colour and shows its image. A click records the
 * position, sets isSelect and dismisses. The dismiss listener installed by showPopWindowSelector
 * then reports the string and extra at selectId, or calls the cancel listener when there was no
 * click. setSelecttion reports immediately instead.
 */
package com.symetor.framework.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.util.IViewable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CcbPopWindowSelector extends CcbPopWindow implements IViewable {
    /**
     * Map key under which each string is stored in the adapter's rows.
     */
    protected final static String TEXT_VIEW_ITEM = "text_view_item";
    protected Activity mContext;
    protected OnAccountSelectListener listener;
    protected OnCancelListener cancelListener;
    protected View listContent;
    protected ListView showContent;
    private PopupListAdapter popupListAdapter;
    private ArrayList<String> list;
    private ArrayList<? extends Object> extra;
    /**
     * selectedposition is the row to highlight, selectId is the row reported on dismiss, and
     * isSelect tells a click apart from a cancel; the adapter's setSelectedPosition also writes
     * selectId.
     */
    protected int selectedposition = 0;
    protected boolean isSelect;
    protected int selectId = 0;
    protected Context context;


    public CcbPopWindowSelector(Activity context, String title) {
        super(context, title);
        mContext = context;
    }


    /**
     * Builds a new list on each call and never returns null; a null or empty list gives an empty
     * result.
     */
    protected List<Map<String, String>> getListData() {
        List<Map<String, String>> date = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (String item : list) {
                Map<String, String> map = new HashMap<>();
                map.put(TEXT_VIEW_ITEM, item);
                date.add(map);
            }
        }
        return date;

    }


    public int getSelectedposition() {
        return selectedposition;
    }

    @Override
    public View getView(Context context) {
        this.context = context;
        if (listContent != null) {
            return listContent;
        }
        listContent = LayoutInflater.from(context).inflate(R.layout.ccbpopwindow_selector, null);
        super.setUserdefinedLayout(listContent);
        showContent = (CcbNoScrollListView) listContent.findViewById(R.id.showContentList);

        // getListData never returns null, so date is either its rows or an empty list.
        List<Map<String, String>> date = getListData() != null && getListData().size() > 0 ? getListData() : new ArrayList<Map<String, String>>();
        popupListAdapter = new PopupListAdapter(date, context);
        showContent.setAdapter(popupListAdapter);
        // The first highlight comes from selectedposition, so a setSelectedposition made before
        // the first getView still shows.
        popupListAdapter.setSelectedPosition(getSelectedposition());
        showContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedposition(position);
                isSelect = true;
                dismiss();
            }
        });

        return listContent;
    }

    @Override
    protected void hideLayer() {
        super.hideLayer();
    }

    public void setData(ArrayList<String> list, ArrayList<? extends Object> extra) {
        this.list = list;
        this.extra = extra;
        // Rebuilds the adapter only when a view exists, also for an empty list; the selection
        // resets to the first row, while selectedposition keeps its old value.
        if (showContent != null) {
            popupListAdapter = new PopupListAdapter(getListData(), context);
            showContent.setAdapter(popupListAdapter);
            popupListAdapter.setSelectedPosition(0);
        }
    }

    public void setOnAccountSelectListener(OnAccountSelectListener listener) {
        this.listener = listener;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;

    }

    /**
     * Keeps selectedposition and selectId in step; notifyDataSetInvalidated makes the list redraw
     * the highlight.
     */
    public void setSelectedposition(int pos) {
        selectedposition = pos;
        this.selectId = selectedposition;
        if (popupListAdapter != null) {
            popupListAdapter.setSelectedPosition(pos);
            popupListAdapter.notifyDataSetInvalidated();
        }

    }


    public void setSelecttion(int pos) {

        selectedposition = pos;
        if (popupListAdapter != null) {
            popupListAdapter.setSelectedPosition(pos);
            popupListAdapter.notifyDataSetInvalidated();
        }

        if (listener != null) {
            // A position past the end reports "" and null instead of throwing; for example, with a
            // list of size 2 and pos 2, the listener gets "" and null.
            String item = list != null && list.size() > pos ? list.get(pos) : "";
            Object extraItem = extra != null && extra.size() > pos ? extra.get(pos) : null;
            listener.onSelect(item, extraItem);
        }
    }

    @Deprecated
    public void showPopWindow(View rView) {
        super.showPopWindow(rView);
    }


    public void showPopWindowSelector(View rView) {
        super.showPopWindow(rView);

        // The dismiss listener is installed only when there is at least one row.
        if (getView(mContext) != null && getListData().size() > 0) {
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    hideLayer();
                    if (isSelect) {
                        isSelect = false;
                        if (listener != null) {
                            // Missing extras are reported as ""; neither index is bounds-checked
                            // here, so a non-null extra list must be at least as long as list.
                            Object extraItem = extra != null ? extra.get(selectId) : "";
                            listener.onSelect(list.get(selectId), extraItem);
                        }
                    } else {
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                }
            });
        }
    }

    public interface OnAccountSelectListener {
        void onSelect(String account, Object extra);
    }

    public interface OnCancelListener {

        void onCancel();

    }


    class Holder {
        TextView textView;
        ImageView imageView;
    }

    private class PopupListAdapter extends BaseAdapter {
        Holder holder;
        private List<Map<String, String>> date;
        private int selectedPosition;
        private Context context;

        /**
         * Keeps the given list; selectedPosition starts at 0, so the first row is highlighted
         * until told otherwise.
         */
        public PopupListAdapter(List<Map<String, String>> date, Context context) {
            this.date = date;
            this.context = context;
        }

        @Override
        public int getCount() {
            return date.size();
        }

        @Override
        public Object getItem(int i) {
            return date.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(mContext).inflate(R.layout.ccbpop_window_selector_item, null);
                holder.textView = (CcbTextView) view.findViewById(R.id.listContent);
                holder.imageView = (CcbImageView) view.findViewById(R.id.listContentImg);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.textView.setText(date.get(i).get(TEXT_VIEW_ITEM));
            // Both colour and image visibility are set on every row, because a recycled view keeps
            // the previous row's state.
            if (selectedPosition != i) {
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.ccb_form_text_color6));
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.textView.setTextColor(CcbSkinColorTool.getInstance().getSkinColor());
                holder.imageView.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Also writes the outer selectId, so any highlight change, including the reset to 0 in
         * setData, changes what the dismiss listener reports.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
            selectId = position;
        }
    }

}
