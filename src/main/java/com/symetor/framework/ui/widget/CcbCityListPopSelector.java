/*
 * Shows a full-width dialog listing names in titled groups, with sticky group headers, an optional
 * search box and a side index bar, and reports which name or header the user taps. The data is
 * three parallel lists: groups of name strings, one title per group, and optionally one CityModel
 * per name. show() builds the dialog through initView() the first time or when the top activity
 * has changed, and otherwise refreshes it through changeData(). The full-list adapter and the
 * search adapter share mPositionList, which maps each shown row back to its group and row in the
 * full data, so tap callbacks report full-list indices even while a search is active. Several
 * setters only store a value that is read the next time the dialog is built.
 */
package com.symetor.framework.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.tip.model.CityModel;
import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.ui.widget.CcbStickyListHeadersListView.CcbStickyListHeadersAdapter;
import com.symetor.framework.ui.widget.CcbStickyListHeadersListView.CcbStickyListHeadersListView;
import com.symetor.framework.util.SizeFormatControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *  城市列表选择弹出框的封装
 */
public class CcbCityListPopSelector<T> {

    /**
     * Taken as an Activity when the dialog is built; show() replaces it with the current top
     * activity.
     */
    private Context mContext;

    /**
     * Created by initView(); while it is null, the visibility setters only store their flag.
     */
    private Dialog mPopupWindow;
    private String mHint;
    private String mTitle;
    /**
     * One inner list of display strings per group; the text before the first underscore is what is
     * shown and returned.
     */
    private List<List<String>> mContentList;
    /**
     * One header title per group, in the same order as mContentList; null or empty means no
     * headers and no side bar letters.
     */
    private List<String> mTitleList;
    /**
     * When non-empty, it must match mContentList group by group and row by row, since both search
     * and taps index it with the same (group, row) pair.
     */
    private List<List<CityModel>> mExtras;
    private int mHeaderBackgoundColor = Color.parseColor("#E1E5E8");

    // 搜索

    private boolean needSearch = true;

    /**
     * Filtered groups built by the search watcher; cleared and refilled in place on every
     * keystroke, so the search adapter keeps the same list object.
     */
    private List<List<String>> mSearchLists = Collections.synchronizedList(new LinkedList<List<String>>());
    private List<String> mSearchTitleList = Collections.synchronizedList(new LinkedList<String>());
    /**
     * Shared by both adapters: for each shown group, one map per shown row holding its group and
     * row index in the full mContentList.
     */
    private List<List<Map<String, Integer>>> mPositionList = Collections.synchronizedList(new LinkedList<List<Map<String, Integer>>>());
    /**
     * Map keys for the full-list group index and the row index inside that group.
     */
    private final String KEY_GROUP_POSITION = "key-group";
    private final String KEY_SUB_POSITION = "key-sub";

    private String strFirstSideBar = "";// 侧边栏最前面额外显示的字符

    // 视图和弹出框UI
    private View mTipsView;
    private LinearLayout mSearchContainer;
    private CcbStickyListHeadersListView listContent;
    private CcbLinearLayout listTips;
    private CcbSearchView searchView;
    private CcbSideBar sideBar;
    private View mHeaderView;
    private PopListAdapter adapter;
    private PopListAdapter mSearchAdapter;
    private OnPopSelectListener mPopSelectListener;

    private boolean showSideBar = true;
    /**
     * When false, the close button shows the back image instead of its layout icon.
     */
    private boolean IS_CLOSE_BUTTON = true;
    /**
     * When true, the close button is hidden altogether.
     */
    private boolean IS_GONE_CLOSE_BUTTON = false;

    /**
     * Callbacks for the dialog; only OnItemClick must be implemented.
     */
    public static abstract class OnPopSelectListener{

        public void onHeaderClick(int groupPositionClick){

        }

        /**
         * groupPositionClick and itemPositionClick index the full content list even during a
         * search; item is the shown text and object is the matching CityModel, or null when no
         * extras were given.
         */
        public abstract void OnItemClick(int groupPositionClick, int itemPositionClick,
                                         String item, Object object);

        /**
         * Called from the dismiss listener after the search text is cleared and the list is
         * scrolled back to the top.
         */
        public void onClose(){

        }
    }

