/*
 * Lets the user pick an E account from a popup list. Each row is built from a list of at least
 * four strings: account, currency, deposit type and balance, in that order. setDate replaces the
 * rows. Tapping a row stores its position and dismisses the popup. The overridden dismiss passes
 * selectPosition to the listener before closing. Every call to dismiss reports a position, so
 * closing without a tap reports whatever setSelectPosition or an earlier tap left there, which
 * starts at 0.
 */
package com.symetor.framework.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.view.CcbOnClickListener;

import java.util.ArrayList;

/**
 * E账号选择器
 */
public class CcbPopWindowEAccountSelecter extends CcbPopWindow {
    private View contentView;
    private ListView listView;
    private ListViewAdapter adapter;
    /**
     * Starts as an empty list, so the adapter set in initViews can count rows before any setDate.
     */
    private ArrayList<ArrayList<String>> list = new ArrayList<>();
    private int selectPosition = 0;

    public CcbPopWindowEAccountSelecter(Activity context) {
        super(context, "");
        mContext = context;
        initViews();
    }

    public CcbPopWindowEAccountSelecter(Activity context, String title) {
        super(context, title);
        mContext = context;
        initViews();
    }

    private OnEAccountSelectorListener listener;

    private void initViews() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.ccb_creditcard_list_content, null);
        listView = (ListView) contentView.findViewById(R.id.showContentList);
        setUserdefinedLayout(contentView);
        adapter = new ListViewAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Reports to the listener before the base dismiss runs, so the callback sees the popup still
     * open.
     */
    protected void dismiss() {
        if (listener != null) {
            listener.onSelector(selectPosition);
        }
        super.dismiss();
    }

    /**
     * An empty list is ignored and the previous rows stay; a null argument would throw on size().
     */
    public void setDate(ArrayList<ArrayList<String>> dates) {
        if (dates.size() > 0) {
            list = dates;
            adapter.notifyDataSetChanged();
        }
    }

    class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ArrayList<String> getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup arg2) {
            // Index 0 is shown with the "E账户" prefix, and indexes 1 to 3 fill the other three
            // fields; an entry shorter than four strings throws here.
            ArrayList<String> dates = list.get(position);
            ViewHodle hodle = null;
            if (contentView == null) {
                hodle = new ViewHodle();
                contentView = LayoutInflater.from(mContext).inflate(R.layout.eaccount_selecter_list_item, null);
                hodle.EAccountName = contentView.findViewById(R.id.EAccountName);
                hodle.MoneyType = contentView.findViewById(R.id.MoneyType);
                hodle.DepositType = contentView.findViewById(R.id.DepositType);
                hodle.AccountBalance = contentView.findViewById(R.id.AccountBalance);
                contentView.setTag(hodle);
            } else {
                hodle = (ViewHodle) contentView.getTag();
            }
            hodle.EAccountName.setText("E账户" + dates.get(0));
            hodle.MoneyType.setText(dates.get(1));
            hodle.DepositType.setText(dates.get(2));
            hodle.AccountBalance.setText(dates.get(3));

            // A new listener is set on each getView call so that a recycled row reports the
            // position it now shows, not the one it was first built for.
            contentView.setOnClickListener(new CcbOnClickListener() {
                @Override
                public void ccbOnClick(View arg0) {
                    selectPosition = position;
                    dismiss();
                }
            });
            return contentView;
        }

    }

    class ViewHodle {
        public TextView EAccountName;
        public TextView MoneyType;
        public TextView DepositType;
        public TextView AccountBalance;
    }

    public void setOnEAccountSelectorListener(OnEAccountSelectorListener listener) {
        this.listener = listener;
    }

    public interface OnEAccountSelectorListener {
        void onSelector(int position);
    }

    /**
     * Only changes what the next dismiss reports; the list display is not updated.
     */
    public void setSelectPosition(int position) {
        this.selectPosition = position;
    }

}
