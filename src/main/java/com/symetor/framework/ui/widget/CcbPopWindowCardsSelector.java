/*
 * Shows a list of card entries in a dialog pinned to the bottom of the screen and tracks which
 * entry the user picks. The constructors inflate the layout, queue any footer views, attach the
 * adapter and pick a first selectable row; initPopWindow then measures one row height, which sizes
 * the footers and the bottom shade strip. The dialog is built on the first show call by
 * configDialog, which sizes the window to at most five rows plus the title, and SetDialogAttri
 * applies the skin, hides the keyboard and applies any explicit width or height. Row taps go to
 * the listeners, are ignored for positions in canNotEnablePositions, update selected and close the
 * dialog.
 */
package com.symetor.framework.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.symetor.cloudauthentication.R;
import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.keyboard.CcbKeyboard;
import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.ui.view.CcbOnItemClickListener;
import com.symetor.framework.util.CcbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Although the type is generic, convert casts every element to CardInfo, so cards must hold
 * CardInfo objects unless a subclass overrides convert.
 */
public class CcbPopWindowCardsSelector<T> {

    protected Activity mContext;
    /**
     * Created in initView during construction; every data mutator calls notifyDataSetChanged on
     * it, so it is non-null once a constructor returns.
     */
    private CcbPopWindowCardsSelector<T>.CardsSelectorAdapter adapter;

    /**
     * Holds the caller's list object itself, so addCard, removeCard and clearCardList also change
     * the list the caller passed in.
     */
    protected List<T> cards;
    /**
     * Mirrors the visibility of bottomShapeLayout: true shows the shade strip that hints at rows
     * below the visible area.
     */
    private boolean isBottomTransparent = true;
    /**
     * When false, the scroll listener leaves the shade strip as it is.
     */
    private boolean switchBottomTransparent = true;
    /**
     * addMasking dims the top activity to alpha 0.5 only while this is true.
     */
    private boolean isShowMasking = true;
    /**
     * Filled by the constructor before initView runs, because initView is what adds these views to
     * the list; stays null when no footers were given.
     */
    private List<View> footViews;
    private IOnSelectorItemListener mIOnSelectorItemListener;
    private OnItemOnClickListener mOnItemOnClickListener;
    private LeftCloseBtnOnClickListener mLeftCloseBtnOnClickListener;
    /**
     * A width of zero keeps the full-width size set by configDialog; any other value replaces
     * lp.width in SetDialogAttri.
     */
    private int mWidght = 0;
    /**
     * A height of zero keeps the height computed by configDialog; any other value replaces
     * lp.height in SetDialogAttri.
     */
    private int mHeight = 0;

    private boolean hideFunction = true;
    private Handler mHandler;
    /**
     * Number of title taps counted by hideFunction; a delayed task resets it to zero three seconds
     * after the first tap.
     */
    private int count;
    //用于禁用不可选的列表项
    protected List<Integer> canNotEnablePositions;
    //用于获取用户点击的项
    protected List<? extends Object> mExtras;

    /** 是否处理没选择的卡项的点击 **/
    private boolean isHandlerUnselectedClick = true;

    /**
     * A dimension resource id, not a pixel value; setFootViewLayoutParams turns it into pixels
     * with getDimension.
     */
    private static final int DEFAULT_PADDING = R.dimen.ccb_framework_horizontal_maring_padding;

    /**
     * Row limit used by the scroll listener; configDialog and setData use the same limit as the
     * literals 5 and 6.
     */
    public static final int DEFAULT_DISPLAY_ITEM_COUNT = 5;

    protected CcbRelativeLayout layoutTitle;
    protected CcbTextView ccbTextView;
    protected CcbListView listView;

    protected View contentView;

    protected CcbImageView closeLeftbtn;
    protected CcbFrameLayout flBackground;
    private CcbLinearLayout bottomShapeLayout;
    /**
     * Window attributes captured in configDialog and reused by SetDialogAttri; null until the
     * dialog has been built.
     */
    protected WindowManager.LayoutParams lp;
    protected Dialog popWindow;
    protected Window window;

    /**
     * The measured height of the whole list view, used as the height of one row for window sizing,
     * footers and the shade strip.
     */
    protected int itemHeight;