    /**
     * Each list row is one whole group drawn as a vertical stack of name rows, and each group gets
     * its own sticky header, so row position, header id and group index are the same number.
     */
    class PopListAdapter extends BaseAdapter implements
            CcbStickyListHeadersAdapter {

        /**
         * May be the full content or the filtered search groups, depending on which adapter this
         * is.
         */
        private List<List<String>> mContentList;

        private List<String> mTitleList;

        private Context mContext;

        private List<List<Map<String, Integer>>> mPositionList;

        private List<List<CityModel>> mExtras;

        public PopListAdapter(List<List<String>> contentList,
                              List<String> titleList,
                              Context context,
                              List<List<Map<String, Integer>>> positionList){

            new PopListAdapter(contentList, titleList, context, positionList, null);
        }

        public PopListAdapter(List<List<String>> contentList,
                              List<String> titleList,
                              Context context,
                              List<List<Map<String, Integer>>> positionList,
                              List<List<CityModel>> extras){

            mContentList = contentList;
            mTitleList = titleList;
            mContext = context;
            mPositionList = positionList;
            mExtras = extras;

        }

        /**
         * Takes new lists, refreshes the side bar when titles exist, then redraws; the search path
         * passes the same list objects each time after refilling them.
         */
        public void onDataChange(List<List<String>> contentList,
                                 List<String> titleList, List<List<Map<String, Integer>>> positionList,
                                 List<List<CityModel>> extras){

            mContentList = contentList;
            mTitleList = titleList;
            mPositionList = positionList;
            mExtras = extras;

            if(mTitleList != null && !mTitleList.isEmpty()){

                sideBar.setStringSideData(mTitleList);

            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts groups, not names.
            return mContentList.size();
        }

        @Override
        public Object getItem(int position) {
            return mContentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds new views on every call and does not reuse convertView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // 20dp serves as horizontal padding for the group and vertical padding for each name
            // row.
            int padding = SizeFormatControl.getdiptopx(mContext, 20);
            LinearLayout itemLinearLayout = new CcbLinearLayout(mContext);
            itemLinearLayout.setPadding(padding, 0, padding, 0);
            itemLinearLayout.setOrientation(LinearLayout.VERTICAL);

            List<String> groupDataList = mContentList.get(position);
            final List<Map<String, Integer>> positions = mPositionList.get(position);


            final int subCount = groupDataList.size();
            for (int subIndex = 0; subIndex < subCount; subIndex++) {

                TextView textView = new TextView(mContext);
                textView.setPadding(0, padding, 0, padding);
                textView.setTextColor(mContext.getResources().getColor(
                        R.color.ccb_form_text_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
                        .getResources().getDimension(R.dimen.ccb_txt_size_normal));
                // 列表显示的名称
                textView.setText(groupDataList.get(subIndex).split("_")[0]);
                itemLinearLayout.addView(textView);
                // Map for this shown row, giving its place in the full data rather than in this
                // adapter's possibly filtered list.
                final Map<String, Integer> filterPositions = positions
                        .get(subIndex);
                textView.setOnTouchListener(new View.OnTouchListener() {

                    float y0 = 0;
                    float y1 = 0;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // With no listener set, every touch is consumed and nothing is reported.
                        if (mPopSelectListener == null) {
                            return true;
                        }
                        boolean result = false;
                        // The down position is kept so the up event can compare it against the
                        // touch slop.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            y0 = event.getY();
                            result = true;
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            y1 = event.getY();
                            // 判断是点击事件，而非滑动
                            if (event.getRawY() > listContent.getTop()
                                    + listContent.getHeaderHeight()) {
                                // A touch counts as a tap only when the finger moved less than the
                                // system touch slop between down and up; a larger move is a scroll
                                // and fires nothing.
                                // The slop is read through get(context): under Robolectric a
                                // ViewConfiguration made with new has a slop of 0.
                                if (Math.abs(y0 - y1) < ViewConfiguration.get(mContext).getScaledTouchSlop()) {
                                    // The name is read from the outer, full mContentList using the
                                    // stored indices, so a search result reports the same item as
                                    // the unfiltered row.
                                    Object other = null;
                                    int groupPositionClick = filterPositions
                                            .get(KEY_GROUP_POSITION);
                                    int itemPositionClick = filterPositions
                                            .get(KEY_SUB_POSITION);
                                    String item = CcbCityListPopSelector.this.mContentList.get(
                                            groupPositionClick).get(
                                            itemPositionClick).split("_")[0];
                                    // Extras are only looked up when they were supplied; otherwise
                                    // the callback receives null.
                                    if (mExtras != null && mExtras.size() != 0) {
                                        other = mExtras.get(groupPositionClick)
                                                .get(itemPositionClick);
                                    }
                                    mPopSelectListener.OnItemClick(
                                            groupPositionClick,
                                            itemPositionClick, item, other);
                                    result = true;

                                }
                            }
                        }
                        // Returns true for the down event so the up event is delivered here, and
                        // true again only when a tap was reported.
                        return result;
                    }

                });

                // A separator follows every name row except the last one of a group that has a
                // header; without titles the last row gets one too, since no header separates the
                // groups.
                if (subIndex != subCount - 1
                        || mTitleList == null || mTitleList.isEmpty()) {

                    // 分隔线
                    View view_line = new View(mContext);
                    view_line.setBackgroundColor(Color.parseColor("#E1E5E8"));
                    itemLinearLayout.addView(view_line, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, SizeFormatControl
                            .getdiptopx(mContext, 1)));

                }

            }

            return itemLinearLayout;
        }

