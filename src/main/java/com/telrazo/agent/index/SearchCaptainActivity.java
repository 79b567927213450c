/*
 * Lists the user's captains from the server and lets the user add them to the selection held by
 * SelectCaptainActivity, search for a captain by mobile number, or delete one. onCreate binds the
 * views, and afterView sets up the adapter and starts queryCaptain, which fills mList. onResume
 * reads the current selection from the running SelectCaptainActivity. Add actions post an
 * AddCaptainRefresh event on the bus and close this screen. A search opens
 * SearchCaptainResultActivity for a result; that screen's result code either closes this one or
 * reloads the list.
 */
package com.telrazo.agent.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.BaseActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.base.AppManager;
import com.telrazo.agent.model.RopResult;
import com.telrazo.agent.model.SearchCaptianResult;
import com.telrazo.agent.model.StateResponse;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.pop.BottomSheetPop;
import com.telrazo.agent.util.CollectionUtil;
import com.telrazo.agent.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnEditorActionListener so the keyboard's search key on editText can start a
 * mobile-number lookup.
 */
public class SearchCaptainActivity extends BaseActivity implements TextView.OnEditorActionListener{
    ImageView searchImg;
    EditText editText;
    RecyclerView recyclerView;
    TextView cancelTv;

    /**
     * Adapter positions are shifted by one header row, so mList index i is shown at adapter
     * position i + 1.
     */
    private ListAdapter mListAdapter;
    /**
     * Server list shown in the rows; queryCaptain refills it and delCaptain removes from it,
     * always followed by notifyDataSetChanged.
     */
    private List<SearchCaptianResult> mList = new ArrayList<>();
    /**
     * Captains already chosen in SelectCaptainActivity, reloaded in every onResume; matched by
     * userCode to mark rows as added and to block re-adding a searched captain.
     */
    List<SearchCaptianResult> selectedCapatain;
    /**
     * Created on the first delete tap and reused afterwards, so its item listener is attached only
     * once.
     */
    private PopupWindow delPop;
    /**
     * One dialog serves loading, search and delete; each caller sets its message before showing
     * it.
     */
    LoadingDialog loadingDialog;

    /**
     * Event payload that carries a list of captains.
     */
    public static class AddCaptainRefresh {
        public List<SearchCaptianResult> data;
        public AddCaptainRefresh(List<SearchCaptianResult> data) {
            this.data = data;
        }
    }


