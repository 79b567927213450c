/*
 * Hosts the picker as a stack of AreaFragment pages, one per level, starting with the top-level
 * list loaded through AreaSelector.current. When a row is chosen, a Province or City opens a new
 * page for its children if a loader exists for that level. Otherwise the choice goes to
 * AreaSelector.current and the activity finishes. The fragments stack mirrors the pages: its top
 * is the visible page, whose title fills the header, and back removes that page.
 */
package com.symetor.framework.ui.component.area;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.app.CcbActivity;
import com.symetor.framework.app.CcbFragment;

import java.util.Stack;

public class AreaSelectorActivity extends CcbActivity {
    private static final String TAG = "AreaSelectorActivity";
    private Handler handler = new Handler(Looper.getMainLooper());
    private Stack<AreaFragment> fragments = new Stack<AreaFragment>();
    private TextView titleLabel;

    @Override
    protected boolean needChangeSkin() {
        return false;
    }

    /**
     * The listener call is posted to the main handler, so it runs after finish() has been
     * requested rather than inside the row's click handling.
     */
    private void notifyResult(final Area area) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AreaSelector.current.onAreaSelected(area);
            }
        });

        finish();
    }

    @Override
    public void onBackPressed() {
        // Pops the top page, then shows the page below and puts its title back in the header. When
        // only the first page is left, the stack is emptied and no page is shown again.
        super.onBackPressed();

        synchronized (this) {
            if (!fragments.isEmpty()) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(fragments.pop());
                if (!fragments.isEmpty()) {
                    transaction.show(fragments.peek());

                    titleLabel.setText(fragments.peek().getTitle());
                }
                transaction.commit();
            }
        }
    }

    private OnAreaSelectedListener areaSelectedListener = new OnAreaSelectedListener() {
        @Override
        public void onAreaSelected(Area area) {
            CcbFragment fragment = null;
            FragmentTransaction transaction = null;

            // The new page is added over the current top, which is hidden rather than removed, so
            // its loaded list survives going back.
            if (area instanceof Province && AreaSelector.current.cityLoader != null) {
                AreaLoader cityLoader = AreaSelector.current.cityLoader;
                fragment = AreaFragment.newInstance(cityLoader, area, areaSelectedListener);
                transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id._container_, fragment).hide(fragments.peek());
                transaction.addToBackStack(null);
                transaction.commit();
                titleLabel.setText(fragment.getTitle());

                // Pushed only after the transaction, so the earlier peek() still named the page
                // being hidden.
                fragments.push((AreaFragment) fragment);
            } else if (area instanceof City && AreaSelector.current.districtLoader != null) {
                AreaLoader districtLoader = AreaSelector.current.districtLoader;
                fragment = AreaFragment.newInstance(districtLoader, area, areaSelectedListener);
                transaction = getFragmentManager().beginTransaction()
                        .add(R.id._container_, fragment).hide(fragments.peek()).addToBackStack(null);
                transaction.commit();
                titleLabel.setText(fragment.getTitle());

                fragments.push((AreaFragment) fragment);
            } else {
                // Reached for a district or any other Area type, or when the next level's loader
                // is null.
                notifyResult(area);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setTheme(R.style.translucent_window);

        setContentView(R.layout.ccb_area_selector_act);
        titleLabel = (TextView) findViewById(R.id._title_);
        findViewById(R.id._close_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null parent gives the first page the top-level title and asks the province loader for
        // top-level areas.
        AreaFragment fragment =
                AreaFragment.newInstance(AreaSelector.current.provinceLoader, null, areaSelectedListener);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id._container_, fragment);
        fragments.push(fragment);
        transaction.commit();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Ignores the given layout params and always makes the content fill the window.
        getWindow().setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
