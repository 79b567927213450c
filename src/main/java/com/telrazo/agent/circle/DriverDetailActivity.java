/*
 * Shows one driver's details and one relation action chosen from the loaded data. onCreate reads
 * usercode and an optional id from the intent extras and requests details at once.
 * getDetailDataSuccess fills the header fields, builds route rows in code and sets the action
 * label. That label text then decides what onClick does: delete the friend, remove the driver from
 * the group given by id, or open an invite dialog. Each successful action reply closes the screen,
 * while a refused one only shows a toast.
 */
package com.telrazo.agent.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.DriverDetailModel;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.util.DimenTool;
import com.telrazo.agent.widget.dialog.NormalDialog;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

public class DriverDetailActivity extends BaseActivity<DriverDetaiContact.IDriverDetailPresenter> implements DriverDetaiContact.IDriverDetailView, View.OnClickListener, IErrorView.OnRetryClickListener{

    private StateLayout stateLayout;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvTotal;
    private TextView tvState;
    private TextView tvCarNum;
    private TextView tvDistance;
    private TextView tvAction;
    private LinearLayout llData;
    private LinearLayout llLine;
    private LinearLayout llContain;
    /**
     * Driver key taken from the intent; it is used for loading, retrying, deleting and inviting.
     */
    private String usercode;
    /**
     * Last invite message sent: the dialog's text, or its hint when the text was left empty.
     */
    private String memo;
    /**
     * Group id from the intent, 0 when the extra is absent; 0 selects the delete-friend action and
     * any other value the remove action.
     */
    private int id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("司机详情", false);
        setContentView(R.layout.activity_driver_detail);
        // usercode is read without a default, while id falls back to 0 when its extra is missing.
        usercode = getIntent().getExtras().getString("usercode");
        id = getIntent().getExtras().getInt("id", 0);
        initView();
        presenter.getData(usercode);
    }

    @Override
    protected void addAction() {

    }

    private void initView() {
        stateLayout = findViewById(R.id.state_layout1);
        stateLayout.setmNetEmptyView(new EmptyView("无数据"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        stateLayout.setContentState(4);

        ivHead = findViewById(R.id.iv_photo);
        tvName = findViewById(R.id.tv_name);
        tvTotal = findViewById(R.id.tv_total);
        tvState = findViewById(R.id.tv_state);
        tvCarNum = findViewById(R.id.tv_carnum);
        tvDistance = findViewById(R.id.tv_distance);
        tvAction = findViewById(R.id.tv_action);
        tvAction.setOnClickListener(this);
        llData = findViewById(R.id.ll_data);
        llLine = findViewById(R.id.ll_line);
        llContain = findViewById(R.id.ll_contain);
    }

    @Override
    protected DriverDetaiContact.IDriverDetailPresenter createPresenter() {
        return new DriverDetailPresenterImpl();
    }

    @Override
    public void getDetailDataSuccess(DriverDetailModel driverDetailModel) {
        stateLayout.setContentState(4);
        llContain.setVisibility(View.VISIBLE);
        // llLine is shown only when the route list is non-empty.
        llLine.setVisibility(driverDetailModel.getList().size() > 0 ? View.VISIBLE : View.GONE);
        AppUtil.setRoundedImage(driverDetailModel.getDriverheadurl(), 5, 15, R.drawable.driver_logo, ivHead);
        tvName.setText(driverDetailModel.getDrivername());
        tvTotal.setText("累计："+driverDetailModel.getOrdercount()+"单");
        tvState.setText((driverDetailModel.getRunstate() == 0 ? "空闲" : "忙碌"));
        tvState.setBackgroundResource((driverDetailModel.getRunstate() == 0 ? R.drawable.shape_driver_state_x : R.drawable.shape_driver_state_m));
        tvCarNum.setText(driverDetailModel.getDriverplatenumber());
        tvDistance.setText((driverDetailModel.getMileage() + "公里"));
        // Label rule: relationstate 0 gives the add label; otherwise id 0 gives the delete label
        // and any other id gives the remove label. Example: relationstate 1 and id 7 give "移除好友",
        // so a tap calls deleteGroupDriver("7", usercode).
        tvAction.setText((driverDetailModel.getRelationstate() == 0 ? "添加好友" : id == 0 ? "删除好友" : "移除好友"));
        // The background depends on relationstate alone: one style for any non-zero relation and
        // the other for zero; id does not affect it.
        tvAction.setBackgroundResource((driverDetailModel.getRelationstate() != 0 ? R.drawable.shape_driver_state_m : R.drawable.shape_driver_state_x));

        if (driverDetailModel.getList().size() > 0){
            // show at most four routes
            for (int i=0; i<driverDetailModel.getList().size(); i++){
                // Example: six routes produce rows for indexes 0 to 3, and the loop stops on
                // reaching index 4.
                if (i ==4){
                    break;
                }
                DriverDetailModel.ListBean listBean = driverDetailModel.getList().get(i);
                // Each row is a RelativeLayout with the route name pair on the left and the order
                // count pinned to the right, both centred vertically.
                RelativeLayout itemLayout = new RelativeLayout(this);
                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemLayout.setLayoutParams(param1);
                // These padding values are raw pixels, while the count's left margin below goes
                // through DimenTool.dip2px.
                itemLayout.setPadding(0, 5, 0, 5);

                TextView tvLoad = new TextView(this);
                tvLoad.setTextColor(0xffaaaaaa);
                tvLoad.setTextSize(16);
                tvLoad.setText((listBean.getLoadname() +" - "+ listBean.getUnloadname()));
                RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                param2.addRule(RelativeLayout.CENTER_VERTICAL);
                tvLoad.setLayoutParams(param2);
                itemLayout.addView(tvLoad);

                TextView tvTimes = new TextView(this);
                tvTimes.setTextColor(0xff1cc466);
                tvTimes.setTextSize(16);
                tvTimes.setText((listBean.getOrdercount()+"次"));
                RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                param3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                param3.addRule(RelativeLayout.CENTER_VERTICAL);
                param3.setMargins(DimenTool.dip2px(this, 10), 0, 0, 0);
                tvTimes.setGravity(Gravity.RIGHT);
                tvTimes.setMaxLines(2);
                param3.addRule(RelativeLayout.RIGHT_OF, tvLoad.getId());
                tvTimes.setLayoutParams(param3);
                itemLayout.addView(tvTimes);

                llData.addView(itemLayout);
            }
        }

    }

    @Override
    public void getDetailDataFail(String error) {
        // The whole content block is hidden on failure; a later successful reload through retry
        // makes it visible again.
        llContain.setVisibility(View.GONE);
        stateLayout.setContentState(1);
    }

    @Override
    public void showProgress() {
        showLoading("加载中...");
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }

    @Override
    public void onClick(View v) {
        // The action is chosen by comparing the label text set in getDetailDataSuccess, so those
        // literals and these must stay identical; any other text opens the invite dialog.
        if (tvAction.getText().toString().equals("删除好友")){
            presenter.deleteDriver(usercode);
        } else if(tvAction.getText().toString().equals("移除好友")){
            // The int id is sent as its decimal string, so 7 becomes "7".
            presenter.deleteGroupDriver(id+"", usercode);
        }else {
            final NormalDialog dialog = NormalDialog.getInstance(DriverDetailActivity.this);
            dialog.withTitle("朋友验证")
                    .withTitleColor(getResources().getColor(R.color.colorPrimary))
                    .withTitleBold();
            dialog.withShowEdit("您需要发送验证申请，等待对方通过");
            // The hint is the fixed prefix plus the agent name from the app context model, and it
            // also serves as the default message.
            dialog.withEditHint("我是经纪人" + AppContext.getContext().getModel().getAgentname());
            dialog.setOkEditClick("发送", new NormalDialog.OkEditClickListener() {
                @Override
                public void okEditClick(String edit) {
                    // An empty field sends the hint text instead; for example, an untouched field
                    // sends the prefix followed by the agent name.
                    memo = TextUtils.isEmpty(edit) ? dialog.getEdit().getHint().toString() : edit;
                    presenter.driverInvite(usercode, memo);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void deleteSuccess(ActionModel actionModel) {
        // A true state shows the tips, or the default success text when tips is empty, and closes
        // the screen. A false state keeps the screen open and shows the tips or the failure text.
        if (actionModel.isState()){
            Toast.makeText(DriverDetailActivity.this, TextUtils.isEmpty(actionModel.getTips()) ? "删除成功" : actionModel.getTips(), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(DriverDetailActivity.this, TextUtils.isEmpty(actionModel.getTips()) ? "删除失败" : actionModel.getTips(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void deleteFail(String error) {
        // Request errors only show the message; the screen stays open and the action label is
        // unchanged.
        Toast.makeText(DriverDetailActivity.this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void inviteSuccess(ActionModel actionModel) {
        // Same rule as deleteSuccess: success closes the screen, while a refused invite keeps it
        // open with a toast.
        if (actionModel.isState()){
            Toast.makeText(DriverDetailActivity.this, TextUtils.isEmpty(actionModel.getTips()) ? "添加成功" : actionModel.getTips(), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(DriverDetailActivity.this, TextUtils.isEmpty(actionModel.getTips()) ? "添加失败" : actionModel.getTips(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void inviteFail(String error) {
        Toast.makeText(DriverDetailActivity.this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteGroupDriverSuccess(ActionModel actionModel) {
        if (actionModel.isState()){
            Toast.makeText(DriverDetailActivity.this, TextUtils.isEmpty(actionModel.getTips()) ? "删除成功" : actionModel.getTips(), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(DriverDetailActivity.this, TextUtils.isEmpty(actionModel.getTips()) ? "删除失败" : actionModel.getTips(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void deleteGroupDriverFail(String error) {
        Toast.makeText(DriverDetailActivity.this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRetryClicked() {
        // Reloads with the same usercode from the intent; the state layout calls this from its
        // retry control.
        presenter.getData(usercode);
    }
}
