/*
 * Hosts a single CcbFragment that is handed over through CcbActivityManager under a long key
 * passed in the "fragment" intent extra. The activity puts the fragment in the container and
 * builds the title bar from the fragment's settings. Results and back presses go to the fragment
 * first.
 */
package com.symetor.framework.app;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.symetor.cloudauthentication.R;

public class TitledActivity extends CcbActivity {
    private CcbFragment mFragment;

    public CcbFragment getmFragment() {
        return mFragment;
    }

    public CcbFragment getFragment() {
        return mFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Falls back to key 0 when the extra is absent.
        final long tk = getIntent().getLongExtra("fragment", 0);
        mFragment = CcbActivityManager.getInstance().getFragment(tk);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ccb_titled_act);

        findViewById(R.id.ccb_title_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (mFragment != null) {
            setPageTag(mFragment.getPageTag());
            useDefaultTitle(mFragment.getTitle(), false, mFragment.isShowBackButton(), mFragment.isShowSearch(), mFragment.isShowAssistant(), 2, 3);
        } else {
            // With no fragment the screen keeps only the layout and a back button; onResult then
            // has no fragment to pass the result to.
            return;
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.container, mFragment);
        ft.commit();
        // Drops the manager's entry once the transaction is committed; from then on this
        // activity's field is the fragment's only holder here.
        CcbActivityManager.getInstance().removeFragment(tk);
        setTitleLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title button runs the normal back handling first and only then notifies the
                // fragment's optional fragmentBack callback.
                onBackPressed();
                if (mFragment.fragmentBack != null) {
                    mFragment.fragmentBack.onBackClick();
                }
            }
        });
    }

    @Override
    public void onResult(Object result) {
        if (mFragment != null) {
            mFragment.onResult(result);
        }
    }

    @Override
    public void onBackPressed() {
        if (mFragment != null) {
            // A true return means the fragment handled the back press, so the activity does not
            // pop or finish.
            if (mFragment.onBackPressFragment()) {
                return;
            }
        }
        super.onBackPressed();
    }

}
