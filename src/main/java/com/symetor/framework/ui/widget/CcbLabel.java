/*
 * Gives labels a common width. align collects every CcbLabel under a container, measures each one
 * at its natural size, and sets the widest measured width as the layout width of all of them.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * 用于Label宽度对齐
 {@link #align(ViewGroup container)}
 *
 */
public class CcbLabel extends CcbTextView {

    public CcbLabel(Context context) {
        super(context);
    }

    public CcbLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcbLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * For example, labels measuring 120, 200 and 90 pixels all get a width of 200. Each label must
     * already have layout params, since their width is written directly. An empty container
     * changes nothing.
     */
    public static void align(ViewGroup container){
        if (null == container){
            return;
        }

        // The set keeps each label only once.
        Set<CcbLabel> ccbLabels = new HashSet<>();
        findLabels(container, ccbLabels);

        int maxWidth = 0;
        // UNSPECIFIED lets each label report the width its content wants, with no limit from its
        // parent.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for(CcbLabel label : ccbLabels) {
            int measuredWidth = 0;
            label.measure(widthSpec, heightSpec);
            measuredWidth = label.getMeasuredWidth();
            if (measuredWidth > maxWidth) {
                maxWidth = measuredWidth;
            }
        }

        for (CcbLabel label : ccbLabels){
            ViewGroup.LayoutParams layoutParams = label.getLayoutParams();
            layoutParams.width = maxWidth;
            label.setLayoutParams(layoutParams);
        }
    }

    private static void findLabels(View itemView, Set<CcbLabel> ccbLabels) {
        if (null == itemView){
            return;
        }
        if (itemView instanceof CcbLabel) {
            ccbLabels.add((CcbLabel) itemView);
            return;
        }

        // Any other ViewGroup is searched depth-first, and views of any other kind are skipped.
        if (itemView instanceof ViewGroup){
            ViewGroup viewgroup = (ViewGroup) itemView;
            int childCount = viewgroup.getChildCount();
            for(int index = 0; index < childCount; index++) {
                findLabels(viewgroup.getChildAt(index), ccbLabels);
            }
        }
    }
}
