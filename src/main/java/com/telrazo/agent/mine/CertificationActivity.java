/*
 * Shows the agent's certification details, read from the AgentModel held by AppContext, without
 * making any request. onCreate fetches the model before initView, which fills the head image,
 * industry photo, name, masked ID code and industry code from it.
 */
package com.telrazo.agent.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.AgentModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.util.AppUtil;

public class CertificationActivity extends BaseActivity {

    private TextView tvGSID;
    private ImageView ivGS;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvCerId;
    private TextView defaultText;
    private ImageView defaultImage;
    LinearLayout defaultLayout;
    ScrollView scrollView;

    private AgentModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("实名认证");
        setContentView(R.layout.activity_cer);
        // The model must be set before initView, which reads it for every displayed field.
        model = AppContext.getContext().getModel();
        initView();
    }

    private void initView() {
        ivHead = findViewById(R.id.iv_head);
        // The head image is loaded from the model's URL, with cer_head_default passed along.
        AppUtil.setRoundedImage(model.getAgentheadurl(), 5, 15, R.drawable.cer_head_default, ivHead);

        ivGS = findViewById(R.id.iv_gs);
        ImageLoader.getInstance().displayImage(model.getIndustryPhoto(), ivGS);

        tvName = findViewById(R.id.tv_name);
        tvName.setText(model.getAgentname());

        tvCerId = findViewById(R.id.tv_cerId);
        String id = model.getIdcode();
        // The ID code is masked down to its first and last characters, for example
        // "123456789012345678" becomes "1**** **** **** ****8". A missing ID code is shown as it is.
        if (!TextUtils.isEmpty(id)) {
            // A one-character ID such as "7" becomes "7**** **** **** ****7", since its first and
            // last characters are the same.
            id = id.substring(0, 1).concat("**** **** **** ****").concat(id.substring(id.length() - 1));
        }
        tvCerId.setText(id);

        tvGSID = findViewById(R.id.tv_gs_id);
        tvGSID.setText(model.getIndustryCode());

        defaultImage = findViewById(R.id.iv_default);

        defaultText = findViewById(R.id.tv_default);

        defaultLayout = findViewById(R.id.lv_default);

        scrollView = findViewById(R.id.scrollView);
    }

    /**
     * addAction does nothing on this screen.
     */
    @Override
    protected void addAction() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    protected MvpPresenter createPresenter() {
        // No presenter is created, and the progress hooks above do nothing, since this screen only
        // displays local data.
        return null;
    }
}
