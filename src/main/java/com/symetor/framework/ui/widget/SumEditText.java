/*
 * Turns an edit field into an amount input that keeps a currency sign in front, accepts only
 * digits, a point, the sign and the separator, and tidies the text after every change.
 * onTextChanged applies one rule per pass: prefix the sign, drop extra signs, keep a single
 * decimal point, add a leading zero, cap the decimal places. Each rule that rewrites the text
 * calls setText and returns, so the next rule runs in the pass that setText triggers. When no rule
 * fires, thousands separators are inserted if enabled and the text size is chosen by whether the
 * text fits. The key and selection callbacks keep the caret and backspace out of the sign, and
 * getFilterText returns the number without the sign or separators.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.keyboard.CcbKeyboard;
import com.symetor.framework.keyboard.CcbKeyboardLayer;

public class SumEditText extends CcbEditText {

    /**
     * Initialized after the superclass constructor, when resources are available; it serves as the
     * default sign.
     */
    public final String CURRENCY_SIGN_RMB = getResources().getString(R.string.currency_sign_rmb);// 人民币符号
    private Context mContext = null;
    /**
     * Replaced by the attribute value only when that value is non-empty; an empty value set
     * through setCurrencySign turns all the sign rules off.
     */
    private String CURRENCY_SIGN = CURRENCY_SIGN_RMB;// 自定义货币符号
    /**
     * While true, the next selection change moves the caret to the end; set again after the sign
     * is prefixed.
     */
    private boolean firstEdit = true;
    /**
     * -1 means no limit, 0 strips any point, and n greater than 0 cuts the fraction to n digits.
     */
    private int digit = -1;// 小数位数点后 默认为-1 不限制
    private Paint mPaint;// 画笔
    private Rect rect;
    private boolean isSplit = false;
    private int splitdigit = 3;
    private String splitChar = ",";
    /**
     * Integer part, with separators, written by the last setspiltChar pass; compared on the next
     * pass.
     */
    private String lastText;

    public SumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initAttrs(attrs);
        init();
    }
    public SumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initAttrs(attrs);
        init();
    }
    /**
     * Skips initAttrs, so every setting keeps its field default.
     */
    public SumEditText(Context context) {
        super(context);
        this.mContext = context;
        init();
    }
    private void init() {
        mPaint = new Paint();
        rect = new Rect();
        setListener();
        //注册键盘
        CcbKeyboard.registerEditText(this, CcbKeyboardLayer.DIG);
        // The accepted characters are fixed here from the sign and separator current at
        // construction; later calls to setCurrencySign or setSplitChar do not change this list.
        setKeyListener(DigitsKeyListener.getInstance("0123456789." + CURRENCY_SIGN + splitChar));
    }
    private void initAttrs(AttributeSet attrs) {
        if (attrs == null)
            return;
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SumEditText);
        String currencySign = typedArray.getString(R.styleable.SumEditText_base_sum_edittext_currency_sign);
        splitdigit = typedArray.getInt(R.styleable.SumEditText_sum_edittext_currency_splitdigit, 3);
        // This local shadows the field; a missing or empty attribute falls back to a comma before
        // it is stored.
        String splitChar = typedArray.getString(R.styleable.SumEditText_sum_edittext_currency_splitChar);
        digit = typedArray.getInt(R.styleable.SumEditText_base_sum_edittext_valid_digit, -1);
        isSplit = typedArray.getBoolean(R.styleable.SumEditText_sum_edittext_currency_isSplit, false);
        if (TextUtils.isEmpty(splitChar)) {
            splitChar = ",";
        }

        this.splitChar = splitChar;
        if (!TextUtils.isEmpty(currencySign)) {
            CURRENCY_SIGN = currencySign;
        }
        typedArray.recycle();
    }
    /**
     * 设置删除按钮监听
     */
    private void setListener() {
        // Consumes backspace when the caret sits, with nothing selected, right after a leading
        // sign and more text follows, so the sign cannot be deleted while digits remain.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //监听删除按钮
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && !TextUtils.isEmpty(CURRENCY_SIGN) && getText().toString().startsWith(CURRENCY_SIGN) && getSelectionStart() == CURRENCY_SIGN.length() && getText().length() > 1 && getSelectionEnd() == CURRENCY_SIGN.length()) {
                    return true;
                }
                return false;
            }
        });
    }
    //设置千分位英文逗号
    private void setspiltChar() {
        if (isSplit) {
            String s = getText().toString();
            int selectionEnd = getSelectionEnd();
            String substring = s.substring(0, selectionEnd);
            // The caret position without separators is the cursor minus the separators before it;
            // with a one-character sign S, "S1,234" with the caret at 6 gives 5.
            int tempSelection = selectionEnd - (substring.length() - substring.replace(splitChar, "").length()) / splitChar.length();
            if (!TextUtils.isEmpty(s)) {
                // Loop bound: the text length without separators, sign and fraction included,
                // divided by splitdigit; positions that land on the sign or on an existing
                // separator are skipped below.
                int splitCharCount = (s.replace(splitChar, "")).length() / splitdigit;// 逗号个数
                // Only the part before the first point is regrouped; the fraction is reattached
                // with its separators removed.
                String[] numbers = s.split("\\.");

                String s2 = numbers[0].replace(splitChar, "");
                // Skips reformatting when the integer part is still the one set by the last pass.
                // This stops recursion, because setText below fires onTextChanged again.
                if (!TextUtils.isEmpty(lastText) && lastText.equals(numbers[0]))
                    return;
                StringBuilder sb = new StringBuilder(s2);
                //动态插入英文逗号
                for (int i = 1; i <= splitCharCount; i++) {
                    //计算总长度减去偏移位，再减去已插入的“，”所占的位置
                    int startIndex = sb.length() - splitdigit * i - (i - 1) * splitChar.length();
                    // startIndex counts from the right: length minus i groups minus the separators
                    // already inserted; for "S1234" in groups of 3, i = 1 gives index 2, which
                    // yields "S1,234".
                    if (startIndex >= sb.length())
                        break;
                    // No separator is placed at index 0 or on one already there, and the caret
                    // moves right when the insert is at or before it.
                    if (startIndex > 0 && !splitChar.equals(String.valueOf(sb.charAt(startIndex)))) {
                        sb.insert(startIndex, splitChar);
                        if (tempSelection >= startIndex) {
                            tempSelection += splitChar.length();
                        }
                    }
                }

                // A boundary that meets the sign leaves a separator right after it, as when "S123"
                // becomes "S,123"; it is removed below and the caret is shifted back.
                int signLength = 0;
                if (!TextUtils.isEmpty(CURRENCY_SIGN))
                    signLength = CURRENCY_SIGN.length();
                //修复当“0”被删除情况
                if (sb.length() > 2 && sb.substring(signLength, splitChar.length() + signLength).equals(splitChar)) {
                    sb = sb.replace(signLength, splitChar.length() + signLength, "");
                    tempSelection -= splitChar.length();
                }
                String numbers1 = "";
                if (numbers.length > 1)
                    numbers1 = "." + numbers[1].replace(splitChar, "");
                lastText = sb.toString();
                setText(sb.toString() + numbers1);
                // tempSelection is the caret adjusted for every separator added or removed in this
                // pass.
                setSelection(tempSelection);
            }

        }

    }
    /**
     * 获取货币符号
     *
     * @return
     */
    public String getCurrencySign() {
        return CURRENCY_SIGN;
    }
    /**
     * 获取去掉 货币符号 后的有效数字
     *
     * @return
     */
    public String getFilterText() {
        // Without a sign, separators are removed only when splitting is on; with a sign, the first
        // sign-length characters are dropped and separators are always removed, so "S1,234.5"
        // gives "1234.5".
        String string = getText().toString();
        if (TextUtils.isEmpty(CURRENCY_SIGN)) {
            if (isSplit) {
                string = string.replace(splitChar, "");
            }
            return string;

        }
        if (TextUtils.isEmpty(string))
            return "";
        return string.substring(CURRENCY_SIGN.length()).replace(splitChar, "");
    }
    public String getSplitChar() {
        return splitChar;
    }
    public int getSplitdigit() {
        return splitdigit;
    }
    public boolean isSplit() {
        return isSplit;
    }
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Writing the sign into empty text on focus makes typing start after it.
        if (focused && !TextUtils.isEmpty(CURRENCY_SIGN) && TextUtils.isEmpty(getText())) {
            setText(CURRENCY_SIGN);
        }
    }
    /**
     * 设置光标
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        String string = getText().toString();
        if (TextUtils.isEmpty(string))
            return;
        //默认设置光标到文字的最后
        if (firstEdit) {
            setSelection(string.length());
            firstEdit = false;
            return;
        }
        //如果货币符号和当前text字符都符合条件，并且光标的位置位于货币符号内部，将光标移动到货币符号之后
        if (!TextUtils.isEmpty(CURRENCY_SIGN) && string.startsWith(CURRENCY_SIGN) && getSelectionStart() < CURRENCY_SIGN.length()) {
            setSelection(CURRENCY_SIGN.length());
        }
    }
    /**
     * Runs on every change, including those made by its own setText calls, which is why each
     * rewriting branch returns and leaves the remaining rules to the nested pass.
     */
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        try {
            String string = getText().toString();
            int length = string.length();
            // 长度为0时清除内边距
            if (length == 0) {
                setPadding(0, 0, 0, 0);
                return;
            } else {
                // Any text gets a right padding from the x27 dimension.
                int padding = (int) getResources().getDimension(R.dimen.x27);
                setPadding(0, 0, padding, 0);
            }

            // Typing 5 into empty text gives "5", which is rewritten to "S5"; firstEdit then makes
            // the next selection change put the caret at the end.
            if (!TextUtils.isEmpty(CURRENCY_SIGN) && !string.startsWith(CURRENCY_SIGN)) {
                //如果货币符号不为空，并且当前text字符不是以货币符号开头
                setText(CURRENCY_SIGN + string);
                firstEdit = true;
                return;
            } else if (!TextUtils.isEmpty(CURRENCY_SIGN) && string.substring(1).contains(CURRENCY_SIGN)) {
                //如果货币符号不为空，且货币符号已经被添加，直接延后的货币符号去掉
                string = string.substring(1).replace(CURRENCY_SIGN, "");
                // The first character is dropped and every later copy of the sign removed before
                // one sign is put back, so "S1S2" becomes "S12".
                setText(CURRENCY_SIGN + string);
                return;
            } else if (string.indexOf(".") != -1 && string.lastIndexOf(".") != string.indexOf(".") && string.lastIndexOf(".") != -1) {
                //如果小数点的个数大于一个，只保留光标处新输入的小数点
                int mEnd = getSelectionStart();
                int index = string.indexOf(".");
                String x = mEnd - 1 == index ? "0" : "1";
                string = string.replaceAll("\\.", "");
                string = string.substring(0, mEnd - (x.equals("0") ? 1 : 2)) + "." + string.substring(mEnd - (x.equals("0") ? 1 : 2), string.length());
                setText(string);
                int position = mEnd - (x.equals("0") ? 0 : 1);
                if (position > string.length()) {
                    setSelection(string.length());
                } else {
                    setSelection(position);
                }
                return;
            } else if (digit != 0 && !TextUtils.isEmpty(CURRENCY_SIGN) && string.indexOf(".") == CURRENCY_SIGN.length()) {
                //如果允许小数但是不允许只输入小数点，并且第一个字符为小数点,则添加0
                string = string.replace(CURRENCY_SIGN, CURRENCY_SIGN + "0");
                // For example "S." becomes "S0.", with the caret after the point.
                setText(string);
                //移动光标位置
                setSelection(CURRENCY_SIGN.length() + 2);
                return;
            } else if (digit != 0 && TextUtils.isEmpty(CURRENCY_SIGN) && string.indexOf(".") == 0) {
                //如果允许小数但是不允许只输入小数点，并且第一个字符为小数点,则添加0
                string = "0" + string;
                // For example ".5" becomes "0.5", with the caret at 2.
                setText(string);
                //移动光标位置
                setSelection(2);
                return;
            } else {
                int index = string.indexOf(".");
                //如果字符中存在小数点并且限制输入的点后位数不为-1，对其进行控制
                if (index != -1 && digit != -1) {
                    if (digit == 0) {
                        //如果不允许输入小数，则去掉数字中的小数点
                        string = string.replaceAll("\\.", "");
                        // The caret goes where the point was, so "S12.3" becomes "S123" with the
                        // caret at 3.
                        setText(string);
                        //移动光标的位置
                        setSelection(index);
                        return;
                    } else {
                        //限制小数点后位数
                        if (string.length() > index + digit + 1) {
                            // With two places allowed, "S1.234" has index 2 and length 6 > 5, so
                            // it is cut to "S1.23" and the caret moves back one.
                            int selectionStart = getSelectionStart();
                            string = string.substring(0, index) + string.substring(index, index + digit + 1);
                            setText(string);
                            setSelection(selectionStart - 1);
                            return;
                        }
                    }
                }
            }
            //设置千分位
            setspiltChar();
            // Text that wraps to more than one line switches to the smaller x75 size without
            // measuring.
            if (getLineCount() > 1) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x75));
                return;
            }
            string = getText().toString();
            int width = 0;
            int dilwidth = 0;
            // The left and right compound drawables (indexes 0 and 2) reduce the width the text
            // can use.
            Drawable[] drawables = getCompoundDrawables();
            if (drawables[0] != null) {
                Rect bounds = drawables[0].getBounds();
                width = bounds.width();
            }
            if (drawables[2] != null) {
                Rect bounds = drawables[2].getBounds();
                dilwidth = bounds.width();
            }
            // The text is measured at the larger x86 size and keeps it if it fits the inner width;
            // otherwise x75 is used.
            mPaint.setTextSize(getResources().getDimension(R.dimen.x86));
            mPaint.getTextBounds(string, 0, string.length(), rect);
            if (rect.width() < (getWidth() - getPaddingLeft() - getPaddingRight() - dilwidth - width)) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x86));
            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x75));
            }
        } catch (Exception e) {
            // An exception from any rule is caught and its stack trace printed, leaving the text
            // as it stands at that point.
            e.printStackTrace();
        }
    }
    public void setCurrencySign(String currencySign) {
        // Only the field changes; the accepted characters stay as built in init, and the text is
        // reformatted on its next change.
        this.CURRENCY_SIGN = currencySign;
    }
    /**
     * 设置是否添加千分位
     *
     * @param isSplit
     */
    public void setSplit(boolean isSplit) {
        // Takes effect on the next text change; text already shown is not regrouped here.
        this.isSplit = isSplit;
    }
    public void setSplitChar(String splitChar) {
        this.splitChar = splitChar;
    }
    public void setSplitdigit(int splitdigit) {
        this.splitdigit = splitdigit;
    }
    /**
     * 设置可用小数位数
     *
     * @param digit
     */
    public void setValidDigit(int digit) {
        // Takes effect on the next text change.
        this.digit = digit;
    }
}
