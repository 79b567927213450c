/*
 * Turns the flat selector into a sectioned list. mDataList holds one list of objects per section
 * and mHeadList holds the section headers, and both are read through an adapter that the caller
 * must supply with setPopupListAdapter before getView runs. getView moves the content out of the
 * scroll view once, then inflates a sticky-header list. A selection is a flat position across all
 * sections. setSelecttion and the dismiss listener map that position back to a section and an
 * index before calling OnSubAccountSelectListener. The inherited string-based setData and listener
 * setter are overridden to do nothing.
 */
package com.symetor.framework.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.widget.CcbStickyListHeadersListView.CcbStickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class CcbPopWindowHeadListSelector extends CcbPopWindowSelector {

    protected OnSubAccountSelectListener listener;
    private PopupListAdapter mPopupListAdapter;
    private List<Object> mHeadList = new ArrayList<>();
    private List<List<Object>> mDataList = new ArrayList<>();
    /**
     * Guards the one-time reparenting in getView, since a view that already has a parent cannot be
     * added again.
     */
    private Boolean isAdapterLayout = false;

    public CcbPopWindowHeadListSelector(Activity context, String title) {
        super(context, title);
    }


    public List<List<Object>> getData() {
        return mDataList;
    }


    public List<Object> getHead() {
        return mHeadList;
    }


    public View getView(Context context) {
        this.context = context;
        if (!isAdapterLayout) {
            // ll_content must be detached from sv_content before being added to ll_layout, because
            // a view can have only one parent.
            sv_content.removeView(ll_content);
            ll_layout.addView(ll_content);
            ll_layout.removeView(sv_content);
            isAdapterLayout = true;
        }
        // Later calls return the cached view; the adapter, selection and click handler are set up
        // only on the first call.
        if (listContent != null) {
            return listContent;
        }
        listContent = LayoutInflater.from(context).inflate(R.layout.ccbpopwindow_pay_account_selector, null);
        super.setUserdefinedLayout(listContent);
        showContent = (CcbStickyListHeadersListView) listContent.findViewById(R.id.showContentList);

        // mPopupListAdapter must already be set, or this call throws.
        mPopupListAdapter.setmSelectId(selectId);
        showContent.setAdapter(mPopupListAdapter);
        mPopupListAdapter.setSelectedPosition(getSelectedposition());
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


    public List<List<Object>> getmDataList() {
        return mDataList;
    }


    public List<Object> getmHeadList() {
        return mHeadList;
    }


    public PopupListAdapter getmPopupListAdapter() {
        return mPopupListAdapter;
    }

    @Deprecated
    @Override
    public void setData(ArrayList<String> list, ArrayList<? extends Object> extra) {
    }

    /**
     * The data is stored even when it is empty. The adapter is reattached, with the selection
     * reset to 0, only when there are rows and a list view exists. setHead does not touch the
     * adapter.
     */
    public void setData(List<List<Object>> data) {
        this.mDataList = data;
        if (data.size() > 0 && showContent != null) {
            showContent.setAdapter(mPopupListAdapter);
            mPopupListAdapter.setSelectedPosition(0);
        }
    }

    public void setHead(List<Object> header) {
        this.mHeadList = header;
    }


    @Deprecated
    @Override
    public void setOnAccountSelectListener(OnAccountSelectListener listener) {
    }

    public void setOnSubAccountSelectListener(OnSubAccountSelectListener listener) {
        this.listener = listener;
    }


    public void setPopupListAdapter(PopupListAdapter popupListAdapter) {
        this.mPopupListAdapter = popupListAdapter;
    }

    /**
     * Unlike setSelecttion, this also updates selectId, which is the value the dismiss listener
     * maps back to an item.
     */
    @Override
    public void setSelectedposition(int pos) {
        selectedposition = pos;
        this.selectId = pos;
        if (mPopupListAdapter != null) {
            mPopupListAdapter.setSelectedPosition(pos);
            mPopupListAdapter.notifyDataSetInvalidated();
        }
    }


    /**
     * Moves the highlight and reports the item at once, without changing selectId.
     */
    public void setSelecttion(int pos) {

        selectedposition = pos;
        if (mPopupListAdapter != null) {
            mPopupListAdapter.setSelectedPosition(pos);
            mPopupListAdapter.notifyDataSetInvalidated();
        }

        if (listener != null) {
            // Walks the sections and keeps a running range of flat positions. For example, with
            // section sizes 2 and 3 and pos 3: section 0 covers 0 to 2, which misses; section 1
            // covers 2 to 5, which matches, so item 3 - 2 = 1 of section 1 is reported. A pos
            // outside every range reports nothing.
            int start = 0;
            int end = 0;
            for (int i = 0; i < mDataList.size(); i++) {
                if (i != 0) {
                    start += mDataList.get(i - 1).size();
                }
                end += mDataList.get(i).size();
                if (start <= pos && pos < end) {
                    listener.onSelect(mDataList.get(i).get(pos - start));
                }
            }

        }
    }


    public void showPopWindowPayAccountSelector(View rView) {
        super.showPopWindow(rView);

        // The dismiss listener is installed only when a view exists and there is at least one
        // section; otherwise nothing is set here.
        if (getView(mContext) != null && mDataList.size() > 0) {
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    hideLayer();
                    // isSelect is set only by a row click and cleared here, so a later dismiss
                    // without a click counts as a cancel.
                    if (isSelect) {
                        isSelect = false;
                        if (listener != null) {
                            int start = 0;
                            int end = 0;
                            for (int i = 0; i < mDataList.size(); i++) {
                                if (i != 0) {
                                    start += mDataList.get(i - 1).size();
                                }
                                end += mDataList.get(i).size();
                                if (start <= selectId && selectId < end) {
                                    listener.onSelect(mDataList.get(i).get(selectId - start));
                                }
                            }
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


    public interface OnSubAccountSelectListener {
        public void onSelect(Object object);
    }

}
