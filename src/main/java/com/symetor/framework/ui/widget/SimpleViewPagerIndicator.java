/*
 * Shows a row of tab labels for a ViewPager, with a colored underline that slides as the pager
 * scrolls. setViewPager installs a page-change listener and builds one TextView per adapter page,
 * titled from the adapter. Until then the row has no tabs and draws nothing. onMeasure forces an
 * exact width and a height capped at a default derived from text size and padding, and splits the
 * width evenly among the tabs after reserving divider gaps. onLayout places the labels left to
 * right with the same gaps, and onDraw paints the gap dividers, a bottom line and the underline in
 * the bottom strip. Scroll callbacks move the underline, selection callbacks make the selected
 * label bold, and the underline color can follow the skin color.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.ui.skin.ICcbGeneralSkin;

public class SimpleViewPagerIndicator extends ViewGroup implements ICcbGeneralSkin {

    private static final String TAG = "SimpleViewPagerIndicator";
    private static final boolean DEBUG = false;

    /**
     * Set only by setViewPager; addTextView, notifyDataSetChange and the tab click handlers all
     * dereference it.
     */
    private ViewPager mViewPager = null;

    /**
     * Copied from the adapter's count in notifyDataSetChange; while it is zero, addTextViews,
     * child sizing in onMeasure and onDraw skip their work.
     */
    private int mTabNums = 0;
    /**
     * Page whose label is bold; set by a tab click and by onPageSelected.
     */
    private int mSelectedPosition = 0;
    /**
     * Left page and the fraction scrolled past it, as last reported by onPageScrolled; together
     * they place the underline in onDraw.
     */
    private int mCurrentPosition = 0;
    private float mCurrentPositionOffset = 0f;

    /**
     * Y where the underline strip begins, recomputed in onSizeChanged as height times (1 -
     * mUnderlineHeightRatio).
     */
    private int mUnderlineTop;
    private Paint mUnderlinePaint;

    private int mTextSize;
    private int mChildPaddingVertical;
    private int mChildPaddingHorizontal;
    /**
     * Fraction of the total height kept for the underline strip at the bottom; the labels get the
     * rest.
     */
    private float mUnderlineHeightRatio;
    private int mUnderlineColor;
    private int mTextColor;

    /**
     * Width in pixels of the gaps between tabs, also used as the thickness of the bottom line.
     */
    private int mDividerWidth;
    private Paint mDividerPaint;

    /**
     * Preferred height from getFromAttributeSet, and also the upper limit onMeasure applies to any
     * offered height.
     */
    private int mDefaultHeight;

    private int mWidth;
    private int mHeight;

    protected boolean isGeneralSkin = false;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults and attributes must be read before init builds paints and tabs; mTabNums is still 0
     * here, so no labels are created yet.
     */
    public SimpleViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        getFromAttributeSet(context, attrs);

        init();
    }

    private void addTextView(final int position) {
        TextView textView = new TextView(getContext());
        // The label comes from the adapter's getPageTitle, is kept to one line and is centered in
        // its padded cell.
        textView.setText(mViewPager.getAdapter().getPageTitle(position));
        // mTextSize is already in pixels, converted from sp in initSizeParams or read as a
        // dimension attribute.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(mTextColor);
        textView.setPadding(mChildPaddingHorizontal, mChildPaddingVertical, mChildPaddingHorizontal, mChildPaddingVertical);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only records the choice and starts a smooth scroll; the bold style is applied
                // when the pager calls onPageSelected.
                mSelectedPosition = position;
                mViewPager.setCurrentItem(position, true);
            }
        });

        // MATCH_PARENT lets measureChildren pass the exact per-tab size from onMeasure straight
        // through to each label.
        addView(textView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void addTextViews() {
        if (mTabNums == 0) {
            return;
        }

        for (int i = 0; i < mTabNums; i++) {
            addTextView(i);
        }

        // Labels are created in normal style, so the bold state is applied once all of them exist.
        updateTabTextStyle();
    }

    private void getFromAttributeSet(Context context, AttributeSet attributeSet) {
        //初始化尺寸参数
        initSizeParams();

        // Each attribute falls back to the default from initSizeParams, except text color, which
        // falls back to black, and underline color, which falls back to a color resource.
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.SimpleViewPagerIndicator);
        try {
            mTextSize = array.getDimensionPixelSize(R.styleable.SimpleViewPagerIndicator_text_size_1, mTextSize);
            mTextColor = array.getColor(R.styleable.SimpleViewPagerIndicator_text_color_1, Color.BLACK);
            mUnderlineHeightRatio = array.getFloat(R.styleable.SimpleViewPagerIndicator_underline_height_ratio, mUnderlineHeightRatio);
            mChildPaddingHorizontal = array.getDimensionPixelSize(R.styleable.SimpleViewPagerIndicator_text_padding_horizontal, mChildPaddingHorizontal);
            mChildPaddingVertical = array.getDimensionPixelSize(R.styleable.SimpleViewPagerIndicator_text_padding_veritical, mChildPaddingVertical);
            mUnderlineColor = array.getColor(R.styleable.SimpleViewPagerIndicator_underline_color, getResources().getColor(R.color.colorbuttonnornal));
            mDividerWidth = array.getDimensionPixelSize(R.styleable.SimpleViewPagerIndicator_divider_width, mDividerWidth);
        } finally {
            array.recycle();

            // The text box is taken as 1.1 times the text size plus top and bottom padding, then
            // scaled up so it fills (1 - ratio) of the height; at 3 pixels per dp with defaults,
            // (45 * 1.1 + 72) / 0.9 = 135px.
            mDefaultHeight = (int) ((mTextSize * 1.1f + mChildPaddingVertical * 2) / (1 - mUnderlineHeightRatio));
        }

        // The skin flag is read only when attributes were supplied; otherwise isGeneralSkin stays
        // false.
        if (attributeSet == null) {
            return;
        }

        array = context.obtainStyledAttributes(attributeSet, R.styleable.Ccb_Custom);
        isGeneralSkin = array.getBoolean(R.styleable.Ccb_Custom_generalSkin, false);
        array.recycle();
    }

    /**
     * Labels a MeasureSpec mode for debug logs; any mode other than AT_MOST or EXACTLY is reported
     * as UNSPECIFIED.
     */
    private String getMeasureSpecName(int mode) {
        String name;
        switch (mode) {
            case MeasureSpec.AT_MOST: {
                name = "AT_MOST";
                break;
            }

            case MeasureSpec.EXACTLY: {
                name = "EXACTLY";
                break;
            }

            default: {
                name = "UNSPECIFIED";
                break;
            }
        }

        return name;
    }

    private void init() {
        // A ViewGroup skips onDraw by default; clearing this flag lets the dividers and the
        // underline be painted.
        setWillNotDraw(false);
        initPaint();
        addTextViews();
    }

    private void initPageChangeListener() {
        logD("initPageChangeListener()");
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                logD("onPageScrolled()  position = " + position + ", positionOffset = " + positionOffset + ", positionOffsetPixels = " + positionOffsetPixels + ".");
                mCurrentPosition = position;
                mCurrentPositionOffset = positionOffset;

                // Repaints only the underline strip, since labels and dividers do not move while
                // scrolling.
                invalidate(0, mUnderlineTop, mWidth, mHeight);
            }

            @Override
            public void onPageSelected(int position) {
                logD("onPageSelected()  position = " + position + ".");
                mSelectedPosition = position;
                updateTabTextStyle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                logD("onPageScrollStateChanged()  state = " + state + ".");
            }
        });
    }

    private void initPaint() {
        mUnderlinePaint = new Paint();

        mDividerPaint = new Paint();
    }

    private void initSizeParams() {
        // Defaults are 15sp text, 12dp padding, a 10% underline strip and a 1dp divider, all
        // converted to pixels for the current display.
        DisplayMetrics dm = getResources().getDisplayMetrics();

        mTextSize = 15;
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, dm);

        mChildPaddingVertical = 12;
        mChildPaddingHorizontal = 12;
        mChildPaddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mChildPaddingHorizontal, dm);
        mChildPaddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mChildPaddingVertical, dm);

        mUnderlineHeightRatio = 0.1f;

        mDividerWidth = 1;
        mDividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
    }

    public void logD(String logInfo) {
        // DEBUG is a false constant, so every call returns here and nothing is logged.
        if (!DEBUG) {
            return;
        }

        Log.d(TAG, logInfo);
    }

    private void updateTabTextStyle() {
        // Child i is taken as page i's label, which holds because notifyDataSetChange rebuilds the
        // children in page order.
        for (int i = 0; i < mTabNums; i++) {
            View  view = getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(i == mSelectedPosition ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    @Override
    public boolean isGeneralSkin() {
        return isGeneralSkin;
    }

    public void notifyDataSetChange() {
        // The old tabs are removed first, so the children are always the adapter's current pages.
        mTabNums = mViewPager.getAdapter().getCount();
        removeAllViews();
        addTextViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        logD("onDraw()");

        // Also keeps the tab-width division below from dividing by zero.
        if (mTabNums == 0) {
            return;
        }

        //绘制分割线
        mDividerPaint.setColor(0xFFCCCCCC);
        // Uses the same per-tab width as onMeasure, so divider i sits right after label i at
        // tabWidth * i + gap * (i - 1); with width 1080, gap 3 and three tabs, tabWidth is 358 and
        // the dividers are at 358 and 719.
        int tabWidth = (mWidth - mDividerWidth * (mTabNums - 1)) / mTabNums;
        for (int i = 1; i < mTabNums; i++) {
            float x = tabWidth * i + mDividerWidth * (i - 1);
            canvas.drawRect(x, 0, x + mDividerWidth, mHeight, mDividerPaint);
        }
        canvas.drawRect(0, mHeight - mDividerWidth, mWidth, mHeight, mDividerPaint);

        // The underline spans one tab plus one gap, starts half a gap before the current tab, and
        // moves one tab-plus-gap per full page of offset; with tabWidth 358, gap 3, position 1 and
        // offset 0.5, x = 358 + 1.5 + 180.5 = 540.
        float x = tabWidth * mCurrentPosition + mDividerWidth * (mCurrentPosition - 0.5f) + mCurrentPositionOffset * (tabWidth + +mDividerWidth);
        mUnderlinePaint.setColor(mUnderlineColor);
        canvas.drawRect(x, mUnderlineTop, x + tabWidth + +mDividerWidth, mHeight, mUnderlinePaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        logD("onLayout()");

        // Children are top-aligned, with positions relative to this view, and each starts one gap
        // after the previous label's measured width.
        int childLeft = 0;
        // 子View坐标相对于本控件
        int childTop = 0;
        int childWidth;
        int childHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

            childLeft += childWidth + mDividerWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        logD("onMeasure()");

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        logD(" widthMode = " + getMeasureSpecName(widthMode) + ", widthSize = " + widthSize + ".");

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        logD(" heightMode = " + getMeasureSpecName(heightMode) + ", heightSize = " + heightSize + ".");
        // An unspecified height (as in a scroll container) offers no size, so the default is used.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = mDefaultHeight;
        }

        //强制设置尺寸
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        // Height is the smaller of the offered size and mDefaultHeight; a 200px offer with a 135px
        // default gives 135px.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(heightSize, mDefaultHeight), MeasureSpec.EXACTLY);

        // Each tab gets an equal share of the width left after n - 1 gaps, and integer division
        // drops any remainder; its label fills the part above the underline strip, for example 135
        // * 0.9 rounds down to 121px.
        if (mTabNums != 0) {
            //计算子View尺寸
            int childWidth = (widthSize - mDividerWidth * (mTabNums - 1)) / mTabNums;
            int childHeight = (int) (Math.min(heightSize, mDefaultHeight) * (1 - mUnderlineHeightRatio));

            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;
        // Matches the child height used in onMeasure, so the strip starts where the labels end.
        mUnderlineTop = (int) (h * (1 - mUnderlineHeightRatio));
    }

    @Override
    public void onSkinChange() {
        if (!isGeneralSkin) {
            return;
        }

        // Replaces the underline color with the color from CcbSkinColorTool and repaints.
        mUnderlineColor = CcbSkinColorTool.getInstance().getSkinColor();

        invalidate();
    }

    public void setGeneralSkin(boolean generalSkin) {
        isGeneralSkin = generalSkin;
        if (generalSkin) {
            // Turning the skin on applies the current skin color at once; turning it off leaves
            // the underline at the color it last had.
            onSkinChange();
        }
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;

        // The tab count and the titles come from the adapter, so a pager without one is rejected
        // with IllegalStateException.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("view pager doesnt have a adapter");
        }

        // Listener first, then tabs from the adapter's current count; notifyDataSetChange must be
        // called again after the adapter's data changes.
        initPageChangeListener();
        notifyDataSetChange();
    }
}
