/*
 * Specializes the card selector base class for plain strings, with a white close icon and title, a
 * skin-colored row selector and its own row rendering. Styling is applied by init after each
 * constructor and again after setData. convert builds each row from cards and the inherited
 * selected index.
 */
package com.symetor.framework.ui.widget;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.skin.CcbSkinColorTool;

import java.util.List;

/**
 * @description 底部选择器
 */

public class CcbBottomSelector extends CcbPopWindowCardsSelector<String> {
    public CcbBottomSelector(Activity mContext, String title) {
        super(mContext, title);
        init();
    }

    public CcbBottomSelector(Activity mContext, String title, List<String> cards) {
        super(mContext, title, cards);
        init();
    }

    public CcbBottomSelector(Activity mContext, String title, List<String> cards, View... views) {
        super(mContext, title, cards, views);
        init();
    }

    /**
     * Uses closeLeftbtn, ccbTextView, listView and layoutTitle from the base class, so the base
     * constructor must have created them before this runs.
     */
    private void init() {
        Drawable mDrawable = mContext.getResources().getDrawable(R.mipmap.ccb_bottom_selector_close);
        closeLeftbtn.setImageDrawable(CcbSkinColorTool.getInstance().changeDrawableColor(mDrawable, Color.WHITE));
        ccbTextView.setTextColor(Color.WHITE);
        ccbTextView.setGeneralSkin(false);
        listView.setSelector(CcbSkinColorTool.getInstance().getCustomSelectorDrawable(Color.TRANSPARENT, CcbSkinColorTool.getInstance().getSkinColor()));
        listView.setDividerHeight(0);
        listView.setHorizontalScrollBarEnabled(true);
        layoutTitle.setBackgroundResource(R.drawable.ccb_bottom_selector);
        layoutTitle.setGeneralSkin(true);
    }

    /**
     * Inflates each row once and caches its TextView in a ViewHolder tag so recycled rows skip
     * findViewById.
     */
    @Override
    @NonNull
    public View convert(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.ccb_bottom_selector_item, null);
            holder.mTextView = view.findViewById(R.id.bottom_selector_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        String card = cards.get(position);
        // A string with a space is left aligned with x43 padding, and any other string is
        // centered. Both branches set padding because a recycled row may still carry the other
        // style.
        if (card.contains(" ")) {
            holder.mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            int dp30 = (int) mContext.getResources().getDimension(R.dimen.x43);
            holder.mTextView.setPadding(dp30, 0, 0, 0);
        } else {
            holder.mTextView.setGravity(Gravity.CENTER);
            holder.mTextView.setPadding(0, 0, 0, 0);
        }
        // Strings shorter than 22 characters use x49 text, longer ones x35; for example a
        // 16-character string gets x49 and a 22-character one gets x35.
        if (card.length() < 22) {
            holder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x49));
        } else {
            holder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x35));
        }
        ColorStateList csl;
        // The row at the inherited selected index uses the skin color, other rows
        // spec_font_normal, and both pair it with white as the second state color.
        if (selected == position) {
            csl = CcbSkinColorTool.getInstance().getCustomSelectorColor(CcbSkinColorTool.getInstance().getSkinColor(), Color.WHITE);
        } else {
            csl = CcbSkinColorTool.getInstance().getCustomSelectorColor(mContext.getResources().getColor(R.color.spec_font_normal), Color.WHITE);
        }
        holder.mTextView.setTextColor(csl);
        holder.mTextView.setText(card);
        return view;
    }

    /**
     * Delegates unchanged to the base class.
     */
    @Override
    protected void initPopWindow() {
        super.initPopWindow();
    }


    /**
     * init runs after the base setData so the styling is applied again after the cards change.
     */
    @Override
    public void setData(List<String> cards) {
        super.setData(cards);
        init();
    }

    /**
     * Delegates unchanged to the base class.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showPopWindow(View anchor) {
        super.showPopWindow(anchor);
    }

    @Override
    public void showPopWindow(View anchor, int gravity, int x, int y) {
        super.showPopWindow(anchor, gravity, x, y);
    }

    /**
     * Caches the row's TextView on the row view's tag.
     */
    class ViewHolder {
        TextView mTextView;
    }
}
