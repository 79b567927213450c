/*
 * Screen titled "已删除货源" that only hosts a PublishFragment, passing it the integer argument "type"
 * = 2. It has no presenter, and its progress and action hooks do nothing, so all loading is left
 * to the fragment.
 */
package com.telrazo.agent.index;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telrazo.agent.R;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.mvp.MvpPresenter;

public class ClosedPublishActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityParams("已删除货源");
        setContentView(R.layout.activity_closed_publish);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        PublishFragment fragment = new PublishFragment();
        Bundle bundle = new Bundle();
        // The fragment reads "type" from its arguments, so this value must be set before the
        // transaction commits.
        bundle.putInt("type", 2);
        fragment.setArguments(bundle);
        // replace swaps out whatever sits in R.id.content, including a fragment the system
        // restored, so each onCreate ends with exactly one fresh instance.
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }



    @Override
    protected MvpPresenter createPresenter() {
        // No presenter; this screen makes no network calls of its own.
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
