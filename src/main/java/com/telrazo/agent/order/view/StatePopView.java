/*
 * Shows a full-width drop-down list of order states at a fixed offset from the top of the window
 * and reports which row the user picked. The constructor stores the activity, anchor view and
 * state list, then init inflates the layout, binds a StateAdapter over the list and gives the rows
 * a staggered slide-in animation. show places the window. A row click passes the position to the
 * listener set through setStatePopViewOnClickListener, then dismisses the popup. The listener can
 * be set after construction because the click handler reads the field on every click.
 */
package com.telrazo.agent.order.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telrazo.agent.R;
import com.telrazo.agent.adapter.StateAdapter;
import com.telrazo.agent.model.OrderState;
import com.telrazo.agent.util.DimenTool;

import java.util.List;

public class StatePopView extends PopupWindow {

    //最外界布局
    private View view;
    private Activity mActivity;
    /**
     * Only supplies the window that hosts the popup in show; its own position does not affect
     * where the popup appears.
     */
    private View buttomView;
    private ListView listView;
    private LayoutAnimationController mLac;
    private List<OrderState> itemList;

    private StatePopViewOnClickListener listener;

    public StatePopView(Activity mContext, View buttomView, List<OrderState> itemList) {
        super(mContext);
        this.itemList = itemList;
        this.mActivity = mContext;
        this.buttomView = buttomView;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_pop, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#F3F5F7"));
        setBackgroundDrawable(dw);
        //Layout动画
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 3,
                Animation.RELATIVE_TO_SELF, 0);
        // Each row starts three times its own height below its slot and slides up into place,
        // slowing down over 400 ms after a 150 ms offset.
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(400);
        animation.setStartOffset(150);
        // The 0.12 delay is a fraction of the 400 ms duration, so each row starts about 48 ms
        // after the one before it: the third row (index 2) begins about 150 + 96 = 246 ms in.
        mLac = new LayoutAnimationController(animation,
                0.12f);
        mLac.setInterpolator(new DecelerateInterpolator());
        listView = (ListView) view.findViewById(R.id.lv_filter_condition);
        StateAdapter adapter = new StateAdapter(mActivity, itemList);
        listView.setAdapter(adapter);
        listView.setLayoutAnimation(mLac);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long arg3) {
                // A click with no listener registered leaves the popup open. The callback runs
                // before dismiss, so the listener still sees the popup showing.
                if (listener != null) {
                    listener.onPopWindowClickListener(position);
                    StatePopView.this.dismiss();
                }
            }
        });
    }

    public void show() {
        // Gravity.TOP measures y from the top of the window: y = 45 dp + status bar height + 40
        // dp. For example, at density 2 with a 50 px status bar that is about 90 + 50 + 80 = 220
        // px.
        int popTopMargin = DimenTool.dip2px(mActivity, 45);
        showAtLocation(buttomView, Gravity.TOP, 0,
                popTopMargin + DimenTool.getStatusBarHeight(mActivity)
                        + DimenTool.dip2px(mActivity, 40));
    }

    /**
     * index is the clicked row's adapter position; the callback fires once per click, just before
     * the popup dismisses.
     */
    public interface StatePopViewOnClickListener {
        void onPopWindowClickListener(int index);
    }

    public void setStatePopViewOnClickListener(
            StatePopViewOnClickListener listener) {
        this.listener = listener;
    }
}
