package com.telrazo.agent.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.telrazo.agent.mine.KeFuActivity;

/**
 * Shows the "url" extra under its "title" extra; KeFuActivity already does that. With "from" 0 the page is a contract:
 * 同意 closes it with result 1000 and the "autoSign" choice.
 */
public class WebActivity extends KeFuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("from", 1) != 0) return;
        CheckBox auto = new CheckBox(this);
        auto.setText("以后转账自动签约");
        Button agree = new Button(this);
        agree.setText("同意");
        agree.setOnClickListener(v -> {
            setResult(1000, new Intent().putExtra("autoSign", auto.isChecked()));
            finish();
        });
        ViewGroup root = (ViewGroup) findViewById(com.telrazo.agent.R.id.titleTV).getParent().getParent();
        root.addView(auto);
        root.addView(agree);
    }
}
