/*
 * Keeps an ordered set of chosen captains and lets the user review them, delete them, or add more
 * before confirming. The set starts from the "captainListJson" extra. It is keyed by getStockQrId,
 * so a captain with a key already present replaces the old entry in its original position. The set
 * grows through AddCaptainRefresh events posted by SearchCaptainResultActivity. ListAdapter shows
 * a header row that opens the search screen, followed by one row per entry with a delete action
 * confirmed in a bottom popup. confirm() returns the set as JSON and as a Parcelable list with
 * result code 400.
 */
package com.telrazo.agent.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.telrazo.agent.BaseActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.model.SearchCaptianResult;
import com.telrazo.agent.pop.BottomSheetPop;
import com.telrazo.agent.util.CollectionUtil;
import com.telrazo.agent.widget.dialog.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectCaptainActivity extends BaseActivity {


    RecyclerView recyclerView;
    ImageView ivBack;
    TextView title;
    TextView confirmTv;
    /**
     * Built on the first delete tap and reused afterwards; its item listener reads ListAdapter.key
     * to learn which entry to remove.
     */
    private PopupWindow delPop;


    LoadingDialog loadingDialog;//加载对话框
    private ListAdapter mListAdapter;
    /**
     * Insertion order is display and result order. The adapter holds only a snapshot of the
     * entries, so every change must be followed by notifyDataSetChange.
     */
    private LinkedHashMap<String, SearchCaptianResult> mCaptainMap = new LinkedHashMap<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_select_captain);
        ivBack = findViewById(R.id.iv_back);
        title = findViewById(R.id.title);
        confirmTv = findViewById(R.id.confirm);
        recyclerView = findViewById(R.id.recyclerView);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        afterView();
    }

    public static Intent intentBuilder(Context context) {
        return new Intent(context, SelectCaptainActivity.class);
    }

    /**
     * Fills the map from the incoming JSON and sets up the list. When no captain was passed in it
     * goes straight to the search screen.
     */
    public void afterView() {
        String captainListJson = getIntent().getStringExtra("captainListJson");
        Type type = new TypeToken<ArrayList<SearchCaptianResult>>() {
        }.getType();
        // Gson returns null for a missing extra, which is why the loop below is guarded by the
        // emptiness check.
        ArrayList<SearchCaptianResult> searchCaptianResults = new Gson().fromJson(captainListJson, type);
        if (!CollectionUtil.isEmpty(searchCaptianResults)) {
            for (SearchCaptianResult s : searchCaptianResults) {
                // Duplicate keys collapse. For example, two items sharing one stock QR id leave a
                // single entry holding the later item, in the first item's position.
                mCaptainMap.put(s.getStockQrId(), s);
            }
        }
        loadingDialog = new LoadingDialog(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter copies the entry set now; captains added later reach it only through
        // notifyDataSetChange.
        mListAdapter = new ListAdapter(SelectCaptainActivity.this, mCaptainMap);
        recyclerView.setAdapter(mListAdapter);
        // With nothing preselected, confirm starts disabled and the search screen opens on top so
        // the first captain can be added.
        if (mCaptainMap.isEmpty()) {
            confirmTv.setEnabled(false);
            startActivity(SearchCaptainActivity.intentBuilder(getBaseContext()));
        } else {
            confirmTv.setEnabled(true);
        }

    }

    /**
     * Collects the entries in insertion order and returns them in two forms: a JSON string under
     * "captainListJson" and a Parcelable list under "list".
     */
    public void confirm() {
        List<SearchCaptianResult> list = new ArrayList<>();
        StringBuilder captainCodes = new StringBuilder();
        for (Map.Entry<String, SearchCaptianResult> entry : mCaptainMap.entrySet()) {
            list.add(entry.getValue());
            captainCodes.append(entry.getKey() + ",");
        }
        String captainListJson = new Gson().toJson(list);
        Intent intent = new Intent();
        intent.putExtra("captainListJson", captainListJson);
        // The cast compiles unchecked. It works at runtime because SearchCaptianResult is read
        // elsewhere with getParcelableExtra, so it is Parcelable.
        intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) list);
        setResult(400, intent);
        finish();
    }

    /**
     * Otto calls this on the subscriber for each AddCaptainRefresh posted on the bus, including
     * events from SearchCaptainResultActivity's add flow.
     */
    @Subscribe
    public void addCaptainRefresh(SearchCaptainResultActivity.AddCaptainRefresh addCaptainRefresh) {
        if (!CollectionUtil.isEmpty(addCaptainRefresh.data)) {
            for (SearchCaptianResult captain : addCaptainRefresh.data) {
                // An existing key is overwritten in place, so re-adding the same captain never
                // adds a second row.
                mCaptainMap.put(captain.getStockQrId(), captain);
            }
            mListAdapter.notifyDataSetChange(mCaptainMap);

        }
        // Confirm is enabled exactly when at least one captain remains. This is recomputed even
        // when the event carried no data.
        if (mCaptainMap.size() > 0) {
            confirmTv.setEnabled(true);
        } else {
            confirmTv.setEnabled(false);
        }
    }

    /**
     * Returns a fresh list of the map's values in insertion order; changing it does not touch the
     * selection.
     */
    public List<SearchCaptianResult> getSelectedCapatain() {
        List<Map.Entry<String, SearchCaptianResult>> entries = new ArrayList<>(mCaptainMap.entrySet());
        List<SearchCaptianResult> list = new ArrayList<>();
        for (Map.Entry<String, SearchCaptianResult> entry : entries) {
            list.add(entry.getValue());
        }
        return list;
    }


    /**
     * Row 0 is a header and every later row is one map entry. The adapter is also the click
     * listener for the header row and for each row's delete button.
     */
    public class ListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        public final static int ITEM_TYPE_HEADER = 0;
        public final static int ITEM_TYPE_CONTENT = 1;
        private LayoutInflater mLayoutInflater;
        /**
         * Snapshot of the map's entries, indexed by content position. It is rebuilt, never edited,
         * on each change.
         */
        List<Map.Entry<String, SearchCaptianResult>> captainList = new ArrayList<>();
        /**
         * Key of the row whose delete button was tapped last. It is a field because the popup's
         * listener is created once and must see each new tap.
         */
        String key;
        /**
         * Number of header rows placed before the content. Positions below this value are header
         * rows.
         */
        private int mHeaderCount = 1;
        private Context mContext;

        public ListAdapter(Context context, LinkedHashMap<String, SearchCaptianResult> mCaptainMap) {
            this.mContext = context;
            if (mCaptainMap != null) {
                captainList = new ArrayList<>(mCaptainMap.entrySet());
            }
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Rebuilds the snapshot from the current map and redraws every row. A null map keeps the
         * old snapshot but still redraws.
         */
        public void notifyDataSetChange(LinkedHashMap<String, SearchCaptianResult> mCaptainMap) {
            if (mCaptainMap != null) {
                captainList = new ArrayList<>(mCaptainMap.entrySet());
            }
            notifyDataSetChanged();
        }


        public int getContentItemCount() {
            return captainList.size();
        }

        @Override
        public int getItemViewType(int position) { //Type标记
            getContentItemCount();
            // With one header and three captains, getItemCount is 4: position 0 is the header and
            // positions 1 to 3 are content.
            if (mHeaderCount != 0 && position < mHeaderCount) { //头部
                return ITEM_TYPE_HEADER;
            }
            return ITEM_TYPE_CONTENT;//内容部分
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == ITEM_TYPE_HEADER) {
                holder = new HeaderViewHolder(mLayoutInflater.inflate(R.layout.item_header_select_captain, parent, false));
            } else if (viewType == ITEM_TYPE_CONTENT) {
                holder = new ContentViewHolder(mLayoutInflater.inflate(R.layout.item_select_captain, parent, false));
            }
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                holder.itemView.setOnClickListener(this);
            } else {
                // Shifts past the header; for example, position 1 reads captainList index 0.
                int newPosition = position - mHeaderCount;   //内容部分

                ContentViewHolder contentHolder = (ContentViewHolder) holder;
                contentHolder.nameTv.setText(captainList.get(newPosition).getValue().getCaptainName());
                contentHolder.mobileTv.setText(captainList.get(newPosition).getValue().getUserMobile());
                // Shows the bank name followed by the account value in parentheses, with no
                // masking here.
                contentHolder.bankTv.setText("收款账号：" + captainList.get(newPosition).getValue().getOpenBankName() + "(" + captainList.get(newPosition).getValue().getCaptainAccount() + ")");
                contentHolder.deleteTv.setOnClickListener(this);
                // The tag carries the map key so the shared onClick knows which entry the delete
                // belongs to.
                contentHolder.deleteTv.setTag(captainList.get(newPosition).getKey());

            }
        }


        @Override
        public int getItemCount() {
            return mHeaderCount + getContentItemCount();
        }

        @Override
        public void onClick(View v) {
            // The header is recognised by its rl_head id. The per-row delete button uses the
            // tv_add id, as bound in ContentViewHolder.
            if (v.getId() == R.id.rl_head) {
                Intent intent = SearchCaptainActivity.intentBuilder(getBaseContext());
                startActivity(intent);
            } else if (v.getId() == R.id.tv_add) {
                key = (String) v.getTag();
                // The first delete builds the popup and its listeners. Later deletes only dim the
                // screen and show the same popup again.
                if (delPop == null) {
                    BottomSheetPop bottomSheetPop = BottomSheetPop.builder(getActivity());
                    delPop = new PopupWindow(bottomSheetPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    List<String> list = new ArrayList<>();
                    list.add("确认删除");
                    bottomSheetPop.setData(list, getResources().getColor(R.color.text_F35856)).setOnItemClickListener(new BottomSheetPop.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Only item 0, the confirm-delete entry, removes the captain stored in
                            // key.
                            if (position == 0) {
                                mCaptainMap.remove(key);
                                mListAdapter.notifyDataSetChange(mCaptainMap);
                            }
                            if (mCaptainMap.size() > 0) {
                                confirmTv.setEnabled(true);
                            } else {
                                confirmTv.setEnabled(false);
                            }
                            // Dismissing fires the dismiss listener below, which restores full
                            // window brightness.
                            if (delPop != null && delPop.isShowing()) {
                                delPop.dismiss();
                            }
                        }
                    });

                    // Dims the window before showing; the dismiss listener sets the alpha back to
                    // 1.
                    backgroundAlpha(0.5f);
                    delPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            backgroundAlpha(1f);
                        }
                    });
                    // A colour of 0 is fully transparent, so only the BottomSheetPop content is
                    // visible over the dimmed window.
                    ColorDrawable dw = new ColorDrawable(0);
                    // 设置弹出窗体的背景
                    delPop.setBackgroundDrawable(dw);
                    delPop.setFocusable(true);
                    delPop.setAnimationStyle(R.style.pop_translate_top_buttom);
                    delPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    delPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                } else {
                    // key has already been updated above, so the reused listener deletes the newly
                    // tapped row.
                    backgroundAlpha(0.5f);
                    delPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holds the text views of one captain row; deleteTv is the view with id tv_add, which
         * onClick treats as the delete button.
         */
        public class ContentViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv, mobileTv, bankTv, deleteTv;

            public ContentViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_name);
                deleteTv = itemView.findViewById(R.id.tv_add);
                mobileTv = itemView.findViewById(R.id.tv_mobile);
                bankTv = itemView.findViewById(R.id.tv_bank);
            }
        }
    }

}
