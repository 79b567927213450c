/*
 * Supplies a failure view with a tip and an image, inflated once in getView and then reused. A
 * click anywhere on it forwards to the retry listener, and hide and show toggle its visibility.
 */
package com.telrazo.agent.widget.status;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.agent.R;

public class ErrorView implements IErrorView {
    private TextView tvTip;
    private ImageView ivImg;
    private String tip = "数据加载失败";
    private View view;
    private int imgResource = R.drawable.pic_qs_jzsb;

    private OnRetryClickListener mRetryClickListener;

    @Override
    public void setRetryClickListener(OnRetryClickListener listener) {
        mRetryClickListener = listener;
        // view is dereferenced directly, so getView must have been called first; the whole root
        // view becomes the retry target.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a null listener makes clicks do
                // nothing.
                if (mRetryClickListener != null) {
                    mRetryClickListener.onRetryClicked();
                }
            }
        });
    }

    @Override
    public View getView(Context context) {
        if (view == null) {
            view = View.inflate(context, R.layout.view_error, null);
        }
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        tvTip.setText(tip);
        ivImg = (ImageView) view.findViewById(R.id.iv_default);
        ivImg.setBackgroundResource(imgResource);
        return view;
    }

    @Override
    public void hide() {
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