    /**
     * Plain explicit intent with no extras; callers start it directly.
     */
    public static Intent intentBuilder(Context context){
        Intent intent = new Intent(context,SearchCaptainActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_search_captain);
        searchImg = (ImageView) findViewById(R.id.searchImg);
        editText = (EditText) findViewById(R.id.edit);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        cancelTv = (TextView) findViewById(R.id.cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        afterView();
    }

    public void afterView() {
        // The first message is overwritten by searchCaptain and delCaptain before they show the
        // dialog.
        loadingDialog =  LoadingDialog.getInstance(this);
        loadingDialog.setMessage("加载中...");

        editText.setOnEditorActionListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mListAdapter = new ListAdapter(this);
        recyclerView.setAdapter(mListAdapter);
        // Runs the first load here; the response is handled asynchronously in queryCaptain's
        // observer.
        queryCaptain();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the selection from the SelectCaptainActivity instance registered in AppManager,
        // when one is alive.
        SelectCaptainActivity selectCaptainActivity = (SelectCaptainActivity) AppManager.getActivityInstance(SelectCaptainActivity.class);
        selectedCapatain = selectCaptainActivity != null ? selectCaptainActivity.getSelectedCapatain() : null;
        // Replaces null with an empty list so the loops in searchCaptain and queryCaptain can
        // iterate without a check.
        if (selectedCapatain==null)selectedCapatain = new ArrayList<>();
        // Only redraws rows; the isSelected flags are recomputed in queryCaptain, not here.
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up one captain by mobile and routes to SearchCaptainResultActivity with flags that
     * describe how the found captain relates to this screen.
     */
    private void searchCaptain(String mobile) {

        loadingDialog.setMessage("搜索中...");
        loadingDialog.show();

        NetRequest.getInstance().searchByMoblie(mobile)
                .compose(Transformer.<SearchCaptianResult>switchSchedulers())
                .subscribe(new ResponseObserver<SearchCaptianResult>() {
                    // Left empty; the parsed result arrives in onSuccess2.
                    @Override
                    protected void onSuccess(String data) {

                    }

                    @Override
                    protected void onError(String msg) {

                        // Stops work once the activity is gone, so no dialog or toast touches a
                        // destroyed window.
                        if (isDestroyed()) {
                            return;
                        }

                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess2(SearchCaptianResult searchCaptianResult) {

                        if (isDestroyed()) {
                            return;
                        }

                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // isEnable becomes false if the found userCode is already selected. isAdd
                        // becomes true if it is already in mList. For example, userCode "A" that
                        // is selected and listed gives isEnable=false and isAdd=true.
                        if (searchCaptianResult.isSuccess()) {
                            boolean isEnable = true;
                            boolean isAdd = false;
                            for (SearchCaptianResult result:selectedCapatain){
                                if (result.getUserCode().equals(searchCaptianResult.getUserCode())){
                                    isEnable=false;
                                }
                            }
                            for (SearchCaptianResult result:mList){
                                if (result.getUserCode().equals(searchCaptianResult.getUserCode())){
                                    isAdd = true;
                                }
                            }
                            Intent intent = SearchCaptainResultActivity.intentBuilder(getBaseContext());
                            intent.putExtra("captainResult",searchCaptianResult);
                            intent.putExtra("mobile",mobile);
                            intent.putExtra("isEnable",isEnable);
                            intent.putExtra("isAdd",isAdd);
                            // Request code 110 is the one checked in onActivityResult.
                            startActivityForResult(intent,110);
                        } else {
                            // A failed lookup still opens the result screen, with only the mobile
                            // extra and no result callback.
                            jumpSearchResultActivity(mobile);
                        }
                    }
                });
    }

    private void jumpSearchResultActivity(String mobile) {
        Intent intent = SearchCaptainResultActivity.intentBuilder(getBaseContext());
        intent.putExtra("mobile",mobile);
        startActivity(intent);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action with non-empty trimmed text starts a lookup. The method returns
        // true for every action, so all editor actions are consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyWord = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(keyWord)) {
                searchCaptain(keyWord);
                closeSoftKey();
            }
        }
        return true;
    }

    /**
     * Renders one "add all" header followed by one row per mList entry, and handles clicks for all
     * buttons through one listener.
     */
    public class ListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        public static final int ITEM_TYPE_HEADER = 0;
        public static final int ITEM_TYPE_CONTENT = ITEM_TYPE_HEADER + 1;

        /**
         * A header count of one means a single header at position 0.
         */
        private int mHeaderCount = 1;
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        String userCode;

        public ListAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        public int getContentItemCount() {
            return mList.size();
        }


        @Override
        public int getItemViewType(int position) {
            int contentItemCount = getContentItemCount();

            int headerCount = mHeaderCount;
            // With mHeaderCount 1, position 0 is the header and every later position is a content
            // row.
            if (headerCount != 0 && position < headerCount) {
                return ITEM_TYPE_HEADER;
            }
            return ITEM_TYPE_CONTENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == ITEM_TYPE_HEADER) {
                return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.item_header_search_captain, parent, false));
            } else if (viewType == ITEM_TYPE_CONTENT) {
                return new ContentViewHolder(mLayoutInflater.inflate(R.layout.item_search_captain, parent, false));
            }

            // Reached only for view types that getItemViewType never returns.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

                // The button starts disabled and grey, and is switched on as soon as any row is
                // not yet selected. For example, three rows that are all selected leave it
                // disabled.
                viewHolder.allAddTv.setOnClickListener(this);
                viewHolder.allAddTv.setEnabled(false);
                viewHolder.allAddTv.setTextColor(getResources().getColor(R.color.text_aaa));
                for (SearchCaptianResult result:mList){
                    if (!result.isSelected()){
                        viewHolder.allAddTv.setEnabled(true);
                        viewHolder.allAddTv.setTextColor(getResources().getColor(R.color.text_333));
                    }
                }
            } else {

                // Converts the adapter position to an mList index by removing the header offset.
                int realPos = position - mHeaderCount;
                ContentViewHolder viewHolder = (ContentViewHolder) holder;
                viewHolder.nameTv.setText(mList.get(realPos).getCaptainName());
                viewHolder.mobileTv.setText(mList.get(realPos).getUserMobile());
                // Shows the bank name followed by the account number in parentheses.
                viewHolder.bankTv.setText("收款账号："+mList.get(realPos).getOpenBankName()+"("+mList.get(realPos).getCaptainAccount()+")");

                // Rows already in the selection show a disabled "已添加" instead of the "添加" button.
                viewHolder.addTv.setEnabled(!mList.get(realPos).isSelected());
                viewHolder.addTv.setText(!mList.get(realPos).isSelected()?"添加":"已添加");
                // The add button carries the row index, and the delete icon carries the userCode,
                // because delCaptain works by userCode.
                viewHolder.addTv.setTag(realPos);
                viewHolder.addTv.setOnClickListener(this);
                viewHolder.deleteIv.setTag(mList.get(realPos).getUserCode());
                viewHolder.deleteIv.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            // An empty mList yields zero items, so the header is hidden as well.
            int count = getContentItemCount();
            if (count > 0) {
                count += mHeaderCount;
            }

            return count;
        }

        @Override
        public void onClick(View v) {

            // "Add all" sends every row not yet selected, which may be an empty list, then closes
            // this screen.
            if (v.getId() == R.id.tv_all_add){
                List<SearchCaptianResult> allBoolean = new ArrayList<>();
                if (mList != null) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (!mList.get(i).isSelected()) {
                            allBoolean.add(mList.get(i));
                        }
                    }
                }
                getBus().post(new SearchCaptainResultActivity.AddCaptainRefresh(allBoolean));
                SearchCaptainActivity.this.finish();

            }else if (v.getId() == R.id.tv_add){
                List<SearchCaptianResult> allBoolean = new ArrayList<>();
                // Uses the row index stored on the tag in onBindViewHolder to pick the captain.
                allBoolean.add(mList.get((Integer) v.getTag()));
                getBus().post(new SearchCaptainResultActivity.AddCaptainRefresh(allBoolean));
                SearchCaptainActivity.this.finish();
            }else if (v.getId() ==R.id.iv_delete){
                // Stored in a field because the popup listener is created once and must delete
                // whichever row was tapped most recently.
                userCode = (String) v.getTag();
                if (delPop == null) {
                    BottomSheetPop bottomSheetPop = BottomSheetPop.builder(getActivity());
                    delPop = new PopupWindow(bottomSheetPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    List<String> data = new ArrayList<>();
                    data.add("确认删除");
                    bottomSheetPop.setData(data, getResources().getColor(R.color.text_F35856))
                            .setOnItemClickListener(new BottomSheetPop.OnItemClickListener() {
                                @Override
                                public void onItemClick(int postion) {
                                    // Index 0 is the only item, "确认删除"; any tap on the sheet then
                                    // closes the popup.
                                    if (postion == 0) {
                                        delCaptain(userCode);
                                    }
                                    if (delPop != null && delPop.isShowing()) {
                                        delPop.dismiss();
                                    }
                                }
                            });

                    // Dims the window while the popup is up; the dismiss listener restores full
                    // brightness.
                    backgroundAlpha(0.5f);
                    delPop.setOnDismissListener(() -> {
                        backgroundAlpha(1f);
                    });
                    //设置透明背景
                    ColorDrawable dw = new ColorDrawable(0x00000000);
                    delPop.setBackgroundDrawable(dw);
                    //设置点击外部消失
                    delPop.setFocusable(true);
                    delPop.setAnimationStyle(R.style.pop_translate_top_buttom);
                    delPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    delPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                } else {
                    // On reuse, only the dim and the show are repeated; listeners and styling stay
                    // from the first creation.
                    backgroundAlpha(0.5f);
                    delPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            TextView allAddTv;

           public HeaderViewHolder(View itemView) {
                super(itemView);
                allAddTv = (TextView) itemView.findViewById(R.id.tv_all_add);
            }

        }

        public class ContentViewHolder extends RecyclerView.ViewHolder {

            TextView nameTv;
            TextView mobileTv, bankTv, addTv;
            ImageView deleteIv;

            public ContentViewHolder(View itemView) {
                super(itemView);

                nameTv = (TextView) itemView.findViewById(R.id.tv_name);
                addTv = (TextView) itemView.findViewById(R.id.tv_add);
                mobileTv = (TextView) itemView.findViewById(R.id.tv_mobile);
                bankTv = (TextView) itemView.findViewById(R.id.tv_bank);
                deleteIv = (ImageView) itemView.findViewById(R.id.iv_delete);
            }
        }
    }


    /**
     * Response shape for the captain list; only list is read here.
     */
    public static class CaptainResultList extends RopResult {

        public long sum;
        public int count;

        public List<SearchCaptianResult> list;
    }

    /**
     * Replaces mList with the server list and marks each entry selected when its userCode appears
     * in selectedCapatain.
     */
    private void queryCaptain() {

        NetRequest.getInstance().queryCaptain()
                .compose(Transformer.<CaptainResultList>switchSchedulers())
                .subscribe(new ResponseObserver<CaptainResultList>() {
                    @Override
                    protected void onSuccess(String data) {

                    }

                    @Override
                    protected void onError(String msg) {
                        if (isDestroyed()) {
                            return;
                        }

                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess2(CaptainResultList captainResultList) {

                        if (isDestroyed()) {
                            return;
                        }

                        if (captainResultList.isSuccess()) {
                            mList.clear();
                            // A null or empty server list leaves mList empty, which hides the
                            // header as well.
                            if (!CollectionUtil.isEmpty(captainResultList.list)) {
                                mList.addAll(captainResultList.list);
                            }
                            // Every flag is reset to false before matching, so captains that left
                            // the selection are shown as addable again.
                            for (SearchCaptianResult bean :mList){
                                bean.setSelected(false);
                                for (SearchCaptianResult result: selectedCapatain){
                                    if (bean.getUserCode().equals(result.getUserCode())){
                                        bean.setSelected(true);
                                    }
                                }
                            }
                            mListAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), captainResultList.getErrorMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Delete response: state says whether the deletion took effect, and tips holds the message
     * shown when it did not.
     */
    public class ResultBean extends StateResponse {

        public String tips;
    }

    /**
     * Shows the dialog, then asks the server to delete the captain with this userCode.
     */
    private void delCaptain(String userCode) {
        loadingDialog.setMessage("删除中...");
        loadingDialog.show();

        NetRequest.getInstance().delCaptain(userCode)
                .compose(Transformer.<ResultBean>switchSchedulers())
                .subscribe(new ResponseObserver<ResultBean>() {
                    @Override
                    protected void onSuccess(String data) {

                    }

                    @Override
                    protected void onError(String msg) {

                        if (isDestroyed()) {
                            return;
                        }

                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess2(ResultBean resultBean) {

                        if (isDestroyed()) {
                            return;
                        }

                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // There are three outcomes. A successful call with state true removes the
                        // row. A successful call with state false shows tips. A failed call shows
                        // the error message.
                        if (resultBean.isSuccess() && resultBean.state) {
                            int delposition = -1;
                            int size = mList.size();
                            // The loop does not stop early, so it keeps the last matching index,
                            // and only that one entry is removed.
                            for (int i = 0; i < size; i++) {
                                if (userCode.equals(mList.get(i).getUserCode())) {
                                    delposition = i;
                                }
                            }
                            if (delposition != -1) {
                                mList.remove(delposition);
                            }
                            mListAdapter.notifyDataSetChanged();
                        } else if (resultBean.isSuccess() && !resultBean.state) {

                            Toast.makeText(getActivity(), resultBean.tips, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), resultBean.getErrorMsg(), Toast.LENGTH_LONG).show();
                        }

                    }
                });
    }

    /**
     * For request 110 from a successful search, result 111 closes this screen and result 222
     * reloads the captain list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==110 && resultCode==111){
            finish();
        }else if (requestCode==110 && resultCode==222){
            queryCaptain();
        }
    }
}
