/*
 * Shows the settings screen with a version label and rows for changing the password, checking for
 * an upgrade, opening the about page and logging out. All row taps go to one onClick that
 * dispatches on the view id, and the back icon simply finishes the screen. Logout removes the
 * saved password, finishes every activity tracked by AppManager and opens the SMS login screen.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.telrazo.agent.BaseActivity;
import com.telrazo.agent.BuildConfig;
import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.AppManager;
import com.telrazo.agent.login.LoginWithSmsAct;
import com.telrazo.agent.util.AppUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvChangePassword, tvVersion, tvLogout, tvAbout;
    private FrameLayout flCheckVersion;
    private ImageView backIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        tvChangePassword = findViewById(R.id.tv_change_password);
        tvVersion = findViewById(R.id.tv_version);
        tvLogout = findViewById(R.id.tv_logout);
        flCheckVersion = findViewById(R.id.fl_check_version);
        tvAbout = findViewById(R.id.tv_about);
        backIv = findViewById(R.id.iv_back);
        // The back icon has its own listener instead of a case in onClick; it only closes this
        // screen.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvAbout.setOnClickListener(this);
        tvChangePassword.setOnClickListener(this);
        flCheckVersion.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        // Every listed flavor falls through to default, so all builds show the version name from
        // AppUtil.
        switch (BuildConfig.FLAVOR) {
            case "agent_inner":
            case "agent_test":
            case "agent_beta":
            default:
                tvVersion.setText(AppUtil.getVersionName(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_password:
                startActivity(new Intent(this, ModifyPwdAct.class));
                break;
            case R.id.fl_check_version:
                // Hands the upgrade check to the Bugly Beta SDK, passing the two flags as given.
                Beta.checkUpgrade(true, false);
                break;
            case R.id.tv_logout:
                // Only the stored password entry is removed, so other saved preferences remain
                // after logout.
                AppContext.getSpUtils().remove("password");
                // All tracked activities are finished before the login screen starts, and finish()
                // afterwards closes this screen as well.
                AppManager.finishAllActivity();
                startActivity(new Intent(this, LoginWithSmsAct.class));
                finish();
                break;
            case R.id.tv_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            default:
                break;
        }
    }
}
