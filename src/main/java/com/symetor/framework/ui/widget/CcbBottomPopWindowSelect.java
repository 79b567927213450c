/*
 * Shows a full-width list of strings in a popup at the bottom of the activity window and reports
 * the tapped row to an OnAccountSelectListener. The popup is built lazily by the first show, and
 * each show that opens it also dims the activity with a black layer that the dismiss listener
 * removes. Item taps and setSelection share selectPosition and read dataList and extraData by the
 * same index. The item value and its extra item are passed together to onSelect. setData may be
 * called before or after the first show, since the list height and adapter refresh are applied
 * once the views exist.
 */
package com.symetor.framework.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.symetor.cloudauthentication.R;
import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.ui.skin.CcbSkinColorTool;

import java.util.List;

/**
 * @description 账户选择器 (底部弹出框)
 */
public class CcbBottomPopWindowSelect {

    private static final String TAG = "CcbBottomPopWindowSelect";

    /**
     * The dimming layer from the latest addMasking call; hideLayer detaches it, so it must have
     * been added first.
     */
    protected CcbFrameLayout flBackground;

    /**
     * Null until the first show calls initView, so dismiss and setOutsideTouchableFalse do nothing
     * before then.
     */
    protected PopupWindow popWindow;
    private CcbListView content_list;
    private List<String> dataList;
    private PopListAdapter adapter;
    private Context mContext;
    private View contentView;
    private String title;
    /**
     * Paired with dataList by index; when set, it must be at least as long as dataList or an item
     * tap throws.
     */
    private List<? extends Object> extraData;
    private OnAccountSelectListener listener;
	/**
	 * When true, the selected row keeps the normal text color instead of the skin color.
	 */
	private boolean mIsSupportSameColor = false;
    // 记录选择的下标
    private int selectPosition = 0;

    /**
     * Side length of the square probe box that isTouchInPopupWindow builds around a touch point.
     */
    private final int oneFingerTap = 48;


    public CcbBottomPopWindowSelect(Context context) {
        mContext = context;
    }

    public CcbBottomPopWindowSelect(Context context, String title) {
        mContext = context;
        this.title = title;
    }

    /**
     * Adds a half-transparent black layer over the whole activity content. mContext must be an
     * Activity, or the cast fails. Each show that opens the window adds a new layer, and the dismiss listener removes
     * it.
     */
    private void addMasking() {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        int selectColor = mContext.getResources().getColor(R.color.black);

        flBackground = new CcbFrameLayout(mContext);
        flBackground.setBackgroundColor(selectColor);
        flBackground.setAlpha(.5f);
        flBackground.setLayoutParams(layoutParams);
        ((Activity) mContext).getWindow().addContentView(flBackground, layoutParams);
    }

