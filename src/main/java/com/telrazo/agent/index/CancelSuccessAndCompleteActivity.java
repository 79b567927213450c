/*
 * Result screen shown after a transport demand is cancelled or completed, with its title and
 * message taken from the launching intent's "title" and "msg" extras. Both the back icon and the
 * return button send the user to MainActivity. The clear-top and single-top flags close the
 * screens above an existing MainActivity and reuse that instance.
 */
package com.telrazo.agent.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.telrazo.agent.MainActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.mvp.MvpPresenter;

import javax.annotation.Nonnull;

/**
 * 功能描述：叫车需求已取消 或者 叫车需完成
 */
public class CancelSuccessAndCompleteActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void addAction() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_succss_and_complete);
        // When an extra is missing, getStringExtra returns null and the TextView shows empty text.
        String title = getIntent().getStringExtra("title");
        String msg = getIntent().getStringExtra("msg");
        setStatusBar(getResources().getColor(R.color.white), true);
        setTitleBackground(getResources().getColor(R.color.white));
        findViewById(R.id.fl_title).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.back_publish).setOnClickListener(this);
        TextView titleText = findViewById(R.id.title_text);
        TextView msgText = findViewById(R.id.tv_msg);
        titleText.setText(title);
        msgText.setText(msg);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_publish:
            case R.id.iv_back:
                // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task comes to the
                // front and gets the intent through onNewIntent instead of being recreated.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    @Nonnull
    @Override
    public LifecycleTransformer bindUntilEvent(@Nonnull Object o) {
        return null;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }


}
