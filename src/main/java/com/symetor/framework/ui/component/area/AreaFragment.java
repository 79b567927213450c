/*
 * Shows one level of the area picker: an expandable list of areas grouped under letter headings,
 * next to a side letter index that scrolls the list. newInstance wires in the loader, the parent
 * area whose children are listed, and the listener that a tapped row notifies. onCreateView builds
 * the views and the adapter. onResume asks the loader for the parent's children until one load
 * succeeds, then hands them to the adapter on the main thread.
 */
package com.symetor.framework.ui.component.area;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.app.CcbFragment;
import com.symetor.framework.async.ResultListener;

import java.util.List;

public class AreaFragment extends CcbFragment {
    /**
     * Main-thread handler that hides the letter label after a delay and applies loader results on
     * the UI thread, whatever thread the loader calls back on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only after a successful load, so later resumes neither reload nor add the same areas to
     * the adapter again.
     */
    private boolean loaded;
    private AreaSelectorAdapter adapter;
    private ExpandableListView owner;
    private AreaLoader loader;
    private Area parent;
    private OnAreaSelectedListener listener;
    private Runnable hideLetter = new Runnable() {
        @Override
        public void run() {
            letterLabel.setVisibility(View.GONE);
        }
    };
    private TextView letterLabel;
    IndexView index;

    /**
     * The parent picks the title. A null parent gets the top-level title, a Province gets the city
     * title and a City gets the district title. Any other Area type returns early with no title
     * set.
     */
    public static AreaFragment newInstance(AreaLoader loader, Area parent, OnAreaSelectedListener listener) {
        AreaFragment fragment = new AreaFragment();
        fragment.loader = loader;
        fragment.parent = parent;
        fragment.listener = listener;

        String title = "省份";
        if (parent == null) {
            title = "省份";
        } else if (parent instanceof Province) {
            title = "城市";
        } else if (parent instanceof City) {
            title = "区县";
        } else {
            return fragment;
        }

        fragment.setTitle(title);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ccb_area, null);

        letterLabel = (TextView) view.findViewById(R.id._letter_);
        index = (IndexView) view.findViewById(R.id._index_);
        index.setLetterClickListener(new IndexView.OnLetterClickListener() {
            @Override
            public void onLetterClick(String letter) {
                letterLabel.setText(letter);
                letterLabel.setVisibility(View.VISIBLE);

                // Each letter tap replaces any pending hide, so the label stays up for a full
                // second after the latest tap.
                handler.removeCallbacks(hideLetter);
                handler.postDelayed(hideLetter, 1000);

                // Scrolls the list to the group for the tapped letter. The adapter ignores letters
                // that have no group.
                adapter.selectGroup(letter);
            }
        });

        owner = (ExpandableListView) view.findViewById(R.id._area_list_);
        // Consuming every group click stops groups from collapsing, because setAreas expands them
        // all and the headings serve only as labels.
        owner.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // The adapter reads this fragment's index view in setAreas, so the adapter is built only
        // after the index has been found.
        adapter = new AreaSelectorAdapter(this, owner, listener);
        owner.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (loaded) {
            return;
        }

        // The loaded list goes to the adapter only through handler.post, so the adapter is touched
        // on the main thread.
        loader.loadChildren(parent, new ResultListener<List<Area>>() {
            @Override
            public void onExecuted(final List<Area> result, Exception cause) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed load leaves the adapter untouched and not loaded, so the next
                        // resume tries again.
                        if (cause != null) {
                            return;
                        }
                        adapter.setAreas(result);
                        loaded = true;
                    }
                });
            }
        });
    }
}