    /**
     * Builds the list, adapter, title, close button and popup in one pass; only show calls it, and
     * only while popWindow is null.
     */
    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.ccb_bottom_selector_pop, null);
        content_list = contentView.findViewById(R.id.content_list);
        // Applies the fixed height here too, because setData may have run before content_list
        // existed and skipped it.
        setHeight();
        adapter = new PopListAdapter();
        content_list.setAdapter(adapter);
        content_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before dismiss so getSelectPosition and the next adapter redraw reflect
                // the tap; value falls back to "" and extra to null when the lists are unset.
                selectPosition = position;
                // Dismissing fires onDismiss, so the dimming layer is already gone when onSelect
                // runs.
                dismiss();
                if (listener != null) {
                    String value = dataList == null ? "" : dataList.get(position);
                    Object extra = extraData == null ? null : extraData.get(position);
                    listener.onSelect(value, extra);
                }
            }
        });
        CcbTextView textView = contentView.findViewById(R.id.ccb_bottom_selector_pop_title);
        textView.setText(title);
        // The close button is the only place onCancel is called; the popup closes first, then the
        // listener is told.
        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (CcbBottomPopWindowSelect.this.listener == null){
                    return;
                }
                CcbBottomPopWindowSelect.this.listener.onCancel();
            }
        });
        // The last argument makes the popup focusable; it spans the window width and wraps its
        // content height.
        popWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(R.style.AnimBottom);

        // Every way the popup closes goes through this listener, which keeps the mask and the
        // popup in step.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideLayer();
            }
        });
    }

    /**
     * 判断触摸点周围的区域是否完全位于弹窗内容区域之内
     */
    private boolean isTouchInPopupWindow(MotionEvent event) {
        MbsLogManager.logI("isTouchInPopupWindow()");
        float x = event.getX();
        float y = event.getY();
        // The probe box runs from x-24 to x+24 and y-24 to y+24 for oneFingerTap 48; a tap at
        // (100,200) gives (76,176)-(124,224). The event is returned as consumed only when this box
        // is not wholly inside the content view.
        Rect rect = new Rect((int) (x - oneFingerTap / 2), (int) (y - oneFingerTap / 2), (int) (x + oneFingerTap / 2), (int) (y + oneFingerTap / 2));
        View view = popWindow.getContentView();
        Rect rect1 = new Rect();
        view.getGlobalVisibleRect(rect1);
        // True only when the whole probe box lies inside the content rectangle, so a tap near an
        // edge counts as outside.
        boolean rlt = rect1.contains(rect);
        MbsLogManager.logI(" contains result = " + rlt + ",");
        return rlt;
    }

    /**
     * 弹出列表过长的时候, 高度设定为固定高度
     */
    private void setHeight() {
        // Does nothing before initView or with empty data; initView calls it again once the list
        // exists.
        if (content_list != null) {
            if (this.dataList != null && dataList.size() != 0) {
                // More than five rows get the fixed y693 height and scroll; for example 6 items
                // fix the height, while 5 keep the layout's own height.
                int maxNumber = 5;
                if (maxNumber < this.dataList.size()) {
                    ViewGroup.LayoutParams layoutParams = content_list.getLayoutParams();
                    layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.y693);
                    content_list.setLayoutParams(layoutParams);
                }
            }
        }
    }


    /**
     * Does nothing before the first show or when the popup is already hidden.
     */
    public void dismiss() {
        if (popWindow != null) {
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
        }
    }

    /**
     * Reuses the recycled view as a CcbTextView or builds one with a fixed row height and text
     * size; subclasses may override it to change rows.
     */
    @NonNull
    protected View getAdapterView(int position, View view, List data) {
        CcbTextView textView;
        if (view == null) {
            textView = new CcbTextView(mContext);
            textView.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
            textView.setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.y138));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x49));
        } else {
            textView = (CcbTextView) view;
        }

        String str = dataList.get(position);
        textView.setText(str);
		// The row at selectPosition, for example row 2 after a tap on it, gets the skin color
		// unless same-color mode is on.
		if (!mIsSupportSameColor && position == selectPosition) {
			textView.setTextColor(CcbSkinColorTool.getInstance().getSkinColor());
		} else {
			textView.setTextColor(mContext.getResources().getColor(R.color.ccb_form_text_color6));
		}

        return textView;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Called from the dismiss listener; it needs flBackground to be attached to a parent.
     */
    public void hideLayer() {
        ViewGroup viewGroup = (ViewGroup) flBackground.getParent();
        viewGroup.removeView(flBackground);
    }

    /**
     * Needs content_list, so it works only after the first show.
     */
    public void scrollTop() {
        content_list.scrollTo(0, 0);
    }

    /**
     * Keeps both lists by reference; the adapter refresh is skipped until initView has created it.
     */
    public void setData(List<String> dataList, List<? extends Object> data) {
        this.dataList = dataList;
        this.extraData = data;
        setHeight();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnAccountSelectListener(OnAccountSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing before the first show. If the popup is open, it is closed, reconfigured and
     * shown again at the given view, so the new touch handling applies at once.
     */
    public void setOutsideTouchableFalse(View view) {
        if (popWindow != null) {
            boolean isShow = false;
            if (popWindow.isShowing()) {
                isShow = true;
                popWindow.dismiss();
            }

            try {
                popWindow.setOutsideTouchable(true);
                popWindow.setTouchable(true);
                popWindow.setBackgroundDrawable(new BitmapDrawable());
                popWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only down and up events are tested against the probe box; every other
                        // action, such as a move, is reported as consumed.
                        if (event.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_UP == event.getAction()) {
                            return !isTouchInPopupWindow(event);
                        }
                        return true;
                    }
                });
            } catch (Exception e) {
                MbsLogManager.logE(e.getMessage());
            }
            // The dismiss above removed the mask, and show adds a new one.
            if (isShow) {
                show(view);
            }
        }
    }

    /**
     * Always calls onSelect when a listener is set; index must be within dataList and extraData
     * when those are set.
     */
    public void setSelection(int index) {
        selectPosition = index;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (listener != null) {
            String value = dataList == null ? "" : dataList.get(index);
            Object extra = extraData == null ? null : extraData.get(index);
            listener.onSelect(value, extra);
        }
    }
    /**
     * Same as setSelection(int), but onSelect is called only when needCallback is true, so the
     * highlight can change silently.
     */
    public void setSelection(int index,boolean needCallback) {
        selectPosition = index;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (!needCallback) {
        	return;
        }
        if (listener != null) {
            String value = dataList == null ? "" : dataList.get(index);
            Object extra = extraData == null ? null : extraData.get(index);
            listener.onSelect(value, extra);
        }
    }

    /**
     * 选中项的颜色是否保持一致
     */
    public void setSupportSameColor(boolean mIsSupportSameColor) {
        this.mIsSupportSameColor = mIsSupportSameColor;
    }
    
    /**
     * Building happens only on the first call, and a call while showing returns early, so only one
     * mask is added per opening. The anchor view only supplies the window; the popup sits at the
     * bottom with zero offsets.
     */
    public void show(View view) {

        if (popWindow == null) {
            initView();
        }
        if (popWindow.isShowing()) {
            return;
        }
        addMasking();

        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reads dataList directly, so dataList must be set before the list asks for its count.
     */
    class PopListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getAdapterView(position, convertView, extraData);
        }

    }

    /**
     * onSelect is required; onCancel is a no-op unless overridden.
     */
    public static abstract class OnAccountSelectListener {

        public abstract void onSelect(String text, Object data);


        public void onCancel() {

        }

    }
}
