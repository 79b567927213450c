/*
 * A share panel view that inflates pop_share and turns taps into Event values for a single
 * listener. The two share rows report WX and FRIEND. Both the empty area and the cancel button
 * report CLOSE, so the owner handles closing in one place. Each handler calls the listener
 * directly, so it must be set before the user can tap.
 */
package com.telrazo.agent.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telrazo.agent.R;

public class SharePopView extends LinearLayout {

    public enum Event {
        CLOSE,
        WX,
        FRIEND;
    }

    public interface OnClickListener {
        void onClick(Event event);
    }

    private OnClickListener listener;

    public SharePopView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_share, null, false);
        view.findViewById(R.id.wxLayout).setOnClickListener(v -> listener.onClick(Event.WX));
        view.findViewById(R.id.wxFriendLayout).setOnClickListener(v -> listener.onClick(Event.FRIEND));
        view.findViewById(R.id.empty).setOnClickListener(v -> listener.onClick(Event.CLOSE));
        view.findViewById(R.id.cancel).setOnClickListener(v -> listener.onClick(Event.CLOSE));
        addView(view);
    }

    /**
     * This overloads rather than overrides View.setOnClickListener, since the parameter type is
     * this class's own interface. It only stores the listener used by the inner views.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