    protected String title;
    /**
     * Index of the row that shows the check mark; -1 means no row shows it.
     */
    protected int selected = -1;

    /**
     * Starts with an empty, modifiable list, so cards can be added later with addCard.
     */
    public CcbPopWindowCardsSelector(Activity context, String title) {
        mContext = context;
        this.title = title;
        cards = new ArrayList<T>();
        initView();
    }

    /**
     * The list must not be null here, because the adapter reads cards.size() as soon as initView
     * attaches it.
     */
    public CcbPopWindowCardsSelector(Activity context, String title, List<T> cards) {
        mContext = context;
        this.title = title;
        this.cards = cards;
        initView();
    }

    /**
     * A null list is replaced by an empty one. Footer views are queued before initView, which adds
     * them to the list view; null entries are dropped by addFootView.
     */
    public CcbPopWindowCardsSelector(Activity context, String title, List<T> cards, View... footViews) {
        mContext = context;
        this.title = title;
        this.cards = cards == null ? new ArrayList<T>() : cards;
        if (null != footViews && footViews.length > 0) {
            for (View view : footViews) {
                addFootView(view);
            }
        }
        initView();
    }

    /**
     * Called with the raw row id on every handled tap, including taps on disabled rows unless
     * isHandlerUnselectedClick is false, and always before OnItemOnClickListener.
     */
    @Deprecated
    public interface IOnSelectorItemListener {

        void SelectorItem(AdapterView<?> parent, View view, int position, long id);

    }

    /**
     * Called after the dialog has been dismissed, both from the close button and from the back
     * key; for the back key the view passed is closeLeftbtn.
     */
    public interface LeftCloseBtnOnClickListener {

        void onClick(View view);

    }

    /**
     * The extra is the element of the setExtras list at the same index, or null when that list is
     * null or has no element at that position.
     */
    public interface OnItemOnClickListener {

        /**
         * 点击卡项
         *
         * @param parent
         * @param view     被点击的view对象
         * @param position 被点击的position
         * @param extra    附加对象，用于查找请求信息
         */
        void onItemClick(AdapterView<?> parent, View view, int position, Object extra);

    }

