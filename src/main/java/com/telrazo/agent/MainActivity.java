/*
 * Runs the home screen: four radio tabs switch fragments through a shared FragmentController, and
 * the selected tab index survives recreation through the saved instance state. Each resume fires
 * two network queries. The order-tip query shows or hides a badge and passes the tip text into
 * every list fragment inside the order tab. The agent-tips query may open a dialog that leads to
 * an instructions web page and reports that it was read. The back key exits only when pressed
 * twice within two seconds.
 */
package com.telrazo.agent;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.otto.Subscribe;
import com.telrazo.agent.base.AppManager;
import com.telrazo.agent.base.WebActivity;
import com.telrazo.agent.fragments.OrderFragment;
import com.telrazo.agent.model.MainTipsModel;
import com.telrazo.agent.model.RopStatusResult;
import com.telrazo.agent.model.StateResponse;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.order.OrderListFragment;
import com.telrazo.agent.util.FragmentController;
import com.telrazo.agent.widget.dialog.TwoBtnDialog2;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup hometabRadio;
    private RadioButton indexButton,orderButton,circleButton,meButton;
    private FragmentController controller;
    /**
     * Tab index 0–3, restored from saved state before initView runs; it picks both the checked
     * button and the first fragment shown.
     */
    int mPosition;
    /**
     * Time of the last back press that showed the exit prompt; starting at 0 means the first press
     * always prompts.
     */
    private long exitTime = 0;
    private ImageView orderTipsIv; // 订单列表提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the task-root check, so even an instance that finishes right
        // away is added to AppManager.
        AppManager.addActivity(this);

        // A second launch into an existing task closes itself at once; returning before
        // setContentView keeps initView and the controller from running for it.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        if (savedInstanceState != null){
            // The key "position" must match the one written in onSaveInstanceState.
            mPosition=savedInstanceState.getInt("position");
        }
        setContentView(R.layout.activity_main);
        initView();
        setStatusBar();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The controller's position is saved, not mPosition, because tab clicks update only the
        // controller.
        outState.putInt("position",controller.mPosition);
    }

    private void initView() {
        orderTipsIv = findViewById(R.id.orderTipsIv);

        indexButton = (RadioButton) findViewById(R.id.rb_menu_index);
        orderButton = (RadioButton) findViewById(R.id.rb_menu_oder);
        circleButton = ((RadioButton) findViewById(R.id.rb_menu_cirle));
        meButton = ((RadioButton) findViewById(R.id.rb_menu_me));
        // Exactly one button is checked for indexes 0–3. This happens before the listener is
        // attached, so the initial state does not trigger onCheckedChanged.
        indexButton.setChecked(mPosition == 0);
        orderButton.setChecked(mPosition == 1);
        circleButton.setChecked(mPosition == 2);
        meButton.setChecked(mPosition == 3);
        hometabRadio = (RadioGroup) findViewById(R.id.radioGroup); /* 设置radiobutton的监听 */
        hometabRadio.setOnCheckedChangeListener(this);

        // The controller is created after the buttons are checked and shows the restored tab
        // directly, since the listener did not fire for it.
        controller = FragmentController.getInstance(this, R.id.content);
        controller.showFragment(mPosition);
    }

    private void initSplash() {
        try {
            // 模拟耗时500ms的操作
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        /* 根据点击的checkId来显示隐藏fragment */
        switch (checkedId) {
            case R.id.rb_menu_index:
                controller.showFragment(0);
                controller.getFragment(3).setUserVisibleHint(false);
                break;
            case R.id.rb_menu_oder:
                controller.showFragment(1);
                controller.getFragment(3).setUserVisibleHint(false);

                break;
            case R.id.rb_menu_cirle:
                controller.showFragment(2);
                controller.getFragment(3).setUserVisibleHint(false);

                break;
            case R.id.rb_menu_me:
                controller.showFragment(3);
                controller.getFragment(3).setUserVisibleHint(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller comes from a static getInstance, so it is released with a matching static
        // call when this activity ends.
        FragmentController.onDestroy();
    }

    /**
     * 订单列表刷新通知
     */
    @Subscribe
    public void refreshOrder(OrderListFragment.OrderRefreshEvent event) {
        // The Otto event from an order list re-runs the tip query, so the badge and the tip text
        // follow the list's refresh.
        queryOrderTips();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both queries run on every resume, so the tips refresh when the user returns from another
        // screen.
        queryOrderTips();
        queryTips();
    }

    /**
     * 订单列表提示
     */
    public String orderTips = "";

    /**
     * The request is bound to this activity's lifecycle, and switchSchedulers moves the callbacks
     * onto the thread that can touch views.
     */
    public void queryOrderTips() {
        NetRequest.getInstance().queryOrderTip()
                .compose(bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver<ResultBean>() {
                    @Override
                    protected void onError(String errorMsg) {
                        toastInfo(errorMsg);
                    }

                    @Override
                    protected void onSuccess(String result) {

                    }

                    @Override
                    protected void onSuccess2(ResultBean bean) {
                        // A response can still arrive after the activity is destroyed; views are
                        // not touched in that case.
                        if (isDestroyed()) return;
                        if (bean.isSuccess()) {
                            orderTips = bean.payFailTipText;
                            // For example, payFailTipText "" hides the badge, and any non-empty
                            // text shows it.
                            orderTipsIv.setVisibility(TextUtils.isEmpty(orderTips) ? View.GONE : View.VISIBLE);

                            // 给订单列表赋值
                            OrderFragment orderFragment = (OrderFragment) controller.getFragment(1);
                            // Fragment 1 is cast to OrderFragment, and each of its child fragments
                            // is cast to OrderListFragment, so every child must be of that type.
                            // If there are no children yet, nothing is pushed, and later children
                            // get the text only on the next query.
                            List<Fragment> fragmentList = orderFragment.getChildFragmentManager().getFragments();
                            if (fragmentList == null || fragmentList.size() == 0)
                                return;

                            for (Fragment fragment : fragmentList) {
                                OrderListFragment listFragment = (OrderListFragment) fragment;
                                listFragment.setOrderTipTv(orderTips);
                            }
                        } else {
                            // When success is false, the server's error message is shown as a long
                            // toast.
                            Toast.makeText(getActivity(), bean.getErrorMsg(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Inner response type for queryOrderTip; it adds the tip text to the state fields of
     * StateResponse.
     */
    public class ResultBean extends StateResponse {
        public String payFailTipText; //未支付订单提示文案
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always handled by exit(), so it never reaches the default back
        // behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Worked example: exitTime 0 and a press at 10000 ms shows the toast and stores 10000. A
        // press at 11500 gives a difference of 1500 ≤ 2000, so the app finishes and the process
        // exits. A press at 12500 gives 2500 and prompts again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }


    public void queryTips() {
        // This request is not lifecycle-bound, so each callback checks isDestroyed itself before
        // showing UI.
        NetRequest.getInstance().queryAgentTips().compose(Transformer.switchSchedulers()).subscribe(new ResponseObserver<MainTipsModel>() {

            @Override
            protected void onError(String errorMsg) {
                if (isDestroyed()) return;
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSuccess(String result) {
                if (isDestroyed()) return;
                try {
                    Gson gson = new Gson();
                    // The raw result string is parsed with Gson here; malformed JSON is caught and
                    // only printed.
                    MainTipsModel model = gson.fromJson(result, MainTipsModel.class);
                    if (model.isSuccess()) {
                        // The dialog appears only when the flag is set, while READ_CHARGE_TIPS is
                        // updated on every successful response.
                        if (model.getRechargeTipFlag()) {
                            showTipsDialog(model.getRechargeTipText(), model.getRechargeInstructionsUrl());
                        }
                        READ_CHARGE_TIPS = model.getViewRechargeInstructionsFlag();
                    } else {
                        // Failure toasts are shown only when the model asks for them.
                        if (model.needToast()) {
                            Toast.makeText(getApplicationContext(), model.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static flag shared across the app: it is set from the server response and cleared once the
     * user opens the instructions page.
     */
    public static boolean READ_CHARGE_TIPS = false;

    public void showTipsDialog(String content, String url) {
        TwoBtnDialog2 dialog = new TwoBtnDialog2(this);

        dialog.setContent(content);
        dialog.setBtnText("阅读充值说明", "取消");
        // The top button opens the instructions page with title, url and from=1, then clears the
        // flag and reports the read to the server. Only the bottom button dismisses the dialog
        // here.
        dialog.setListener(new TwoBtnDialog2.OnBtnClickListener() {
            @Override
            public void top(@Nullable DialogInterface dialog) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "充值说明");
                intent.putExtra("url", url);
                intent.putExtra("from", 1);
                startActivity(intent);
                READ_CHARGE_TIPS = false;
                readChargeDesc();
            }

            @Override
            public void bottom(@Nullable DialogInterface dialog) {
                // The dialog argument is annotated nullable, so it is checked before dismissing.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }


    public void readChargeDesc() {
        // Fire-and-forget: both callbacks ignore the outcome, so a failed report is neither shown
        // nor retried.
        NetRequest.getInstance().readChargeDesc().compose(Transformer
                .switchSchedulers()).subscribe(new ResponseObserver<RopStatusResult>() {
            @Override
            protected void onError(String errorMsg) {
            }

            @Override
            protected void onSuccess(String result) {
            }
        });
    }

}
