/*
 * Shows a list of choices split into named groups, with a group title that stays pinned at the top
 * while scrolling, and lets the user pick at most one item per group. The setDatas method sorts
 * the rows and feeds the shared datas list that the adapter draws from. The adapter's convert step
 * calls getView, which decides whether a row shows its group header and whether its check icon is
 * on. Row clicks and setChoiceDatas write into mHashMap, and getChoiceDatas turns that map back
 * into the picked items.
 */
package com.symetor.framework.ui.widget.ccbsinglechoicelslector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.adapter.CcbQuickAdapter;
import com.symetor.framework.adapter.ViewHolder;
import com.symetor.framework.ui.widget.CcbLinearLayout;
import com.symetor.framework.ui.widget.CcbListView;
import com.symetor.framework.ui.widget.CcbTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CcbSingleChoiceListPopSelector extends CcbLinearLayout  {
    /**
     * Rows in display order. The adapter holds this same list, so setDatas refills it in place
     * instead of replacing it.
     */
    private List<ChoiceType> datas;
    private CcbListView lsv;
    private CcbQuickAdapter<ChoiceType> adapter;
    private Context mContext;
    private CcbTextView titleTv;
    private View contentView;
    /**
     * listview中分组标题(head item)所在的position集合
     * */
    protected List<Integer> headerPosition;

    /**
     * Maps a group name to the position of its picked row. One key per group means a new pick
     * replaces the old one in that group.
     */
    private Map<String, Integer> mHashMap = new HashMap<>();
    /**
     * Reused result list: getChoiceDatas clears and refills it on each call, so callers that keep
     * it should copy it.
     */
    private List<ChoiceType> choiceDatas;

    public CcbSingleChoiceListPopSelector(Context cxt) {
        super(cxt);
        mContext=cxt;
        initView();
    }


    public CcbSingleChoiceListPopSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
    }

    public CcbSingleChoiceListPopSelector(Context context,
                                          AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initView();
    }
    private void initView() {
        setOrientation(VERTICAL);
        datas = new ArrayList<>();
        headerPosition= new ArrayList<>();
        contentView = View.inflate(mContext, R.layout.single_choice_list_selector, null);
        lsv =contentView.findViewById(R.id.header_listview);
        titleTv =contentView.findViewById(R.id.header_text);
        // Each row is bound by the outer getView, which reads datas and mHashMap at bind time.
        adapter=new CcbQuickAdapter<ChoiceType>(mContext,datas,R.layout.ccb_single_choice_list_selector_item) {
            @Override
            public void convert(ViewHolder helper, ChoiceType item) {
                CcbSingleChoiceListPopSelector.this.getView(helper,item);
            }
        };
        lsv.setAdapter(adapter);

        lsv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int arg2,
                                 int arg3) {
                // With no children laid out there is no row to measure, so the pinned title is
                // left as it is.
                if (view.getChildCount() < 1) return;
                RelativeLayout.LayoutParams rl=(RelativeLayout.LayoutParams) titleTv.getLayoutParams();
                // 获取当前组名
                titleTv.setText(datas.get(firstVisibleItem)
                        .getChoiceType());
                // If the next row starts a new group, the pinned title is pushed up as that header
                // reaches it. Example: a title 40 px high and a next child with top 25 gives
                // topMargin -15, so 15 px of the title slide off the top.
                if (headerPosition.contains(firstVisibleItem + 1)) {
                    // 获取下一组的View
                    View v2 = view.getChildAt(1);
                    // 判断View的top值是否小于悬浮的高度，如果是将下一组mHeader的top值设为负数
                    if (v2 != null && v2.getTop() < titleTv.getMeasuredHeight()) {
                        rl.topMargin=(v2.getTop() - titleTv.getMeasuredHeight());
                    } else {
                        rl.topMargin=(0);
                    }
                }else{
                    rl.topMargin=(0);
                }
                titleTv.setLayoutParams(rl);
            }
        });

        this.addView(contentView);
        if (choiceDatas==null){
            choiceDatas=new ArrayList<>();
        }
        setListener();
    }

    private void setListener() {
        /**
         * item的点击事件
         * */
        lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Example: group "A" covers rows 0 to 2; tapping row 1 and then row 2 leaves the
                // map as {A=2}, so only row 2 is checked.
                mHashMap.put(datas.get(position).getChoiceType(),position);
                adapter.notifyDataSetChanged();

            }
        });
    }


    protected void getView(final ViewHolder helper, ChoiceType item) {
        // The header shows only on the first row whose group name matches, so group rows need to
        // sit next to each other for one header per group.
        if (helper.getPosition() == isFirstPosition(item.getChoiceType())) {
            headerPosition.add(helper.getPosition());
            helper.setText(R.id.header_item, item.getChoiceType()).setVisibility(R.id.header_item, View.VISIBLE);
            final TextView tv = helper.getView(R.id.header_item);
            // The position is kept in the tag so the click scrolls to this header's row and puts
            // it at the top.
            tv.setTag(helper.getPosition());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lsv.smoothScrollToPositionFromTop((Integer) tv.getTag(),0);
                }
            });
        } else {
            helper.setVisibility(R.id.header_item, View.GONE);
        }
        helper.setText(R.id.list_pop_selector_tv,item.getContent());
        // The icon is reset first because recycled row views keep the previous row's icon. It is
        // then set to checked if any group's picked position equals this row.
        helper.setImageResource(R.id.list_pop_selector_iv, R.drawable.ic_unchecked);
        for(Map.Entry<String, Integer> entry:mHashMap.entrySet()){
                    if (helper.getPosition()==entry.getValue()){
                        helper.setImageResource(R.id.list_pop_selector_iv, R.drawable.ic_checked);
                    }
        }
    }
    /**
     * Returns the index of the first row whose group name equals s, or -1 if no row has it.
     */
    protected int isFirstPosition(String s) {
        if (datas == null || datas.size() < 0) {
            return -1;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getChoiceType().equals(s)) {
                return  i;
            }
        }
        return -1;
    }



    public List<ChoiceType> getChoiceDatas() {
        choiceDatas.clear();
        // The items come back in HashMap iteration order, not list order.
        for(Map.Entry<String, Integer> entry:mHashMap.entrySet()){
            choiceDatas.add(datas.get(entry.getValue()));
        }

        return choiceDatas;
    }


    /**
     * 此方法慎用 需与上面方法搭配使用，
     *  之前的选中状态会先清空，再按传入数据恢复。
     * */
    public void setChoiceDatas(List<ChoiceType> choiceDatas) {
        // The old picks are dropped before the new ones are applied, so the result holds only the
        // passed items.
        this.choiceDatas.clear();
        mHashMap.clear();
        for (ChoiceType mChoiceType:choiceDatas){
            // indexOf relies on ChoiceType equality; items not found in the current datas are
            // skipped and their group is left unselected.
            int nowPosition=datas.indexOf(mChoiceType);
        if (nowPosition!=-1){//加入新数据中找不到原来的选中的数据则排除
            this.choiceDatas.add(mChoiceType);
            mHashMap.put(mChoiceType.getChoiceType(),nowPosition);
        }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Existing selections in mHashMap are cleared, since their positions do not apply to the new list.
     */
    public void setDatas(List<ChoiceType> datas) {
        mHashMap.clear();
        this.datas.clear();
        this.datas.addAll(datas);
        // The sort is by getBelongListPosition ascending, so the list order does not depend on the
        // order of the input.
        Collections.sort(this.datas, new Comparator<ChoiceType>() {
            @Override
            public int compare(ChoiceType t1, ChoiceType t2) {
                return t1.getBelongListPosition() - t2.getBelongListPosition();
            }
        });
        adapter.notifyDataSetChanged();
    }

}