    /**
     * Row ids equal positions, and rendering is passed to convert so that a subclass can change
     * how a row is drawn.
     */
    public class CardsSelectorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return convert(position, convertView, parent);
        }

    }

    /** 展示的卡片对象 **/
    public static class CardInfo {

        /**
         * Every field may be left null or false; convert then hides the matching part of the row.
         */
        Drawable bankDrawable;
        boolean benefit;
        String cardNickname;
        String carNum;
        String cardType;

        public CardInfo() {

        }

        /**
         * The drawable is looked up from the resource id at once, so the context is used only
         * inside the constructor.
         */
        public CardInfo(Context mContext, int id, String cardNickname, String carNum, String cardType) {
            this.bankDrawable = mContext.getResources().getDrawable(id);
            this.cardNickname = cardNickname;
            this.carNum = carNum;
            this.cardType = cardType;
        }

        public CardInfo(Context mContext, int id, String cardNickname, String carNum, String cardType, boolean benefit) {
            this.bankDrawable = mContext.getResources().getDrawable(id);
            this.cardNickname = cardNickname;
            this.carNum = carNum;
            this.cardType = cardType;
            this.benefit = benefit;
        }

        public CardInfo(Drawable bankDrawable, String cardNickname, String carNum, String cardType) {
            this.bankDrawable = bankDrawable;
            this.cardNickname = cardNickname;
            this.carNum = carNum;
            this.cardType = cardType;
        }

        public CardInfo(Drawable bankDrawable, String cardNickname, String carNum, String cardType, boolean benefit) {
            this.bankDrawable = bankDrawable;
            this.cardNickname = cardNickname;
            this.carNum = carNum;
            this.cardType = cardType;
            this.benefit = benefit;
        }

        public Drawable getBankDrawable() {
            return bankDrawable;
        }

        public boolean getBenefit() {
            return benefit;
        }

        public String getCarNum() {
            return carNum;
        }

        public String getCardNickname() {
            return cardNickname;
        }

        public String getCardType() {
            return cardType;
        }

        public void setBankDrawable(Drawable bankDrawable) {
            this.bankDrawable = bankDrawable;
        }

        public void setBenefit(boolean benefit) {
            this.benefit = benefit;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public void setCardNickname(String cardNickname) {
            this.cardNickname = cardNickname;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

    }

    /** item对象holder View **/
    class ViewHolder {

        /**
         * Views found once for each inflated row and stored as the row's tag, so recycled rows
         * skip findViewById.
         */
        private CcbImageView ivBank;
        private CcbImageView ivBenefit;
        private CcbTextView tvCardNickname;
        private CcbTextView tvCardNum;
        private CcbTextView tvCardType;
        private CcbImageView ivSelected;
        private CcbLinearLayout layout;
        /**
         * Cover layer made visible only on rows listed in canNotEnablePositions.
         */
        private CcbFrameLayout cannot_selected_layout;

    }

    /**
     * Ignores null views; it only has an effect before initView, which copies the list into the
     * list view's footers.
     */
    private void addFootView(View view) {
        if (null == footViews) {
            footViews = new ArrayList<View>();
        }

        if (null != view) {
            footViews.add(view);
        }
    }

    /**
     * Builds the list's pressed-state selector from transparent and the current skin colour, so
     * pressed rows take on the skin colour.
     */
    private void changePopwindowSkin() {
        listView.setSelector(CcbSkinColorTool.getInstance().getCustomSelectorDrawable(Color.TRANSPARENT,
                CcbSkinColorTool.getInstance().getSkinColor()));
        //设置换肤背景
        CcbSkinColorTool.getInstance().changeSkin(contentView);
    }

    /**
     * AlertDialog builds its own layout when it is first shown, so the dialog is shown before
     * setContentView is called below; this way contentView is what stays on screen.
     */
    protected void configDialog() {
        popWindow = new AlertDialog.Builder(mContext, R.style.Ccb_Theme_Dialog_Pop_Bottom).create();

        popWindow.setCancelable(true);
        popWindow.show();

        window = popWindow.getWindow();

        View windowDecorView;

        windowDecorView = window.getDecorView();

        // 清除默认内边距
        windowDecorView.setPadding(0, 0, 0, 0);
        lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);

        lp.width = WindowManager.LayoutParams.FILL_PARENT;

        // Counts footers as rows. With 3 cards, 1 footer, a row height of 120 and a title of 100,
        // the height is 4*120+100=580 and the shade is hidden; with 8 cards it is capped at
        // 5*120+100=700 and the shade is shown. The title must be measured first so that
        // getMeasuredHeight holds a real value.
        if ((cards.size() + listView.getFooterViewsCount()) < 6) {
            getViewHeight(layoutTitle);
            lp.height = (cards.size() + listView.getFooterViewsCount()) * itemHeight + layoutTitle.getMeasuredHeight();
            isBottomTransparent(false);
        } else {
            getViewHeight(layoutTitle);
            lp.height = 5 * itemHeight + layoutTitle.getMeasuredHeight();
            isBottomTransparent(true);
        }

        window.setAttributes(lp);

        // 设置对话框内容
        popWindow.getWindow().setContentView(contentView);

        // Clearing both flags lets the dialog window take focus and work with the soft keyboard,
        // and the next line keeps the keyboard hidden when the dialog opens.
        popWindow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        popWindow.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        popWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
            }
        });

        // Consumes every back-key event. The key-down event dismisses the dialog and notifies the
        // close listener once; the key-up event then finds the dialog no longer showing and does
        // nothing. All other keys return false and get the default handling.
        popWindow.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                MbsLogManager.logI("按键");

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    MbsLogManager.logI("弹框回退键处理");
                    if (popWindow != null && popWindow.isShowing()) {
                        popWindow.dismiss();
                        if (mLeftCloseBtnOnClickListener != null) {
                            mLeftCloseBtnOnClickListener.onClick(closeLeftbtn);
                        }
                    }
                    return true;
                }

                return false;
            }
        });

    }

    @NonNull
    public View convert(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.ccbpopwindon_cards_selector_item, null);
            holder.ivBank = (CcbImageView) view.findViewById(R.id.iv_bank_cards_selector);
            holder.ivSelected = (CcbImageView) view.findViewById(R.id.iv_card_selected);
            holder.tvCardNickname = (CcbTextView) view.findViewById(R.id.tv_card_nickname);
            holder.tvCardNum = (CcbTextView) view.findViewById(R.id.tv_card_num);
            holder.tvCardType = (CcbTextView) view.findViewById(R.id.tv_card_type);
            holder.layout = (CcbLinearLayout) view.findViewById(R.id.card_layout);
            holder.cannot_selected_layout = (CcbFrameLayout) view.findViewById(R.id.cannot_selected_layout);
            holder.ivBenefit = (CcbImageView) view.findViewById(R.id.iv_benefit);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        /** 卡片信息布局的参数，用于调整上边距 **/
        LinearLayout.LayoutParams linearLayoutLayoutParams = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
        if (selected == position) {
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelected.setVisibility(View.GONE);
        }

        // A ClassCastException is thrown here if T is not CardInfo.
        CardInfo cardInfo = (CardInfo) cards.get(position);

        /** 适配是否显示别名 **/
        if (!TextUtils.isEmpty(cardInfo.getCardNickname())) {
            holder.tvCardNickname.setText(cardInfo.getCardNickname());
            holder.tvCardNickname.setVisibility(View.VISIBLE);
        } else {
            holder.tvCardNickname.setVisibility(View.GONE);
        }

        /** 适配是否显示银行图标 **/
        if (null != cardInfo.getBankDrawable()) {
            holder.ivBank.setImageDrawable(cardInfo.getBankDrawable());
            holder.ivBank.setVisibility(View.VISIBLE);
        } else {
            holder.ivBank.setVisibility(View.GONE);
        }

        //福利
        if (cardInfo.getBenefit()) {
            holder.ivBenefit.setVisibility(View.VISIBLE);
        } else {
            holder.ivBenefit.setVisibility(View.GONE);
        }

        /** 适配是否显示卡类型 **/
        if (!TextUtils.isEmpty(cardInfo.getCardType())) {
            holder.tvCardType.setText(cardInfo.getCardType());
            holder.tvCardType.setVisibility(View.VISIBLE);
            linearLayoutLayoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.y22);
        } else {
            holder.tvCardType.setVisibility(View.GONE);
            linearLayoutLayoutParams.topMargin = 0;
        }

        /** 适配卡号 **/
        if (!TextUtils.isEmpty(cardInfo.getCarNum())) {
            holder.tvCardNum.setText(cardInfo.getCarNum());
            holder.tvCardNum.setVisibility(View.VISIBLE);
        } else {
            holder.tvCardNum.setVisibility(View.GONE);
        }

        /** 卡号和别名都为空时，收起卡片信息布局 **/
        if ((TextUtils.isEmpty(cardInfo.getCarNum())) && TextUtils.isEmpty(cardInfo.getCardNickname())) {
            holder.layout.setVisibility(View.GONE);
        } else {
            holder.layout.setVisibility(View.VISIBLE);
        }

        /** 不可选项显示遮盖层 **/
        if (canNotEnablePositions != null && canNotEnablePositions.size() > 0 && this.canNotEnablePositions.contains(position)) {
            view.setBackground(new ColorDrawable(Color.WHITE));
            holder.cannot_selected_layout.setVisibility(View.VISIBLE);

            holder.tvCardNickname.setTextColor(Color.parseColor("#333333"));
            holder.tvCardNum.setTextColor(Color.parseColor("#333333"));
            holder.tvCardType.setTextColor(Color.parseColor("#666666"));
        } else {
            view.setBackground(CcbSkinColorTool.getInstance().getCustomSelectorDrawable(Color.WHITE,
                    CcbSkinColorTool.getInstance().getSkinColor()));
            holder.cannot_selected_layout.setVisibility(View.GONE);

            holder.tvCardNickname.setTextColor(CcbSkinColorTool.getInstance()
                    .getCustomSelectorColor(Color.parseColor("#333333"), Color.WHITE));
            holder.tvCardNum.setTextColor(CcbSkinColorTool.getInstance()
                    .getCustomSelectorColor(Color.parseColor("#333333"), Color.WHITE));
            holder.tvCardType.setTextColor(CcbSkinColorTool.getInstance()
                    .getCustomSelectorColor(Color.parseColor("#666666"), Color.WHITE));
        }

        return view;
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec, for which a ListView reports about one row's
     * height plus padding. That is why this value can serve as the row height. With no cards it
     * falls to the padding alone until the list is measured again.
     */
    private void getListViewItemHeight() {
        listView.measure(0, 0);
        itemHeight = listView.getMeasuredHeight();
    }

    /**
     * The first tap clears pending callbacks and schedules a reset of count three seconds later;
     * if ten taps land before that reset, a toast is shown.
     */
    private void hideFunction() {
        layoutTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                if (count == 0) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            count = 0;
                        }
                    }, 3000);
                }
                count++;
                if (count == 10) {
                    Toast.makeText(mContext, "隐藏彩蛋", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Selects the first index not in canNotEnablePositions. For example, 4 cards with {0,1}
     * disabled gives 2, and all cards disabled gives -1. With no disabled list at all it chooses
     * 0, even when cards is empty.
     */
    private void initSelected() {
        if (null != cards && cards.size() >= 0) {
            if (null != canNotEnablePositions && canNotEnablePositions.size() >= 0) {
                //遍历当前列表内容，如果当前位置的item是可选择的，默认选中
                for (int i = 0; i < cards.size(); i++) {
                    if (!canNotEnablePositions.contains(i)) {
                        selected = i;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                selected = -1;
                adapter.notifyDataSetChanged();
            } else {
                selected = 0;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Footers are added before setAdapter, which older Android releases require; initSelected
     * needs the adapter, and initPopWindow runs last because it needs the list and the shade
     * strip.
     */
    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.ccbpopwindow_cards_selector, null);

        layoutTitle = (CcbRelativeLayout) contentView.findViewById(R.id.layout_cards_selector_title);
        bottomShapeLayout = (CcbLinearLayout) contentView.findViewById(R.id.card_selector_bottom_shape);
        bottomShapeLayout.setVisibility(isBottomTransparent ? View.VISIBLE : View.GONE);
        listView = (CcbListView) contentView.findViewById(R.id.lsv_cards_popwindow);
        listView.setDividerHeight(0);
        addFootViewToListView();
        adapter = new CardsSelectorAdapter();
        listView.setAdapter(adapter);
        initSelected();

        // Steps run in this order: an optional early return for disabled rows, the two listeners,
        // a guard that keeps disabled rows unselected and the dialog open, then selection and
        // dismissal. A footer tap (position >= cards.size(), e.g. 3 with 3 cards) still reaches
        // the listeners and dismisses the dialog but leaves selected as it was.
        listView.setOnItemClickListener(new CcbOnItemClickListener() {

            @Override
            public void ccbOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断是否要按照默认处理没选择的卡项的点击
                if (!isHandlerUnselectedClick) {
                    //如果不处理 && 不可选卡片list不为空 && 当前点击的卡片在不可选卡片list内，直接return，这样就默认不处理这次点击事件
                    if (null != canNotEnablePositions && canNotEnablePositions.contains(position)) {
                        return;
                    }
                }

                if (null != mIOnSelectorItemListener) {
                    mIOnSelectorItemListener.SelectorItem(parent, view, position, id);
                }

                if (null != mOnItemOnClickListener) {
                    mOnItemOnClickListener.onItemClick(parent, view, position,
                            mExtras != null && mExtras.size() > position ? mExtras.get(position) : null);
                }

                //点击不可选的卡片时不选中，也不关闭弹框
                if (null != canNotEnablePositions && canNotEnablePositions.contains(position)) {
                    return;
                }

                if (position < cards.size()) {
                    listView.smoothScrollToPositionFromTop(position, 0);
                    selected = position;
                }

                // The dialog closes before the list refreshes, so the new check mark shows the
                // next time the dialog opens.
                dismiss();
                adapter.notifyDataSetChanged();

            }

        });

        // Hides the shade once the last row, footers included, is visible and the list cannot
        // scroll further down, and shows it again on scrolling back when there are more than five
        // rows. For example, with 7 cards and no footers, the shade hides when position 6 is at
        // the bottom.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if (switchBottomTransparent) {
                    if (isBottomTransparent && !absListView.canScrollVertically(1) && absListView.getLastVisiblePosition() == cards.size()
                            + listView.getFooterViewsCount() - 1) {
                        isBottomTransparent(false);

                    } else {
                        if (!isBottomTransparent && (cards.size() + listView.getFooterViewsCount()) > DEFAULT_DISPLAY_ITEM_COUNT) {
                            isBottomTransparent(true);
                        }
                    }
                }
            }
        });

        /** 弹出框title **/
        ccbTextView = (CcbTextView) contentView.findViewById(R.id.title_cards_popwindow);
        if (!TextUtils.isEmpty(title)) {
            ccbTextView.setText(title);
        } else {
            ccbTextView.setText("");
        }

        // The dialog is dismissed before the listener runs, matching the back-key path in
        // configDialog.
        closeLeftbtn = (CcbImageView) contentView.findViewById(R.id.close_cards_popwindow);
        closeLeftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mLeftCloseBtnOnClickListener != null) {
                    mLeftCloseBtnOnClickListener.onClick(view);
                }

            }
        });
        // Row height, footer heights and the shade size must be ready before configDialog reads
        // itemHeight.
        initPopWindow();
    }

    /**
     * Applies the alpha to whichever activity is currently on top, falling back to it when the
     * given context is not that activity, and does nothing when there is no top activity.
     */
    private void setWindowBackground(float value) {
        //设置以Dialog方式弹出窗体的背景
        Activity activity = CcbUtils.getActFromContext(mContext);
        if (!activity.equals(CcbActivityManager.getInstance().getTopActivity())) {
            activity = CcbActivityManager.getInstance().getTopActivity();
        }
        if (null == activity) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = value;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Index bounds follow List.add. The row height is measured again, but an already built dialog
     * keeps its size; setData is the method that resizes it.
     */
    public void addCard(int index, T card) {
        if (cards == null) {
            return;
        }
        cards.add(index, card);
        adapter.notifyDataSetChanged();
        initPopWindow();
    }

    public void addCard(T card) {
        if (cards == null) {
            return;
        }
        cards.add(card);
        adapter.notifyDataSetChanged();
        initPopWindow();
    }

    /**
     * When clear is false, the new cards are added after the existing ones; cardList must not be
     * null.
     */
    public void addCardList(List<T> cardList, boolean clear) {
        if (clear) {
            cards.clear();
        }
        cards.addAll(cardList);
        adapter.notifyDataSetChanged();
        initPopWindow();
    }

    /**
     * AbsListView.LayoutParams are required because setFootViewLayoutParams later casts each
     * footer's params to that type.
     */
    protected void addFootViewToListView() {
        if (null != footViews && footViews.size() > 0) {
            for (final View view : footViews) {
                view.setLayoutParams(new AbsListView.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                listView.addFooterView(view);
            }
        }

    }

    protected void addMasking() {
        if (isShowMasking) {
            setWindowBackground(0.5F);
        }

    }

    public void clearCardList() {
        cards.clear();
        adapter.notifyDataSetChanged();
        initPopWindow();
    }

    /**
     * Valid only after a show method has built popWindow; hideLayer runs first so subclasses can
     * undo extra layers.
     */
    public void dismiss() {
        hideLayer();
        popWindow.dismiss();

    }

    public CcbPopWindowCardsSelector<T>.CardsSelectorAdapter getAdapter() {
        return adapter;
    }

    /** 获取不可选选中项的position集合 **/
    public List<Integer> getCanNotEnablePositions() {
        return canNotEnablePositions;
    }

    /** 获取当前选中项的position **/
    public int getCurrentPosition() {
        return selected;
    }

    public List<T> getData() {
        return cards;
    }

    /**
     * Counts the queued views, which match the list's footers because initView adds all of them.
     */
    public int getFootViewCount() {
        if (null != footViews && footViews.size() > 0) {
            return footViews.size();
        }
        return 0;
    }

    public CcbListView getListView() {
        return listView;
    }

    public CcbRelativeLayout getTitleLayout() {
        return layoutTitle;
    }

    public CcbTextView getTitleTV() {
        return ccbTextView;
    }

    /** 测量View的高度 **/
    protected void getViewHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * Hook for subclasses, called by dismiss before the dialog closes.
     */
    protected void hideLayer() {
    }

    /**
     * The measurement must come first, because the footer heights and the shade height below are
     * both set from itemHeight.
     */
    protected void initPopWindow() {
        getListViewItemHeight();

        setFootViewLayoutParams();

        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) bottomShapeLayout.getLayoutParams();
        linearParams.height = itemHeight;
        bottomShapeLayout.setLayoutParams(linearParams);

        contentView.invalidate();

    }

    public void isBottomTransparent(boolean transparent) {
        this.isBottomTransparent = transparent;
        bottomShapeLayout.setVisibility(transparent ? View.VISIBLE : View.GONE);
    }

    /**
     * false makes taps on disabled rows return before any listener is called; true still calls the
     * listeners for those rows.
     */
    public void isHandlerUnselectedClick(boolean handlerUnselectedClick) {
        this.isHandlerUnselectedClick = handlerUnselectedClick;
    }

    public void isShowMasking(boolean isShow) {
        this.isShowMasking = isShow;
    }

    /** 判断是否在显示**/
    public boolean isShowing() {
        if (null == popWindow) return false;
        return popWindow.isShowing();
    }

    /** 手动重新设置新的不可点击项（原先集合则被清空） **/
    public void reSetCanNotEnablePositions(int... positions) {
        if (null == canNotEnablePositions) {
            canNotEnablePositions = new ArrayList<>();
        } else {
            canNotEnablePositions.clear();
        }

        for (int position : positions) {
            if (!canNotEnablePositions.contains(position)) {
                canNotEnablePositions.add(position);
            }
        }

        initSelected();
    }

    /** 手动移除某（几）项不可点击项 **/
    public void removeCanNotEnablePositions(int... positions) {
        if (null == canNotEnablePositions) {
            return;
        }

        for (int position : positions) {
            if (canNotEnablePositions.contains(position)) {
                // Boxing the value makes the call resolve to remove(Object), which removes the
                // matching entry, instead of remove(int), which would remove by index.
                canNotEnablePositions.remove(new Integer(position));
            }
        }

        //重新初始化选中项
        initSelected();
    }

    /**
     * Removes the first element equal to card; selected keeps its index, so it may now point to a
     * different card.
     */
    public void removeCard(T card) {
        cards.remove(card);
        adapter.notifyDataSetChanged();
        initPopWindow();
    }

    @Deprecated
    public void setAnimationStyle(int animationStyle) {

    }

    /** 设置不可选选中项 **/
    public void setCanNotEnablePositions(List<Integer> canNotEnablePositions) {
        if (null == this.canNotEnablePositions) {
            this.canNotEnablePositions = new ArrayList<>();
        }

        for (Integer position : canNotEnablePositions) {
            if (!this.canNotEnablePositions.contains(position)) {
                this.canNotEnablePositions.add(position);
            }
        }

        //重新初始化选中项
        initSelected();
    }

    /** 设置不可选选中项 **/
    public void setCanNotEnablePositions(int... positions) {
        if (null == this.canNotEnablePositions) {
            this.canNotEnablePositions = new ArrayList<>();
        }

        for (int position : positions) {
            if (!this.canNotEnablePositions.contains(position)) {
                this.canNotEnablePositions.add(position);
            }
        }

        //重新初始化选中项
        initSelected();
    }

    /**
     * No range check: an index outside the list simply leaves every check mark hidden.
     */
    public void setCurrentPosition(int position) {
        selected = position;
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list object, which must not be null. Once the dialog exists, the stored height
     * is recomputed with the same rule as configDialog; with 2 cards and no footers it becomes
     * 2*itemHeight plus the title height. It takes effect on the next show through SetDialogAttri.
     */
    public void setData(List<T> datas) {
        cards = datas;
        adapter.notifyDataSetChanged();
        initPopWindow();
        /** 设置后重新设置弹框 **/
        if (popWindow != null) {
            boolean bottomTransparent;

            if ((cards.size() + listView.getFooterViewsCount()) < 6) {
                getViewHeight(layoutTitle);
                setPopupWindowHeightDisplayItemCount(cards.size() + listView.getFooterViewsCount());
                bottomTransparent = false;
            } else {
                getViewHeight(layoutTitle);
                setPopupWindowHeightDisplayItemCount(5);
                bottomTransparent = true;
            }
            isBottomTransparent(bottomTransparent);
        }
    }

    /** 扩展字段，用于保存对象用于获取信息 **/
    public void setExtras(List extras) {
        mExtras = extras;
    }

    /**
     * Gives each footer the same height as a card row and the standard horizontal padding, keeping
     * its own top and bottom padding.
     */
    protected void setFootViewLayoutParams() {
        if (null != footViews && footViews.size() > 0) {
            for (View view : footViews) {

                AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();

                params.height = itemHeight;
                // 设置左右padding
                view.setPadding((int) mContext.getResources().getDimension(DEFAULT_PADDING), view.getPaddingTop(),
                        (int) mContext.getResources().getDimension(DEFAULT_PADDING), view.getPaddingBottom());
                view.setLayoutParams(params);
                listView.invalidate();
            }
        }

    }

    public void setLayoutTitleView(int visibility) {
        layoutTitle.setVisibility(visibility);
    }

    public void setLeftCloseBtnOnClickListener(LeftCloseBtnOnClickListener listener) {
        mLeftCloseBtnOnClickListener = listener;
    }

    /** item点击监听 **/
    public void setOnItemOnClickListener(OnItemOnClickListener listener) {
        mOnItemOnClickListener = listener;

    }

    //IOnSelectorItemListener监听即将废弃
    @Deprecated
    public void setOnSelectorItemListener(IOnSelectorItemListener onSelectorItemListener) {
        mIOnSelectorItemListener = onSelectorItemListener;
    }

    @Deprecated
    public void setPopupWindowFocusable(boolean focusable) {
    }

    /**
     * Stored only; SetDialogAttri applies it on the next show, and zero keeps the computed height.
     */
    public void setPopupWindowHeight(int mHeight) {
        this.mHeight = mHeight;

    }

    /** 显示item项数 **/
    @Deprecated
    public void setPopupWindowHeightDisplayItemCount(int count) {
        // With a row height of 120, a title height of 100 and a count of 3, the height is
        // 3*120+100=460. The title must already have been measured.
        this.mHeight = itemHeight * count + layoutTitle.getMeasuredHeight();

    }

    public void setPopupWindowWidth(int mWidght) {
        this.mWidght = mWidght;
    }

    /**
     * Sets both the scroll-time switching and the current shade state, so false also hides the
     * strip at once.
     */
    public void setSwitchBottomTransparent(boolean transparent) {
        this.switchBottomTransparent = transparent;
        this.isBottomTransparent = transparent;
        bottomShapeLayout.setVisibility(transparent ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        ccbTextView.setText(title);
    }

    /**
     * The anchor is not used; this behaves like showPopWindow(View).
     */
    @Deprecated
    public void showAsDropDown(View view) {
        if (popWindow == null) {
            configDialog();
        }
        CcbSkinColorTool.getInstance().changeSkin(popWindow.getWindow().getDecorView());

        if (!popWindow.isShowing()) {
            popWindow.show();

        }

        SetDialogAttri();
    }

    /** 修改换肤 **/
    public void showPopWindow(View view) {
        if (popWindow == null) {
            configDialog();
        }
        CcbSkinColorTool.getInstance().changeSkin(popWindow.getWindow().getDecorView());

        if (!popWindow.isShowing()) {
            popWindow.show();

        }

        SetDialogAttri();
    }

    @Deprecated
    public void showPopWindow(View anchor, int xoff, int yoff, int gravity) {
        if (popWindow == null) {
            configDialog();
        }
        CcbSkinColorTool.getInstance().changeSkin(popWindow.getWindow().getDecorView());

        if (!popWindow.isShowing()) {
            popWindow.show();
            if (!popWindow.isShowing()) {
                popWindow.show();

            }
            SetDialogAttri();
        }

    }

    /**
     * lp is the object captured in configDialog, so overrides set here persist on it and are
     * written back to the window each time.
     */
    private void SetDialogAttri() {
        changePopwindowSkin();

        CcbKeyboard.hideKeyboard();

        if (mWidght != 0) {
            lp.width = mWidght;
        }
        if (mHeight != 0) {
            lp.height = mHeight;
        }
        popWindow.getWindow().setAttributes(lp);
    }

}
