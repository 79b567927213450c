/*
 * Fills the base popup's custom slot with a list of account rows, each showing an account string,
 * an optional amount and a check mark on the selected row. Callers set the data, the selected
 * position and a listener. Tapping a row only reports its position to the listener, leaving
 * selection and dismissal to the caller.
 */
package com.symetor.framework.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;

import java.util.ArrayList;

/**
 * 选择一个选项的popupwindows
 */

public class CcbPopWindowCardList extends CcbPopWindow {
    private View contentView;
    private ListView listView;
    private ListViewAdapter adapter;
    /**
     * These are parallel lists indexed by row: the account list decides the row count, and the
     * amount list, when not null, needs at least as many entries.
     */
    private ArrayList<String> cardAccnoList = new ArrayList<>();
    private ArrayList<String> cardMoneyList = new ArrayList<>();
    /**
     * The row whose check mark is visible. setSelectPosition does not refresh the list, so a
     * change appears only after setData or a rebind.
     */
    private int selectPosition = 0;

    public void setListener(OnAccountSelectListener listener) {
        this.listener = listener;
    }

    private OnAccountSelectListener listener;

    public CcbPopWindowCardList(Activity context, String title) {
        super(context, title);
        initListView();
    }

    private void initListView() {
        // Runs after the base constructor, so the custom container already exists to receive this
        // list.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.ccb_creditcard_list_content, null);
        listView = (ListView) contentView.findViewById(R.id.showContentList);
        setUserdefinedLayout(contentView);
        // 适配数据
        adapter = new ListViewAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setSelectPosition(int position) {
        this.selectPosition = position;
    }

    /**
     * Stores the caller's list references instead of copying them. The account list must not be
     * null, because getCount reads its size.
     */
    public void setData(ArrayList<String> cardAccnoList, ArrayList<String> cardMoneyList) {
        this.cardAccnoList = cardAccnoList;
        this.cardMoneyList = cardMoneyList;
        adapter.notifyDataSetChanged();
    }

    public interface OnAccountSelectListener {
        void onSelect(int position);
    }

    @Override
    public void showPopWindow(View parent) {
        super.showPopWindow(parent);
    }

    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cardAccnoList.size();
        }
        @Override
        public Object getItem(int position) {
            return cardAccnoList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // Recycled rows keep their holder in the view tag, which skips repeated inflation and
            // child lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ccb_creditcard_list_item, null);
                viewHoder = new ViewHoder();
                viewHoder.tv_accno = (TextView) convertView.findViewById(R.id.tv_account);
                viewHoder.tv_money = (TextView) convertView.findViewById(R.id.tv_monty);
                viewHoder.iv_select_img = (ImageView) convertView.findViewById(R.id.iv_select_img);
                viewHoder.layout_select = (LinearLayout) convertView.findViewById(R.id.layout_select);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }

            if (viewHoder != null) {
                viewHoder.tv_accno.setText(cardAccnoList.get(position));
                // A null amount list hides this row's amount view.
                if (cardMoneyList == null) {
                    viewHoder.tv_money.setVisibility(View.GONE);
                }else {
                    viewHoder.tv_money.setVisibility(View.VISIBLE);
                    viewHoder.tv_money.setText(cardMoneyList.get(position));
                }
                ImageView imageView = viewHoder.iv_select_img;
                imageView.setVisibility(selectPosition == position ? View.VISIBLE : View.GONE);
                // A fresh listener is created on every bind and captures this row's position, so a
                // recycled view reports the row it currently shows.
                viewHoder.layout_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onSelect(position);
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches the row's child views between binds.
         */
        class ViewHoder {
            TextView tv_accno;
            TextView tv_money;
            ImageView iv_select_img;
            LinearLayout layout_select;
        }
    }
}
