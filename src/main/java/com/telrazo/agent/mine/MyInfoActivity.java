/*
 * Profile screen that reads the logged-in agent's AgentModel from AppContext and offers three
 * entries: the agent QR code screen, VerfyActivity for the phone entry, and CertificationActivity.
 * The phone and certification entries are clickable only when the model's usertype is 0.
 * checkSuccess, the presenter's callback for an ID-card check, opens ChangePhoneActivity when the
 * reply's state is true.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.AgentQrcodeAct;
import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.AgentModel;
import com.telrazo.agent.util.AppUtil;

public class MyInfoActivity extends BaseActivity<MyInfoContact.IMyInfoPresenter> implements MyInfoContact.IMyInfoView, View.OnClickListener {

    private FrameLayout llQR;
    private ImageView ivPhoto, ivQR;
    private TextView tvName, tvPhone, tvAgentPhone;
    private AgentModel model;
    private static final String TAG = "MyInfoActivity";
    private FrameLayout flTel;
    RelativeLayout flCer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("个人资料");
        setContentView(R.layout.activity_myinfo);
        // Read before initView, which uses model to fill the phone text and decide which entries
        // are clickable.
        model = AppContext.getContext().getModel();
        initView();
    }

    @Override
    protected void addAction() {

    }

    private void initView() {
        llQR = (FrameLayout) findViewById(R.id.ll_qr);
        llQR.setOnClickListener(this);
        tvAgentPhone = (TextView) findViewById(R.id.tv_agent_phone);
        tvAgentPhone.setText(model.getAgentmobile());
        flTel = (FrameLayout) findViewById(R.id.fl_tel);
        // setOnClickListener makes a view clickable, so setClickable must follow it; in the other
        // order the listener would re-enable the entry for every usertype.
        flTel.setOnClickListener(this);
        flTel.setClickable(model.getUsertype() == 0);
        flCer = (RelativeLayout) findViewById(R.id.fl_cer);
        flCer.setOnClickListener(this);
        flCer.setClickable(model.getUsertype() == 0);

    }


    @Override
    protected MyInfoContact.IMyInfoPresenter createPresenter() {
        return new MyInfoPresenterImpl();
    }

    @Override
    public void checkSuccess(ActionModel model) {
        // A false state leaves the user on this screen without a message.
        if (model.isState()) {
            startActivity(new Intent(this, ChangePhoneActivity.class));
        }
    }

    @Override
    public void checkFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        showLoading("请求中...");
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_qr:
                // model goes to AgentQrcodeAct as the extra "agentModel", which putExtra accepts
                // only because AgentModel is Parcelable or Serializable.
                if (model != null) {
                    Intent it = new Intent(this, AgentQrcodeAct.class);
                    it.putExtra("agentModel", model);
                    startActivity(it);
                }
                break;
            case R.id.fl_tel:
                startActivity(new Intent(this, VerfyActivity.class));

                break;
            case R.id.fl_cer:
                startActivity(new Intent(this, CertificationActivity.class));

                break;
        }
    }

    /**
     * Fills a BottomSheetDialog's photo, QR, name and phone views from model, passing the same 5,
     * 15 and driver_logo arguments to AppUtil.setRoundedImage for both images.
     */
    private void initDialog(BottomSheetDialog dialog) {
        ivPhoto = (ImageView) dialog.findViewById(R.id.iv_photo);
        ivQR = (ImageView) dialog.findViewById(R.id.iv_qr);
        tvName = (TextView) dialog.findViewById(R.id.tv_name);
        tvPhone = (TextView) dialog.findViewById(R.id.tv_phone);
        AppUtil.setRoundedImage(model.getAgentheadurl(), 5, 15, R.drawable.driver_logo, ivPhoto);
        tvName.setText(model.getAgentname());
        tvPhone.setText(model.getAgentmobile());
        AppUtil.setRoundedImage(model.getAgentqrcode(), 5, 15, R.drawable.driver_logo, ivQR);
    }
}