        @Override
        public View getHeaderView(int position, View convertView,
                                  ViewGroup parent) {

            // Without titles an empty View is returned, so no header text is shown.
            if (mTitleList == null || mTitleList.isEmpty()) {

                View view = new View(mContext);
                return view;
            }

            TextView groupHeadTextView = new TextView(mContext);
            groupHeadTextView.setVisibility(View.VISIBLE);
            groupHeadTextView.setBackgroundColor(mHeaderBackgoundColor);
            groupHeadTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
                    .getResources().getDimension(R.dimen.ccb_txt_size_normal));
            groupHeadTextView.setTextColor(mContext.getResources().getColor(
                    R.color.ccb_form_text_color));
            groupHeadTextView.setPadding(SizeFormatControl.getdiptopx(mContext,
                    20), SizeFormatControl.getdiptopx(mContext, 10),
                    SizeFormatControl.getdiptopx(mContext, 20),
                    SizeFormatControl.getdiptopx(mContext, 10));

            groupHeadTextView.setText(mTitleList.get(position));
            return groupHeadTextView;
        }

        @Override
        public long getHeaderId(int position) {
            // One header per group, keyed by the group's position.
            return position;
        }

    }

    public CcbCityListPopSelector(Context context) {
        mContext = context;

    }

    /**
     * Same as the full constructor with no CityModel extras.
     */
    public CcbCityListPopSelector(Context context,
                                  String title, boolean needSearch, List<List<String>> contentList,
                                  List<String> titleList) {

        this(context, title, needSearch, contentList, titleList, null);
    }

    public CcbCityListPopSelector(Context context,
                                  String title, boolean needSearch, List<List<String>> contentList,
                                  List<String> titleList, List<List<CityModel>> extras) {

        mContext = context;
        mTitle = title;
        mContentList = contentList;
        this.needSearch = needSearch;
        mTitleList = titleList;
        mExtras = extras;
    }

    /**
     * Changes visibility of a view inside the built dialog; before the dialog exists it does
     * nothing.
     */
    private void HideOrShowView(int id, boolean isShown) {

        if (mPopupWindow == null) {

            return;
        }
        mPopupWindow.getWindow().getDecorView().findViewById(id)
                .setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    /**
     * A view can only have one parent, so it is removed from any earlier container before being
     * added again.
     */
    private static void detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public View getTipsView() {
        return mTipsView;
    }

    public CcbCityListPopSelector setTipsView(View tipsView) {
        mTipsView = tipsView;
        return this;
    }

    /**
     * 添加默认的搜索索引
     */
    private void addDefaultPositions() {

        mPositionList.clear();

        final int size = mContentList.size();

        for (int i = 0; i < size; i++) {


            List<Map<String, Integer>> positions = Collections
                    .synchronizedList(new LinkedList<Map<String, Integer>>());

            final List<String> list = mContentList.get(i);
            // Null or empty groups add an empty entry, so position lists keep one group per
            // content row.
            if (list == null || list.isEmpty()) {
                mPositionList.add(positions);
                continue;
            }

            final int length = list.size();

            for (int j = 0; j < length; j++) {

                // Empty names also get a position entry, since the adapter draws a row for them.
                Map<String, Integer> map = Collections
                        .synchronizedMap(new LinkedHashMap<String, Integer>());

                map.put(KEY_GROUP_POSITION, i);
                map.put(KEY_SUB_POSITION, j);

                positions.add(map);

            }

            mPositionList.add(positions);

        }

    }

    /**
     * 显示弹出框的方法
     */
    private synchronized void initView() {

        // Inflates a new layout on every call, so every widget field below is replaced and
        // listeners are attached to the new views.
        View menuView = View.inflate(mContext, R.layout.ccb_list_pop_cityview,
                null);
        // The big-size theme removes the outer padding and hides the header view.
        if(CcbSkinColorTool.getInstance().isBigSizeTheme()){
            menuView.setPadding(0, 0, 0, 0);
            if(mHeaderView != null){
                mHeaderView.setVisibility(View.GONE);
            }
        }
        // 窗口可见区域
        Rect rect = new Rect();
        ((Activity) mContext).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            menuView.setPadding(menuView.getPaddingLeft(), menuView.getPaddingTop(), menuView.getPaddingRight(), menuView.getPaddingBottom());
        }

        TextView ctv_title = (TextView) menuView.findViewById(R.id.ctv_title);
        final ImageButton cib_close = (ImageButton) menuView
                .findViewById(R.id.cib_close);
        if (!IS_CLOSE_BUTTON) {
            cib_close.setImageResource(R.mipmap.back);
        }
        if (IS_GONE_CLOSE_BUTTON) {
            cib_close.setVisibility(View.GONE);
        }

        final CcbRelativeLayout rl_content = (CcbRelativeLayout) menuView
                .findViewById(R.id.rl_content);
        final CcbLinearLayout ll_no_result = (CcbLinearLayout) menuView
                .findViewById(R.id.ll_no_result);

        searchView = (CcbSearchView) menuView
                .findViewById(R.id.sv_search);
        searchView.setHint(mHint);

        mSearchContainer = (LinearLayout) menuView.findViewById(R.id.crl_search);
        if (!needSearch) {

            mSearchContainer.setVisibility(View.GONE);
        } else {
            mSearchContainer.setVisibility(View.VISIBLE);
        }

        listContent = (CcbStickyListHeadersListView) menuView
                .findViewById(R.id.cslhl_content);
        listTips = (CcbLinearLayout) menuView.findViewById(R.id.ll_tip_list);

        // The header view goes at the end of the search container and the tips view at the top of
        // the tip list.
        if(mHeaderView != null){

            detachFromParent(mHeaderView);
            mSearchContainer.addView(mHeaderView);

        }
        if(mTipsView != null){

            detachFromParent(mTipsView);
            listTips.addView(mTipsView, 0);

        }

        sideBar = (CcbSideBar) menuView
                .findViewById(R.id.csb_search);

        if(showSideBar == false){

            sideBar.setVisibility(View.GONE);

        }else{

            sideBar.setVisibility(View.VISIBLE);

        }


        final TextView selectLetter = (TextView) menuView
                .findViewById(R.id.ctv_letter);// 选中字母的提示

        if(!TextUtils.isEmpty(mTitle)){

            ctv_title.setText(mTitle);
        }

        // With a first side bar string set, it is put before the group titles, so the side bar has
        // one more entry than there are groups.
        if(mTitleList != null && !mTitleList.isEmpty()){

            if(!TextUtils.isEmpty(strFirstSideBar)){
                List<String> newTitleList = new ArrayList<String>();
                newTitleList.addAll(mTitleList);
                newTitleList.add(0, strFirstSideBar);
                sideBar.setStringSideData(newTitleList);
            }else{
                sideBar.setStringSideData(mTitleList);

            }

        }


        // Without content no adapter is set here; changeData creates it once data arrives, and
        // the search watcher does nothing until then.
        if(mContentList != null && !mContentList.isEmpty()){
            addDefaultPositions();
            adapter = new PopListAdapter(mContentList, mTitleList, mContext,
                    mPositionList, mExtras);
            listContent.setAdapter(adapter);

        }

        searchView.getEditText().addTextChangedListener(new TextWatcher() {


            // Spaces are removed from the query before matching.
            public void afterTextChanged(Editable s) {

                String text = s.toString().replace(" ", "");

                if(mContentList == null || mContentList.isEmpty()){
                    return;
                }

                // An empty query restores the full list: default positions must be rebuilt before
                // the full adapter is set again, because the search overwrote the shared
                // mPositionList.
                if (TextUtils.isEmpty(text)) {

                    addDefaultPositions();
                    listContent.setAdapter(adapter);
                    // A null search adapter marks the unfiltered state; the side bar handler reads
                    // it to decide whether its index is shifted.
                    mSearchAdapter = null;

                    if(mTitleList != null && mTitleList.size() > 0){
                        if(!TextUtils.isEmpty(strFirstSideBar)){

                            List<String> newTitleList = new ArrayList<String>();
                            newTitleList.addAll(mTitleList);
                            newTitleList.add(0, strFirstSideBar);
                            sideBar.setStringSideData(newTitleList);
                        }else{

                            sideBar.setStringSideData(mTitleList);
                        }

                    }

                    rl_content.setVisibility(View.VISIBLE);
                    ll_no_result.setVisibility(View.GONE);

                } else {

                    // All three search lists are rebuilt from scratch and stay parallel: one entry
                    // per group that has at least one match.
                    mSearchLists.clear();
                    mSearchTitleList.clear();
                    mPositionList.clear();


                    int size = mContentList.size();
                    for (int i = 0; i < size; i++) {

                        List<String> groupNames = mContentList.get(i);
                        List<String> searchNames = Collections
                                .synchronizedList(new LinkedList<String>());

                        List<Map<String, Integer>> positions = Collections
                                .synchronizedList(new LinkedList<Map<String, Integer>>());


                        String groupTitle = "";
                        if(mTitleList != null && mTitleList.size() > i){
                            groupTitle = mTitleList.get(i);
                        }
                        boolean flag = false;

                        for (int j = 0; j < groupNames.size(); j++) {

                            String name = groupNames.get(j);

                            // Reading the spelling needs extras that match the content by group
                            // and row.
                            String spell = mExtras != null && mExtras.size() != 0
                                    ? mExtras.get(i).get(j).getNAME_SPELL() : null;
                            // A non-empty name matches when its spelling or the name contains the
                            // query, or when its group title contains the query or equals the
                            // query upper-cased; for example the query "b" matches every name
                            // under the title "B", because "B".equals("B").
                            if (!TextUtils.isEmpty(name) &&
                                    (!TextUtils.isEmpty(spell) && spell.contains(text) || //全拼
                                            name.contains(text)
                                            || groupTitle.contains(text)
                                            || groupTitle.equals(text.toUpperCase()))) {

                                searchNames.add(name);
                                Map<String, Integer> map = Collections
                                        .synchronizedMap(new LinkedHashMap<String, Integer>());

                                map.put(KEY_GROUP_POSITION, i);
                                map.put(KEY_SUB_POSITION, j);

                                positions.add(map);

                                flag = true;

                            }
                        }

                        // Groups without a match are dropped, so search group positions are
                        // compacted while each position map still holds the original indices.
                        if (flag) {

                            mPositionList.add(positions);
                            mSearchLists.add(searchNames);
                            if(mTitleList != null && mTitleList.size()!=0){
                                mSearchTitleList.add(mTitleList.get(i));
                            }
                        }

                    }

                    // The search adapter is created on the first query and afterwards only told
                    // about the refilled lists.
                    if(mSearchAdapter == null){

                        mSearchAdapter = new PopListAdapter(mSearchLists, mSearchTitleList,
                                mContext, mPositionList, mExtras);
                        listContent.setAdapter(mSearchAdapter);
                    }else{

                        mSearchAdapter.onDataChange(mSearchLists, mSearchTitleList, mPositionList, mExtras);

                    }

                    sideBar.setStringSideData(mSearchTitleList);

                    // When no group matched, the list area is swapped for the no-result panel.
                    if (mSearchLists == null || mSearchLists.size() == 0) {
                        rl_content.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.VISIBLE);
                    } else {
                        rl_content.setVisibility(View.VISIBLE);
                        ll_no_result.setVisibility(View.GONE);
                    }

                }

            }

            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {

            }
        });

        listContent
                .setOnHeaderClickListener(new CcbStickyListHeadersListView.OnHeaderClickListener() {

                    @Override
                    public void onHeaderClick(CcbStickyListHeadersListView l,
                                              View header, int itemPosition, long headerId,
                                              boolean currentlySticky) {

                        // Scrolls so the tapped group's row sits at the top, allowing for any list
                        // header views.
                        listContent
                                .smoothScrollToPositionFromTop(
                                        (int) itemPosition
                                                + listContent
                                                .getHeaderViewsCount(),
                                        -listContent.getPaddingTop());

                        // An empty group has no positions; outside a search its header id is
                        // already its place in the full list.
                        List<Map<String, Integer>> positions = mPositionList.get((int) headerId);
                        if (mPopSelectListener != null) {
                            mPopSelectListener
                                    .onHeaderClick(positions.isEmpty() ? (int) headerId
                                            : positions.get(0).get(KEY_GROUP_POSITION));
                        }

                    }
                });

        // The close button only dismisses; cleanup and onClose run in the dismiss listener.
        cib_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }

            }
        });

        sideBar.setOnTouchingLetterChangedListener(new CcbSideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchCancel() {
                selectLetter.setVisibility(View.GONE);
            }

            @Override
            public void onTouchingLetterChanged(int position, String title) {

                selectLetter.setVisibility(View.VISIBLE);
                selectLetter.setText(title);
                // With nothing laid out yet there is nothing to jump to; the chosen letter is
                // still shown.
                if (listContent.getChildCount() == 0) {
                    return;
                }

                // With an extra first side bar entry every other index is shifted up by one, so
                // one is taken off; touching that entry jumps to the top of the list. During a
                // search the entry is not shown, so no shift applies.
                if(!TextUtils.isEmpty(strFirstSideBar) && mSearchAdapter == null){

                    if(title.equals(strFirstSideBar)){
                        listContent.setSelection(0);
                        return;
                    }
                    listContent
                            .setSelection(listContent
                                    .getHeaderViewsCount() + position - 1);

                }else{
                    // Each group is one row, so a side bar index selects the group with that
                    // index, after any list header views.
                    listContent
                            .setSelection(listContent
                                    .getHeaderViewsCount() + position);
                }
            }
        });

        // The dialog is shown before its window is sized and given content.
        mPopupWindow = new AlertDialog.Builder(mContext, R.style.Ccb_Theme_Dialog_Pop).create();
        mPopupWindow.show();
        // Not cancelable, so touches outside it leave it open; the back key is handled by the key
        // listener below.
        mPopupWindow.setCancelable(false);
        mPopupWindow.getWindow().setLayout(rect.width(), android.view.WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mPopupWindow.getWindow().setContentView(menuView,lp);

        // Clearing these flags lets the dialog window take focus and bring up the keyboard for the
        // search box.
        mPopupWindow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        mPopupWindow.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                |WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mPopupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the search text runs the watcher, which puts the full list back before
                // the list is scrolled to its top.
                if (listContent != null) {
                    searchView.getEditText().setText(null);
                    listContent.setSelection(0);
                }
                if (mPopSelectListener != null) {
                    mPopSelectListener.onClose();
                }
            }
        });
        mPopupWindow.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                switch (keyCode) {
                    // The back key is consumed and closes the dialog; other keys go on to default
                    // handling.
                    case KeyEvent.KEYCODE_BACK:
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                        return true;

                }
                return false;
            }
        });
    }

    public List<List<String>> getContentList() {
        return mContentList;
    }

    public int getHeaderBackgoundColor() {
        return mHeaderBackgoundColor;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<String> getTitleList() {
        return mTitleList;
    }

    public boolean isNeedSearch() {
        return needSearch;
    }

    /**
     * Replaces the data and refreshes the list without rebuilding the dialog; the search text is
     * cleared first, which makes the watcher restore the full adapter.
     */
    public void changeData(List<List<String>> data, List<String> header, List<List<CityModel>> other){

        mContentList = data;
        mTitleList = header;
        mExtras = other;

        // If no adapter exists yet, one is created only when the list view exists and content is
        // non-empty; otherwise the data is only stored and shown by a later build.
        if(adapter == null){

            if(listContent == null || mContentList == null || mContentList.isEmpty()){
                return;
            }
            adapter = new PopListAdapter(mContentList, mTitleList, mContext,
                    mPositionList, mExtras);
            listContent.setAdapter(adapter);
        }

        if(searchView != null) {
            EditText etText = searchView.getEditText();
            // Without an edit text the refresh stops here, before positions are rebuilt.
            if(etText == null) {
                return;
            }
            etText.setText("");
        }

        // The header view is removed here and added back at the end, after positions and data are
        // updated.
        if(mHeaderView != null) {
            mSearchContainer.removeView(mHeaderView);
        }
        if(CcbSkinColorTool.getInstance().isBigSizeTheme()){

            if(mPopupWindow != null) {
                mPopupWindow.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            }
            if(mHeaderView != null) {
                mHeaderView.setVisibility(View.GONE);
            }

        }else{

            if(mPopupWindow != null) {
                View parent = mPopupWindow.getWindow().findViewById(R.id.parent);
                // Restores a 20dp left padding on the dialog's parent view only when it is
                // currently zero, such as after the big-size theme cleared it.
                if(parent.getPaddingLeft() == 0) {
                    parent.setPadding(SizeFormatControl.getdiptopx(mContext, 20),
                            0, 0, 0);
                }
            }
            if(mHeaderView != null) {
                mHeaderView.setVisibility(View.VISIBLE);
            }
        }

        mPositionList.clear();
        addDefaultPositions();
        // Positions must be rebuilt before this call, since the adapter reads the shared
        // mPositionList while drawing.
        adapter.onDataChange(mContentList, mTitleList, mPositionList, mExtras);
        if(mHeaderView != null) {
            mSearchContainer.addView(mHeaderView);
        }
    }

    /**
     * Stored only; it is read when the dialog is next built.
     */
    public CcbCityListPopSelector changeLeftButton(boolean isCloseButton) {
        this.IS_CLOSE_BUTTON = isCloseButton;
        return this;
    }

    public synchronized void dismiss(){

        if(mPopupWindow != null && mPopupWindow.isShowing()){

            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing(){
        return (mPopupWindow != null) && mPopupWindow.isShowing();
    }

    public CcbCityListPopSelector setContentList(List<List<String>> contentList) {

        mContentList = contentList;

        return this;
    }

    public CcbCityListPopSelector setExtras(List<List<CityModel>> extras) {

        mExtras = extras;

        return this;
    }

    public CcbCityListPopSelector setHeaderBackgoundColor(int headerBackgoundColor) {

        mHeaderBackgoundColor = headerBackgoundColor;

        return this;
    }

    public CcbCityListPopSelector setHeaderView(View headerView) {
        mHeaderView = headerView;
        return this;
    }

    public CcbCityListPopSelector setLeftBtnGone(boolean leftBtnGone) {
        IS_GONE_CLOSE_BUTTON = leftBtnGone;
        return this;
    }

    /**
     * Stored for the next build and, when the dialog already exists, applied to its search
     * container at once.
     */
    public CcbCityListPopSelector setNeedSearch(boolean needSearch) {

        this.needSearch = needSearch;

        HideOrShowView(R.id.crl_search, needSearch);

        return this;
    }

    public void setPopSelectListener(OnPopSelectListener popSelectListener) {

        mPopSelectListener = popSelectListener;
    }

    public void setSearchViewHint(String hint) {
        mHint = hint;
        if(searchView != null) {
            searchView.setHint(mHint);
        }
    }

    /**
     * Stored for the next build and, when the dialog already exists, applied to its side bar at
     * once.
     */
    public CcbCityListPopSelector setShowSideBar(boolean showSideBar) {

        this.showSideBar = showSideBar;

        HideOrShowView(R.id.csb_search, showSideBar);

        return this;
    }

    /**
     * An empty or null value means no extra first entry and no index shift.
     */
    public CcbCityListPopSelector setSideBarFirstString(String barFirstString) {

        strFirstSideBar = barFirstString;

        return this;
    }

    public CcbCityListPopSelector setTitle(String mTitle) {

        this.mTitle = mTitle;

        return this;
    }

    public CcbCityListPopSelector setTitleList(List<String> titleList) {

        this.mTitleList = titleList;

        return this;
    }

    /**
     * Builds the dialog on the first call or when the stored context is no longer the top
     * activity, closing any dialog still showing; otherwise it refreshes the existing dialog with
     * the current lists.
     */
    public synchronized void show(){

        if(mPopupWindow == null || mContext != CcbActivityManager.getInstance().getTopActivity()){

            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mContext = CcbActivityManager.getInstance().getTopActivity();
            initView();

        }else{
            changeData(mContentList, mTitleList, mExtras);
        }
        // The skin is applied on every show, after the views are built or refreshed.
        CcbSkinColorTool.getInstance().changeSkin(mPopupWindow.getWindow().getDecorView());
        // initView() already shows the dialog, so this only matters when it is being shown again.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.show();
        }

    }
}
