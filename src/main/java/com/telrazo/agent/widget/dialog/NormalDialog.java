/*
 * Configurable dialog built from one inflated layout whose sections are shown or hidden by chained
 * with/set calls that each return the dialog: plain content, a single text input, an SMS code
 * input and a one- or two-button row. initView wires the defaults: cancel dismisses, and OK passes
 * the trimmed input text to OkEditClickListener and the trimmed code text to OKCodeClickListener.
 * The regix and isWatch fields drive live checking of the input, and a 60 second timer drives the
 * countdown on the code button. setOkClick replaces the default OK handler, after which neither
 * edit listener is called.
 */
package com.telrazo.agent.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.util.AppUtil;

/**
 * 普通dialog
 */
public class NormalDialog extends Dialog implements DialogInterface {
    /**
     * 带小数的数字格式
     */
    public static final int INPUT_NUMBER_DECIMAL = 8194;
    /**
     * 密码格式
     */
    public static final int INPUT_PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    /**
     * 普通文字
     */
    public static final int INPUT_TEXT = InputType.TYPE_CLASS_TEXT;
    /**
     * 手机号(带-)
     */
    public static final int INPUT_PHONE = InputType.TYPE_CLASS_PHONE;
    private View dialogView;
    private LinearLayout llMain;
    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout llTwoButton;
    private LinearLayout llOneButton;
    private View viewDivide;
    private TextView tvCancel;
    private TextView tvOK;
    private TextView tvEditTip;
    private EditText etInput;
    private LinearLayout llEdit;
    private TextView tvOneOk;
    private LinearLayout llSms;
    private Button btnClock;
    private EditText etCode;
    private TextView tvSmsTip;
    private TextView tvInputTip;
    private FrameLayout smsEtFl;
    /**
     * Receives the trimmed text of etInput from the default OK handler; it stays null unless
     * setOkEditClick is called.
     */
    private OkEditClickListener listener;
    /**
     * Asked to fetch a new code when btnClock is tapped; the tap does not restart the countdown by
     * itself.
     */
    private getCodeListener codeListener;
    /**
     * Receives the trimmed text of etCode from the default OK handler; if listener is also set,
     * both are called on the same tap.
     */
    private OKCodeClickListener codeClickListener;
    /**
     * Text color for etInput while its content fails the regix check; the two-argument
     * withEditRegix replaces it.
     */
    private int errorColor = Color.RED;

    /**
     * Gates the etInput watcher. Only the one-argument withEditRegix sets it, so calling the
     * two-argument overload alone stores the pattern but does not turn checking on.
     */
    private boolean isWatch = false;

