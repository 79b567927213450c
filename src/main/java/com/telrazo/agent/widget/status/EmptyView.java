/*
 * Supplies a placeholder view with a tip and an image for an empty page. The view is inflated once
 * on the first getView and then reused, and hide and show toggle its visibility.
 */
package com.telrazo.agent.widget.status;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.agent.R;

public class EmptyView implements IEmptyView {

    View view;
    private TextView tvTip;
    private ImageView ivImg;
    private String tip = "空页面";
    private int imgResource = R.drawable.pic_qs_wsj;

    public EmptyView() {
    }

    public EmptyView(String tip) {
        this.tip = tip;
    }

    public EmptyView(int imgResource) {

        this.imgResource = imgResource;
    }

    public EmptyView(int imgResource, String tip) {
        this.imgResource = imgResource;
        this.tip = tip;
    }


    @Override
    public View getView(Context context) {
        if (view == null) {
            view = View.inflate(context, R.layout.view_empty, null);
        }
        // Children are looked up and the tip and image are reapplied on every call, even when the
        // cached view is returned.
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        tvTip.setText(tip);
        ivImg = (ImageView) view.findViewById(R.id.iv_default);
        ivImg.setBackgroundResource(imgResource);
        return view;
    }

    @Override
    public void hide() {
        // Before getView the view is null, so hide and show do nothing.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

    }

}
