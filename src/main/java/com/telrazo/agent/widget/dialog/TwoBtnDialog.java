package com.telrazo.agent.widget.dialog;

import android.content.Context;
import android.os.Bundle;

import com.telrazo.agent.R;

/**
 * TwoBtnV4Dialog with both buttons shown; cancelable says whether back or a touch outside may
 * close it without a choice.
 */
public class TwoBtnDialog extends TwoBtnV4Dialog {
    private final boolean cancelable;

    public TwoBtnDialog(Context context, boolean cancelable) {
        super(context, true, R.drawable.ico_tc_jg);
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(cancelable);
    }
}