    public NormalDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public NormalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        init(context);
    }

    /**
     * Applies the dialog style; each call builds a new instance with its own timer and listeners.
     */
    public static NormalDialog getInstance(Context context) {
        return new NormalDialog(context, R.style.dialog);
    }

    /**
     * 获取手机验证码接口
     */
    public interface getCodeListener {
        void getCode();
    }

    private Context context;

    /**
     * (一个输入框)确定按钮点击接口对象
     */
    public interface OkEditClickListener {
        void okEditClick(String value);
    }

    /**
     * (验证码)确定按钮点击接口对象
     */
    public interface OKCodeClickListener {
        void okEditClick(String value);
    }

    /**
     * Defaults to Shake; withShowEdit, withShowSMS and withOneButton set it to null.
     */
    private Effectstype animateType = Effectstype.Shake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates and binds every view before setContentView, so any with/set method can run right
     * after construction and before show.
     */
    private void init(Context context) {
        this.dialogView = View.inflate(context, R.layout.dialog_layout, null);
        this.initView(dialogView);
        this.setContentView(dialogView);
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
    }

    private void initView(View dialogView) {
        this.llMain = (LinearLayout) dialogView.findViewById(R.id.ll_main);
        this.tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        this.tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
        this.llTwoButton = (LinearLayout) dialogView.findViewById(R.id.ll_two_button);
        this.llOneButton = (LinearLayout) dialogView.findViewById(R.id.ll_one_button);
        // The two-button row is the default; withOneButton swaps it for the single OK row.
        this.llOneButton.setVisibility(View.GONE);
        this.viewDivide = dialogView.findViewById(R.id.view_divide);
        this.tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        this.tvOK = (TextView) dialogView.findViewById(R.id.tv_ok);
        // The default cancel action only dismisses; setCancelClick replaces this listener
        // entirely.
        this.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalDialog.this.dismiss();
            }
        });
        // The default OK handler does not dismiss, so callers dismiss from their listener. The two
        // listeners are checked independently, so the edit value and the code value can both be
        // delivered on one tap.
        this.tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NormalDialog.this.listener != null) {
                    listener.okEditClick(etInput.getText().toString().trim());
                }
                if (codeClickListener != null) {
                    codeClickListener.okEditClick(etCode.getText().toString().trim());
                }
            }
        });
        this.tvEditTip = (TextView) dialogView.findViewById(R.id.tv_edit_tip);
        this.etInput = (EditText) dialogView.findViewById(R.id.et_input);
        this.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks only after the one-argument withEditRegix has run. Text already present
                // when checking was turned on is not checked until it changes.
                if (NormalDialog.this.isWatch) {
                    // Input that passes AppUtil.judgeData against regix is drawn dark gray and
                    // enables OK. Failing input takes errorColor and disables OK, so OK can be
                    // pressed only with passing text.
                    etInput.setTextColor(AppUtil.judgeData(s.toString().trim(), regix) ? Color.parseColor("#333333") : errorColor);
                    tvOK.setEnabled(AppUtil.judgeData(s.toString().trim(), regix));
                }
            }
        });
        this.llEdit = (LinearLayout) dialogView.findViewById(R.id.ll_edit);
        // The edit and SMS sections start hidden, leaving only the content text until a withShow
        // method switches sections.
        this.llEdit.setVisibility(View.GONE);
        this.tvOneOk = (TextView) dialogView.findViewById(R.id.tv_one_ok);
        this.llSms = (LinearLayout) dialogView.findViewById(R.id.ll_sms);
        this.llSms.setVisibility(View.GONE);
        this.btnClock = (Button) dialogView.findViewById(R.id.btn_clock);
        // Starts disabled, and only the timer's onFinish enables it, so a new code can be
        // requested only after a countdown ends.
        this.btnClock.setEnabled(false);
        this.etCode = (EditText) dialogView.findViewById(R.id.et_code);
        this.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables OK once the trimmed code has at least two characters: "7" keeps OK
                // disabled and "72" enables it. This runs on every etCode change, regardless of
                // isWatch.
                NormalDialog.this.tvOK.setEnabled((s.toString()).trim().length() > 1);
            }
        });
        this.btnClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies the caller; to lock the button again after sending a code, the
                // caller calls startTimer.
                if (codeListener != null) {
                    codeListener.getCode();
                }
            }
        });
        this.tvSmsTip = (TextView) dialogView.findViewById(R.id.tv_sms_tip);
        this.smsEtFl = (FrameLayout) dialogView.findViewById(R.id.smsEtFl);
        this.tvInputTip = (TextView) dialogView.findViewById(R.id.tv_input_tip);
    }

    public NormalDialog withEditText(String content) {
        this.etInput.setText(content);
        // Moves the cursor to the end of the given text; content must not be null, because its
        // length is read here.
        this.etInput.setSelection(content.length());
        return this;
    }

    /**
     * 设置输入框输入格式监控
     *
     * @param regix
     * @return
     */
    public NormalDialog withEditRegix(String regix) {
        // Turns checking on and gives OK the selector background so its disabled state is visible.
        // OK stays disabled until the first edit that passes the pattern.
        isWatch = true;
        this.tvOK.setBackgroundResource(R.drawable.selector_dialog_ok);
        this.tvOK.setEnabled(false);
        // 默认失败颜色
        return withEditRegix(regix, errorColor);
    }


    /**
     * 设置输入格式监控和失败颜色
     *
     * @param regix
     * @return
     */
    public NormalDialog withEditRegix(String regix, int errorColor) {
        // The new color and pattern take effect on the next text change; nothing is re-checked
        // here.
        this.errorColor = errorColor;
        this.regix = regix;
        return this;
    }

    public NormalDialog withEditDigit(String digits) {
        // Restricts typed characters to those in digits; for example "0123456789." allows only
        // digits and a point.
        this.etInput.setKeyListener(DigitsKeyListener.getInstance(digits));
        return this;
    }

    public NormalDialog withShowEdit() {
        return withShowEdit("");
    }



    public NormalDialog addEditWatch(TextWatcher textWatcher){
        this.etInput.addTextChangedListener(textWatcher);
        return this;
    }



    public EditText getEdit() {
        return etInput;
    }

    public NormalDialog withShowEdit(String tip) {
        // Switches to the single-input section and hides the content text and the SMS section; an
        // empty tip hides the tip label.
        this.llEdit.setVisibility(View.VISIBLE);
        this.tvContent.setVisibility(View.GONE);
        this.llSms.setVisibility(View.GONE);

        this.tvEditTip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        this.tvEditTip.setText(tip);
        this.animateType = null;
        return this;
    }

    /**
     * Counts down 60 seconds in 1 second ticks. The label uses integer division, so 42500 ms
     * remaining shows 剩余42s. On finish it re-enables the code button and the code field and
     * restores the button label.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnClock.setText("剩余" + millisUntilFinished / 1000 + "s");

        }

        @Override
        public void onFinish() {
            btnClock.setEnabled(true);
            etCode.setEnabled(true);
            btnClock.setText("获取验证码");
        }
    };
    private String regix;

    /**
     * Shows the SMS section with OK disabled until etCode holds two characters, and starts the
     * countdown at once. btnClock is already disabled from initView, so it unlocks when the timer
     * finishes.
     */
    public NormalDialog withShowSMS() {
        this.llEdit.setVisibility(View.GONE);
        this.tvContent.setVisibility(View.GONE);
        this.llSms.setVisibility(View.VISIBLE);
        this.animateType = null;
        this.tvOK.setBackgroundResource(R.drawable.selector_dialog_ok);
        this.tvOK.setEnabled(false);
        timer.start();
        return this;
    }

    /**
     * Changes only the tip text, leaving its visibility and color as they were.
     */
    public NormalDialog withSmsTip(String content) {
        this.tvSmsTip.setText(content);
        return this;
    }

    /**
     * Turns the SMS section into a colored message: the section is made visible, but the code
     * input frame and the divider are hidden.
     */
    public NormalDialog withSmsTip(String content, int color) {
        this.tvSmsTip.setText(content);
        this.llSms.setVisibility(View.VISIBLE);
        this.smsEtFl.setVisibility(View.GONE);
        this.viewDivide.setVisibility(View.GONE);
        this.tvSmsTip.setTextColor(color);
        return this;
    }

    /**
     * 过程验证码输入框提示
     *
     * @param content
     */
    public NormalDialog withInputTip(String content) {
        // Makes the tip visible on first use; nothing in this class hides it again.
        this.tvInputTip.setVisibility(View.VISIBLE);
        this.tvInputTip.setText(content);
        return this;
    }


    /**
     * 过程输入框输入类型
     *
     * @param inputType
     */
    public NormalDialog withEditInputType(int inputType) {
        this.etInput.setInputType(inputType);
        return this;
    }

    /**
     * 过程输入框提示文字
     *
     * @param content
     */
    public NormalDialog withEditHint(String content) {
        this.etInput.setHint(content);
        return this;
    }

    /**
     * 过程输入框输入限制
     *
     * @param length
     */
    public NormalDialog withEditLenght(int length) {
        // Replaces all existing input filters on etInput with a single length cap, so any earlier
        // filters are dropped.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(length)};
        this.etInput.setFilters(filters);
        return this;
    }

    /**
     * Locks the code button and starts the 60 second countdown, for use after codeListener has
     * requested a code.
     */
    public void startTimer() {
        btnClock.setEnabled(false);
        timer.start();
    }

    public NormalDialog setOkClick(View.OnClickListener onClickListener) {
        return setOkClick("", onClickListener);
    }

    public NormalDialog setOkClick(String text, View.OnClickListener onClickListener) {
        // An empty or null label falls back to 确定. The same listener goes on both OK buttons, so
        // it works in either button layout. It replaces the default handler, so
        // OkEditClickListener and OKCodeClickListener are no longer called.
        this.tvOK.setText(TextUtils.isEmpty(text) ? "确定" : text);
        this.tvOK.setOnClickListener(onClickListener);
        this.tvOneOk.setText(TextUtils.isEmpty(text) ? "确定" : text);
        this.tvOneOk.setOnClickListener(onClickListener);
        return this;
    }

    public NormalDialog setOkEditClick(OkEditClickListener onClickListener) {
        return setOkEditClick("", onClickListener);
    }

    //验证码点击事件 用来获取验证码
    //设置监听器
    public NormalDialog setCodeClick(getCodeListener codeListener) {
        this.codeListener = codeListener;
        return this;
    }

    /**
     * Takes effect only while the default OK handler is still in place.
     */
    public NormalDialog setOkCodeClick(OKCodeClickListener onClickListener) {
        this.codeClickListener = onClickListener;
        return this;
    }

    /**
     * Relabels only tvOK, not the one-button row, and keeps the default handler that reads
     * etInput.
     */
    public NormalDialog setOkEditClick(String text, OkEditClickListener onClickListener) {
        this.tvOK.setText(TextUtils.isEmpty(text) ? "确定" : text);
        this.listener = onClickListener;
        return this;
    }

    public NormalDialog setCancelClick(View.OnClickListener onClickListener) {
        return setCancelClick("", onClickListener);
    }

    public NormalDialog setCancelClick(String text, View.OnClickListener onClickListener) {
        // Replaces the default dismiss, so the given listener must close the dialog itself if that
        // is wanted.
        this.tvCancel.setText(TextUtils.isEmpty(text) ? "取消" : text);
        this.tvCancel.setOnClickListener(onClickListener);
        return this;
    }

    public NormalDialog withOneButton() {
        this.llOneButton.setVisibility(View.VISIBLE);
        this.llTwoButton.setVisibility(View.GONE);
        // Color 0 is fully transparent, so the divider disappears without any change to the
        // layout.
        viewDivide.setBackgroundColor(0);
        this.animateType = null;
        return this;
    }


    public NormalDialog withContentTab(String content) {
        // Prepends a two-character prefix drawn in transparent color to imitate a first-line
        // indent; the span covers indices 0 to 2, exactly the prefix.
        SpannableStringBuilder spannable = new SpannableStringBuilder("缩进" + content);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.TRANSPARENT);
        spannable.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.tvContent.setText(spannable);
        return this;
    }

    public NormalDialog withContentCenter(String content) {
        // Centers the text; the gravity stays for content set later through other methods.
        this.tvContent.setGravity(Gravity.CENTER);
        this.tvContent.setText(content);
        return this;
    }

    public NormalDialog withContentColor(int color) {
        this.tvContent.setTextColor(color);
        return this;
    }

    public NormalDialog withTitle(String title) {
        this.tvTitle.setText(title);
        return this;
    }

    public NormalDialog withTitleVisibility(boolean visibility) {
        this.tvTitle.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalDialog withTitleColor(int color) {
        this.tvTitle.setTextColor(color);
        return this;
    }

    public NormalDialog withTitleBold() {


        this.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return this;
    }

    public NormalDialog withTitleSize(int type, int size) {
        // type is a TypedValue unit such as COMPLEX_UNIT_SP, and size is given in that unit.
        this.tvTitle.setTextSize(type, size);
        return this;
    }

    @Override
    public void show() {
        super.show();
    }
}
