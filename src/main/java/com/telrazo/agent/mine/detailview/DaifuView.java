/*
 * Inflates view_daifu into itself and holds no data or state.
 */
package com.telrazo.agent.mine.detailview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.telrazo.agent.R;

public class DaifuView extends LinearLayout {
    public DaifuView(Context context) {
        super(context);
        View.inflate(context,R.layout.view_daifu,this);
    }
}
