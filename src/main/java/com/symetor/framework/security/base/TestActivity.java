/*
 * Activity base for building a test screen in code. onCreate makes a vertical, horizontally
 * centred LinearLayout inside a ScrollView the page and passes it to the subclass's addViews. Each
 * get helper creates one widget, adds it to the given ViewGroup and returns it, so a subclass
 * fills the screen by calling them from addViews in display order.
 */
package com.symetor.framework.security.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.widget.CcbButton;
import com.symetor.framework.ui.widget.CcbProgressBar;

public abstract class TestActivity extends SimpleTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after the base onCreate; the ScrollView goes through the inherited setContentView
        // and so sits inside the title wrapper.
        getSimpleLinearLayout();
    }

    /**
     * Root of the test content, set in getSimpleLinearLayout and null until onCreate has run.
     */
    protected LinearLayout mContentView;

    protected void getSimpleLinearLayout() {
        ScrollView scrollView = new ScrollView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(layoutParams);
        setContentView(scrollView);

        mContentView = new LinearLayout(this);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setGravity(Gravity.CENTER_HORIZONTAL);
        // A ScrollView holds a single child, so every widget goes into this LinearLayout rather
        // than into the ScrollView.
        scrollView.addView(mContentView);
        // Called once mContentView is attached, so subclass code adds to the live hierarchy.
        addViews(mContentView);
    }

    /**
     * ll is the same object as mContentView.
     */
    protected abstract void addViews(LinearLayout ll);

    protected EditText getEditText(ViewGroup viewGroup, String hintStr) {
        EditText editText = new EditText(this);
        editText.setHint(hintStr);
        editText.setTextColor(Color.BLACK);
        viewGroup.addView(editText);
        return editText;
    }

    protected CcbButton getButton(ViewGroup viewGroup, String text, View.OnClickListener onClickListener) {
        CcbButton button = new CcbButton(this);
        // The button gets the general skin, the rounded major background, the given text and the
        // click listener.
        button.setGeneralSkin(true);
        button.setBackgroundResource(R.drawable.ccb_button_major_tint_style_40radius);
        button.setText(text);
        button.setOnClickListener(onClickListener);

        // Full width, with a height taken in pixels from the y120 dimension resource.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT ,
                getResources().getDimensionPixelOffset(R.dimen.y120));
        int paddingX = getResources().getDimensionPixelOffset(R.dimen.ccb_framework_horizontal_maring_padding);
        int paddingY = getResources().getDimensionPixelOffset(R.dimen.ccb_framework_middle_margin_vertical);

        button.setLayoutParams(lp);

        viewGroup.addView(button);
        return button;
    }

    protected TextView getTextview(ViewGroup viewGroup, String hintStr) {
        TextView textView = new TextView(this);
        textView.setText(hintStr);
        viewGroup.addView(textView);
        return textView;
    }

    protected CcbProgressBar getCcbProgressBar(ViewGroup viewGroup) {
        // Uses the generalSkin progress style and shows progress 50 with a max of 100, that is
        // half the range.
        CcbProgressBar progressBar = new CcbProgressBar(this, null, R.style.generalSkin_progressbar);
        progressBar.setGeneralSkin(true);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ccb_progressbar_green_small));
        progressBar.setProgress(50);
        progressBar.setMax(100);
        // Added at a fixed size taken from the x360 and x50 dimension resources.
        viewGroup.addView(progressBar, new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.x360), getResources().getDimensionPixelSize(R.dimen.x50)));
        return progressBar;
    }

    protected CcbProgressBar getCcbProgressBar2(ViewGroup viewGroup) {
        CcbProgressBar progressBar = new CcbProgressBar(this, null, R.style.generalSkin_progressbar);
        // Same as getCcbProgressBar but with the progress_horizontal_voiceprint drawable, set
        // before setGeneralSkin(true).
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_voiceprint));
        progressBar.setGeneralSkin(true);
        progressBar.setProgress(50);
        progressBar.setMax(100);
        viewGroup.addView(progressBar, new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.x360), getResources().getDimensionPixelSize(R.dimen.x50)));
        return progressBar;
    }

    protected CcbProgressBar getCcbProgressBar3(ViewGroup viewGroup) {
        // Like getCcbProgressBar2 but without the setGeneralSkin(true) call.
        CcbProgressBar progressBar = new CcbProgressBar(this, null, R.style.generalSkin_progressbar);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_voiceprint));

        progressBar.setProgress(50);
        progressBar.setMax(100);
        viewGroup.addView(progressBar, new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.x360), getResources().getDimensionPixelSize(R.dimen.x50)));
        return progressBar;
    }


    protected ImageView getImageView(ViewGroup viewGroup) {
        // Added with no image; callers set the content on the returned view.
        ImageView imageView = new ImageView(this);
        viewGroup.addView(imageView);
        return imageView;
    }


}
