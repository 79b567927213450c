/*
 * Shows a screen whose hint text can be replaced from a config parameter and whose close icon
 * simply finishes the activity. Callers open it through one of the start methods, and onCreate
 * sets the layout, wires the close icon, then picks the hint text by the type extra.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.common.log.MbsLogManager;
import com.symetor.common.param.CommonParam;
import com.symetor.framework.app.CcbActivity;

import org.json.JSONObject;

public class CcbNotOpenedActivity extends CcbActivity {
    private static final String TYPE = "type";
    private final int type = 1;

    private void initView() {
        findViewById(R.id.iv_notopened_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CcbNotOpenedActivity.class));
    }

    /**
     * Puts type into the extra that onCreate reads: 2 selects the reserve text and any other value
     * selects the default text.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CcbNotOpenedActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Reads the config parameter as JSON. A missing or empty parameter or key keeps the layout's
     * own hint, and malformed JSON is only logged.
     */
    private void updateText(int type) {
        try {
            String jsonString = CommonParam.getParamValue("lateropen_text_config");
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                String newText = jsonObject.optString(type == 2 ? "lateropen_reserve" : "lateropen_text");
                if (!TextUtils.isEmpty(newText)) {
                    TextView tv = (TextView) findViewById(R.id.hintText);
                    tv.setText(newText);
                }
            }
        } catch (Exception e) {
            MbsLogManager.logE(e.toString() + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccb_not_opened);
        initView();
        Intent intent = getIntent();
        // With no extra, or no intent, type 1 is used, which gives the default text.
        updateText(intent != null ? intent.getIntExtra(TYPE, 1) : 1);
    }
}
