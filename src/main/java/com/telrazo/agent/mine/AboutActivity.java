/*
 * Shows the about screen, where each of two text links opens WebActivity with a title, a page
 * address and a from value of 1 as intent extras. The screen makes no requests, so it has no
 * presenter and its progress and action hooks do nothing.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.base.WebActivity;
import com.telrazo.agent.mvp.MvpPresenter;

/**
 * AboutActivity      关于
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    TextView secretTv, agreementTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("关于");
        setContentView(R.layout.activity_about);
        // initView must run after setContentView, because findViewById only finds views in the
        // inflated layout.
        initView();
    }

    private void initView() {
        secretTv = (TextView) findViewById(R.id.tv_secret);
        agreementTv = (TextView) findViewById(R.id.tv_agreement);
        secretTv.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both cases build the same kind of intent and differ only in title and page address. Any
        // other view id does nothing.
        switch (v.getId()) {
            case R.id.tv_secret:
                Intent secret = new Intent(this, WebActivity.class);
                secret.putExtra("title", "隐私协议");
                secret.putExtra("url", "https://static.agent.example/jjr/privacy.html");
                secret.putExtra("from", 1);
                startActivity(secret);
                break;
            case R.id.tv_agreement:
                Intent agreement = new Intent(this, WebActivity.class);
                agreement.putExtra("title", "电子钱包服务协议");
                agreement.putExtra("url", "https://static.agent.example/jjr/sjbWalletServe.html");
                agreement.putExtra("from", 1);
                startActivity(agreement);
                break;
        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        // The screen sends no requests, so no presenter is created for it.
        return null;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    protected void addAction() {

    }
}
