/*
 * Shows a web page in a fragment under a custom title bar. The URL and initial title come from
 * intent extras, and the page title reported by the fragment later replaces the shown title. Back
 * presses first move back through the fragment's web history and close the activity only when no
 * earlier page remains.
 */
package com.telrazo.agent.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.agent.BaseActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.mine.fragment.KeFuWebFrg;

public class KeFuActivity extends BaseActivity{

    RelativeLayout xxRL;
    TextView titleTV;
    /**
     * title mirrors the text shown in titleTV and is updated whenever the fragment reports a new
     * page title.
     */
    String title,url;
    private KeFuWebFrg webViewFragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu_web);
        titleTV =  findViewById(R.id.titleTV);
        xxRL =  findViewById(R.id.xxRL);
        afterView();
    }

    public void afterView( ) {

        title =  getIntent().getStringExtra("title");

        // A missing or empty title extra falls back to the placeholder "标题".
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        } else {
            titleTV.setText("标题");
        }

        xxRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The url extra is read into a field, but it is not passed to the fragment within this
        // method.
        url =  getIntent().getStringExtra("url");
        webViewFragment = KeFuWebFrg.build();
        // Page titles reported by the web fragment replace the header text, and empty titles fall
        // back to the same placeholder as the extra.
        webViewFragment.setTitleListener(new KeFuWebFrg.TitleListener() {
            @Override
            public void title(String title) {
                if (!TextUtils.isEmpty(title)) {
                    titleTV.setText(title);
                    KeFuActivity.this.title = title;
                } else {
                    KeFuActivity.this.title = "标题";
                    titleTV.setText("标题");
                }
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment goes into a container whose id comes from the com.ccbsdk resources, so the
        // activity_kefu_web layout must contain that id.
        ft.replace(com.ccbsdk.R.id.content, webViewFragment);
        ft.commit();
        // The status bar is set after the fragment transaction is committed.
        setStatusBar();
    }


    /**
     * 返回事件
     */
    @Override
    public void onBackPressed() {
        // The fragment must exist before the first back press; it is created in afterView during
        // onCreate.
        if (webViewFragment.canGoback())
            webViewFragment.fanhui();
        else
            finish();
    }
}
