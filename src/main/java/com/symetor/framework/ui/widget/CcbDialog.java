/*
 * Builds and shows modal dialogs from a shared set of layouts. Most show methods work the same
 * way: they create an AlertDialog with the Ccb_Theme_Dialog style, return early when the Activity
 * is finishing, and show the dialog. They then replace its window content with an inflated layout
 * of x950 width. Optional texts decide which title, content, consult and button views stay
 * visible, and button clicks are forwarded, with the dialog and sometimes an input view, to
 * caller-supplied delegate interfaces. Most variants then post a runnable that picks a compact or
 * capped scrolling height once the text is laid out. A static tap counter driven by a static
 * Handler lets repeated taps on the timeout dialog's warning icon open a local check page.
 */
package com.symetor.framework.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.common.log.MbsLogManager;
import com.symetor.common.param.CommonParam;
import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.config.CcbGlobal;
import com.symetor.framework.transaction.RunUiThreadResultListener;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.util.CcbUtils;
import com.symetor.framework.util.UiTool;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members. Every show method creates, shows and changes views directly, so calls
 * are expected on the UI thread.
 */
public class CcbDialog {

    /**
     * Measures the view with both dimensions UNSPECIFIED, so the size argument is ignored and the
     * view reports the height its content wants. Nothing is returned; callers read the result
     * later through getMeasuredHeight. Each content dialog runs it on the scroll view, the content
     * layout and the text views before posting its height adjustment.
     */
    private static void getViewHeight(int height, View view) {

        view.measure(View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * Holds the number of recent taps on the warning icon in the timeout dialog. It is written by
     * mDelayHandler's messages and by the reset when a new icon is added, and read in the icon's
     * click handler. Because it is volatile, each write is visible to the thread that reads it.
     */
    private static volatile int count = 0;

    /**
     * These are distinct message codes for mDelayHandler. MSG_RESET clears the tap count, and
     * MSG_COUNT increments it and restarts the one-second reset timer.
     */
    private static final int MSG_RESET = 0xFF00;
    private static final int MSG_COUNT = 0xFF01;
    /**
     * The Handler is created without a Looper argument, so it binds to the Looper of the thread
     * that initializes the class. It lives as long as the class. A run of taps keeps pushing the
     * reset back, and a gap of 1000 ms with no tap lets MSG_RESET set count back to zero.
     */
    private static Handler mDelayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RESET:
                    count = 0;
                    break;
                case MSG_COUNT:
                    // The pending reset is removed first, so only the latest tap's timer survives.
                    // Without this, an earlier tap's reset could clear the count in the middle of
                    // a quick series.
                    removeMessages(MSG_RESET);
                    count++;
                    // The reset is scheduled 1000 ms after this tap. With taps at 0 ms, 400 ms and
                    // 800 ms, the first two raise count to 2 and the third finds it at 2. With a
                    // 1.2 s gap between taps, MSG_RESET fires in between and the series starts
                    // over.
                    sendEmptyMessageDelayed(MSG_RESET, 1000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows a non-cancelable error dialog for a failed transaction. When content or consult is
     * empty and mException is given, the message and code of mException fill them in. With
     * showWarnIcon, a network-state icon is added above the text, and quick repeated taps on it
     * open a local check page through an ACTION_VIEW intent. The button handlers pass the dialog
     * to the delegates and do not dismiss it themselves.
     */
    public static void showConnectionTimeoutDialog(final Context context, String title, String content,
                                                   String consult, TransactionException mException, boolean showWarnIcon,
                                                   String leftButtonText, OnClickListenerDelegate leftButtonListener,
                                                   String rightButtonText, OnClickListenerDelegate rightButtonListener) {

        final Dialog dlg = new AlertDialog.Builder(context, R.style.Ccb_Theme_Dialog).create();
        // context must be an Activity because of the cast. When context is null or the Activity is
        // finishing, the method returns and nothing is shown.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        // The dialog is shown first and only then sized and given its custom content through its
        // window, so the inflated layout replaces the AlertDialog's default content.
        dlg.show();
        View view = LayoutInflater.from(context).inflate(R.layout.ccb_dialog_layout, null);
        dlg.setCancelable(false);
        // Sets the window width to the x950 dimension, truncating the float from getDimension to
        // whole pixels, and lets the height follow the content.
        dlg.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.x950), WindowManager.LayoutParams.WRAP_CONTENT);
        // The content view fills the window width and is centred horizontally.
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pa.gravity = Gravity.CENTER_HORIZONTAL;
        dlg.getWindow().setContentView(view, pa);

        // Both views are final so the runnable posted at the end can still reach them after this
        // method returns.
        final CcbScrollView scrollView = (CcbScrollView) view.findViewById(R.id.dialog_content_scroll);
        final CcbLinearLayout ll = (CcbLinearLayout) view.findViewById(R.id.dialog_content_layout);

        if (showWarnIcon) {
            // Resets the tap counter for this new icon, so taps left over from an earlier dialog
            // do not count toward the three.
            count = 0;
            View firstView = LayoutInflater.from(context).inflate(R.layout.icon_layout_warn, null);
            CcbImageView imageView = (CcbImageView) firstView.findViewById(R.id.iv_warn_icon);
            // Uses logo_exception when CcbUtils.isMobile or CcbUtils.isWIFI returns true for
            // CcbActivityManager's top activity, and logo_disconnect otherwise. The check runs
            // once, while the dialog is built, and is not updated later.
            imageView.setImageResource(CcbUtils.isMobile(CcbActivityManager.getInstance().getTopActivity())
                    || CcbUtils.isWIFI(CcbActivityManager.getInstance().getTopActivity())
                    ? R.drawable.logo_exception : R.drawable.logo_disconnect);
            LinearLayout.LayoutParams firstViewLayoutParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            firstViewLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
            firstViewLayoutParam.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.y50);
            // The icon is inserted at index 0 so it comes before the views already in ll. A bottom
            // margin of y50 separates it from them.
            ll.addView(firstView, 0, firstViewLayoutParam);
            // Taps are counted through mDelayHandler, not by changing count here. A tap that finds
            // count at 2 opens the page and posts MSG_RESET; any other tap posts MSG_COUNT. Since
            // count only changes when the handler runs a message, each tap is judged by the count
            // left by the last handled message.
            firstView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 连续点击图标三次后打开本地检测页面
                    if (count == 2) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The URI defaults to CcbGlobal.LOCAL_CHECK_URL. It is replaced only when
                        // the parameter stored under CcbGlobal.COMMON_LOCAL_CHECK_URL parses as a
                        // JSON object whose "result" string is non-empty.
                        Uri uri = Uri.parse(CcbGlobal.LOCAL_CHECK_URL);
                        try {
                            String param = CommonParam.getParamValue(CcbGlobal.COMMON_LOCAL_CHECK_URL);
                            JsonObject result = new JsonParser().parse(param).getAsJsonObject();
                            param = result.get("result").getAsString();
                            if (!TextUtils.isEmpty(param)) {
                                uri = Uri.parse(param);
                                MbsLogManager.logD("========" + uri.toString());
                            }
                        } catch (Exception e) {
                            // Any failure while reading or parsing the parameter is logged and
                            // leaves the default URI in place. This includes a missing "result"
                            // key, which makes getAsString fail on null.
                            MbsLogManager.logE(e.toString());
                        }
                        intent.setData(uri);
                        // The page is opened from the dialog's own context. The dialog stays open
                        // behind it.
                        context.startActivity(intent);
                        // Clears the counter after opening, so another three taps are needed to
                        // open the page again.
                        mDelayHandler.sendEmptyMessage(MSG_RESET);
                    } else {
                        mDelayHandler.sendEmptyMessage(MSG_COUNT);
                    }
                }
            });
            imageView.setGeneralSkin(true);
        }

        final View dialogSpacing = (CcbView) view.findViewById(R.id.dialog_spacing);
        TextView tv_dlg_title = (CcbTextView) view.findViewById(R.id.tv_dlg_title);
        // An empty or null title hides the title view instead of leaving a blank row.
        if (!TextUtils.isEmpty(title)) {
            tv_dlg_title.setText(title);
        } else {
            tv_dlg_title.setVisibility(View.GONE);
        }

        final TextView tv_dlg_content = (CcbTextView) view.findViewById(R.id.tv_dlg_content);
        // The exception message is used only when no content was passed; an explicit content
        // string wins even if an exception is also given. If both are empty, the content view is
        // hidden.
        if (TextUtils.isEmpty(content) && mException != null) {
            content = mException.getMessage();
        }
        if (!TextUtils.isEmpty(content)) {
            tv_dlg_content.setText(content);
            tv_dlg_content.setVisibility(View.VISIBLE);
        } else {
            tv_dlg_content.setVisibility(View.GONE);
        }

        TextView tv_dlg_consult = (CcbTextView) view.findViewById(R.id.tv_dlg_consult);
        LinearLayout dslConsLaout = (CcbLinearLayout) view.findViewById(R.id.dialog_consult);
        // Same fallback for the consult row, which takes the exception's code. When nothing
        // remains, the whole consult layout is hidden, not only its text.
        if (TextUtils.isEmpty(consult) && mException != null) {
            consult = mException.getCode();
        }
        if (!TextUtils.isEmpty(consult)) {
            tv_dlg_consult.setText(consult);
            dslConsLaout.setVisibility(View.VISIBLE);
        } else {
            dslConsLaout.setVisibility(View.GONE);
        }
        TextView dlg_left_tv = (CcbTextView) view.findViewById(R.id.dlg_left_tv);
        if (!TextUtils.isEmpty(leftButtonText)) {
            dlg_left_tv.setText(leftButtonText);
            dlg_left_tv.setVisibility(View.VISIBLE);
            // Without a delegate the button is still shown, but its clicks do nothing. A delegate
            // that wants the dialog closed must dismiss the dialog it receives, because this
            // handler does not.
            if (leftButtonListener != null) {
                final OnClickListenerDelegate delegate = leftButtonListener;
                dlg_left_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_left_tv.setVisibility(View.GONE);
        }
        TextView dlg_right_tv = (CcbTextView) view.findViewById(R.id.dlg_right_tv);
        if (!TextUtils.isEmpty(rightButtonText)) {
            dlg_right_tv.setText(rightButtonText);
            dlg_right_tv.setVisibility(View.VISIBLE);
            if (rightButtonListener != null) {
                final OnClickListenerDelegate delegate = rightButtonListener;
                dlg_right_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_right_tv.setVisibility(View.GONE);
        }
        // The spacing view between the two buttons is shown only when both button texts are
        // non-empty. With just a right text, for example, it is hidden.
        if (!TextUtils.isEmpty(rightButtonText) && !TextUtils.isEmpty(leftButtonText)) {
            dialogSpacing.setVisibility(View.VISIBLE);
        } else {
            dialogSpacing.setVisibility(View.GONE);
        }
        // From API 21 (Lollipop) on, the content text gets a bottom padding of y22; older versions
        // get none. Left, top and right padding keep the values from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), (int) context.getResources().getDimension(R.dimen.y22));
        } else {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), 0);
        }
        // Pre-measures the scroll view, the content layout and the text with unconstrained specs.
        // This gives ll a measured height before the runnable below compares it with the y892 cap.
        getViewHeight(0, scrollView);
        getViewHeight(0, ll);
        getViewHeight(0, tv_dlg_content);

        // consult may have been replaced by the exception code above, so it is copied to a final
        // variable that the anonymous runnable can capture.
        final String finalConsult = consult;
        // The work is posted to the content view so it runs later on the UI thread, after layout.
        // By then getLineCount reflects how the text has wrapped at the dialog's width.
        tv_dlg_content.post(new Runnable() {

            @Override
            public void run() {
                int line = tv_dlg_content.getLineCount();

                int height = ll.getMeasuredHeight();

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // A single line with no consult row gets the compact form: centred text, y33 top
                // padding on ll, and a fixed scroll height of y173. Every other case uses
                // left-aligned text and a scroll height based on the content.
                if (line == 1 && TextUtils.isEmpty(finalConsult)) {
                    tv_dlg_content.setGravity(Gravity.CENTER);
                    ll.setPadding(0, (int) context.getResources().getDimension(R.dimen.y33), 0, 0);
                    params.height = (int) context.getResources().getDimension(R.dimen.y173);
                } else {
                    // The scroll height follows ll's measured height, capped at y892. If y892
                    // resolves to 892 px, content measuring 500 px keeps 500, and content
                    // measuring 1,300 px is limited to 892.
                    params.height = height > context.getResources().getDimension(R.dimen.y892) ?
                            (int) context.getResources().getDimension(R.dimen.y892) : ll.getMeasuredHeight();
                    tv_dlg_content.setGravity(Gravity.LEFT);
                    ll.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.y36));
                }
                // Setting the params back requests a new layout with the chosen height. Changing
                // params.height alone would not request one.
                scrollView.setLayoutParams(params);
            }
        });
    }

    /**
     * Two-button dialog without a consult row. It forwards with consult set to null, and through
     * the next overload the dialog ignores back presses and outside touches.
     */
    public static void showDialog(Context context, String title, String content, String leftButtonText,
                                  OnClickListenerDelegate leftButtonListener, String rightButtonText,
                                  OnClickListenerDelegate rightButtonListener) {

        showDialog(context, title, content, null, leftButtonText, leftButtonListener,
                rightButtonText, rightButtonListener);

    }

    /**
     * Forwards to the consult overload with consult set to null, giving the same dialog as the
     * seven-argument showDialog.
     */
    public static void showDlg(Context context, String title, String content, Drawable icon, Boolean isWarning,
                               String leftButtonText, OnClickListenerDelegate leftButtonListener,
                               String rightButtonText, OnClickListenerDelegate rightButtonListener) {

        showDialog(context, title, content, null, leftButtonText, leftButtonListener,
                rightButtonText, rightButtonListener);

    }

    /**
     * Same as the seven-argument form, but flag decides whether back presses and outside touches
     * cancel the dialog.
     */
    public static void showDialog(Context context, String title, String content, String leftButtonText,
                                  OnClickListenerDelegate leftButtonListener, String rightButtonText,
                                  OnClickListenerDelegate rightButtonListener, boolean flag) {

        showDialog(context, title, content, null, leftButtonText, leftButtonListener,
                rightButtonText, rightButtonListener, flag);
    }

    /**
     * Defaults flag to false, so back presses and outside touches do not close the dialog.
     */
    public static void showDialog(Context context, String title, String content, String consult,
                                  String leftButtonText, OnClickListenerDelegate leftButtonListener,
                                  String rightButtonText, OnClickListenerDelegate rightButtonListener) {

        showDialog(context, title, content, consult, leftButtonText, leftButtonListener,
                rightButtonText, rightButtonListener, false);
    }

    /**
     * Main two-button dialog. It uses the same layout, width and height rules as the timeout
     * dialog, without the exception fallbacks or the warning icon, and passes flag to
     * setCancelable.
     */
    public static void showDialog(Context context, String title, String content, String consult,
                                  String leftButtonText, OnClickListenerDelegate leftButtonListener,
                                  String rightButtonText, OnClickListenerDelegate rightButtonListener, boolean flag) {

        final Dialog dlg = new AlertDialog.Builder(context, R.style.Ccb_Theme_Dialog).create();
        // context must be an Activity because of the cast. Nothing is shown when it is null or
        // finishing.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        dlg.show();
        View view = LayoutInflater.from(context).inflate(R.layout.ccb_dialog_layout, null);
        // When flag is true, back presses and outside touches cancel the dialog. When false, the
        // dialog stays until something dismisses it.
        dlg.setCancelable(flag);
        dlg.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.x950), WindowManager.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pa.gravity = Gravity.CENTER_HORIZONTAL;
        // The dialog is already showing, so the inflated layout replaces its default content and
        // the width of x950 applies to the visible window.
        dlg.getWindow().setContentView(view, pa);
        final CcbScrollView scrollView = (CcbScrollView) view.findViewById(R.id.dialog_content_scroll);
        final CcbLinearLayout ll = (CcbLinearLayout) view.findViewById(R.id.dialog_content_layout);
        final View dialogSpacing = (CcbView) view.findViewById(R.id.dialog_spacing);
        TextView tv_dlg_title = (CcbTextView) view.findViewById(R.id.tv_dlg_title);
        if (!TextUtils.isEmpty(title)) {
            tv_dlg_title.setText(title);
        } else {
            tv_dlg_title.setVisibility(View.GONE);
        }

        final TextView tv_dlg_content = (CcbTextView) view.findViewById(R.id.tv_dlg_content);
        // An empty content hides the text view. The posted runnable still runs against it.
        if (!TextUtils.isEmpty(content)) {
            tv_dlg_content.setText(content);
            tv_dlg_content.setVisibility(View.VISIBLE);
        } else {
            tv_dlg_content.setVisibility(View.GONE);
        }

        TextView tv_dlg_consult = (CcbTextView) view.findViewById(R.id.tv_dlg_consult);
        LinearLayout dslConsLaout = (CcbLinearLayout) view.findViewById(R.id.dialog_consult);
        // The consult row appears only with a non-empty consult. A consult also prevents the
        // compact single-line form in the runnable below, even when the content fits on one line.
        if (!TextUtils.isEmpty(consult)) {
            tv_dlg_consult.setText(consult);
            dslConsLaout.setVisibility(View.VISIBLE);
        } else {
            dslConsLaout.setVisibility(View.GONE);
        }
        CcbTextView dlg_left_tv = (CcbTextView) view.findViewById(R.id.dlg_left_tv);
        if (!TextUtils.isEmpty(leftButtonText)) {
            dlg_left_tv.setText(leftButtonText);
            dlg_left_tv.setVisibility(View.VISIBLE);
            // Clicks reach the delegate with this dialog. The handler never dismisses, so the
            // delegate decides whether the dialog closes.
            if (leftButtonListener != null) {
                final OnClickListenerDelegate delegate = leftButtonListener;
                dlg_left_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_left_tv.setVisibility(View.GONE);
        }
        CcbTextView dlg_right_tv = (CcbTextView) view.findViewById(R.id.dlg_right_tv);
        if (!TextUtils.isEmpty(rightButtonText)) {
            dlg_right_tv.setText(rightButtonText);
            dlg_right_tv.setVisibility(View.VISIBLE);
            if (rightButtonListener != null) {
                final OnClickListenerDelegate delegate = rightButtonListener;
                dlg_right_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_right_tv.setVisibility(View.GONE);
        }
        // The spacing between the buttons shows only when both texts are present.
        if (!TextUtils.isEmpty(rightButtonText) && !TextUtils.isEmpty(leftButtonText)) {
            dialogSpacing.setVisibility(View.VISIBLE);
        } else {
            dialogSpacing.setVisibility(View.GONE);
        }
        // API 21 and later get a y22 bottom padding on the content; older versions get zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), (int) context.getResources().getDimension(R.dimen.y22));
        } else {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), 0);
        }
        // Unconstrained measurement, so ll has a measured height for the cap comparison in the
        // runnable.
        getViewHeight(0, scrollView);
        getViewHeight(0, ll);
        getViewHeight(0, tv_dlg_content);

        // Runs after layout, so the line count reflects how the text has wrapped.
        tv_dlg_content.post(new Runnable() {

            @Override
            public void run() {
                int line = tv_dlg_content.getLineCount();
                int height = ll.getMeasuredHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // One line and no consult gives centred text, y33 top padding and a fixed y173
                // scroll height. Otherwise the text is left-aligned, ll gets y36 bottom padding,
                // and the scroll height is ll's measured height capped at y892.
                if (line == 1 && TextUtils.isEmpty(consult)) {
                    tv_dlg_content.setGravity(Gravity.CENTER);
                    ll.setPadding(0, (int) context.getResources().getDimension(R.dimen.y33), 0, 0);
                    params.height = (int) context.getResources().getDimension(R.dimen.y173);
                } else {
                    params.height = height > context.getResources().getDimension(R.dimen.y892) ?
                            (int) context.getResources().getDimension(R.dimen.y892) : ll.getMeasuredHeight();
                    tv_dlg_content.setGravity(Gravity.LEFT);
                    ll.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.y36));
                }
                // Reassigning the params requests layout with the new height.
                scrollView.setLayoutParams(params);
            }
        });
    }

    /**
     * 可设置对话框消失dismiss监听
     */
    public static void showDialog(Context context, String title, String content, String consult,
                                  String leftButtonText, OnClickListenerDelegate leftButtonListener,
                                  String rightButtonText, OnClickListenerDelegate rightButtonListener, boolean flag, DialogInterface.OnDismissListener onDismissListener) {
        // Same dialog as the flag overload, plus an optional dismiss listener. The listener is
        // attached before show, so it fires on later dismissals, whether from a delegate or from a
        // cancel when flag is true.
        final Dialog dlg = new AlertDialog.Builder(context, R.style.Ccb_Theme_Dialog).create();
        if (onDismissListener != null) {
            dlg.setOnDismissListener(onDismissListener);
        }
        // context must be an Activity. When it is null or finishing, the method returns without
        // showing.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        dlg.show();
        View view = LayoutInflater.from(context).inflate(R.layout.ccb_dialog_layout, null);
        // flag controls whether back presses and outside touches cancel the dialog, which also
        // triggers the dismiss listener.
        dlg.setCancelable(flag);
        dlg.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.x950), WindowManager.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pa.gravity = Gravity.CENTER_HORIZONTAL;
        // The custom layout replaces the shown dialog's default content.
        dlg.getWindow().setContentView(view, pa);
        final CcbScrollView scrollView = (CcbScrollView) view.findViewById(R.id.dialog_content_scroll);
        final CcbLinearLayout ll = (CcbLinearLayout) view.findViewById(R.id.dialog_content_layout);

        final View dialogSpacing = (CcbView) view.findViewById(R.id.dialog_spacing);
        TextView tv_dlg_title = (CcbTextView) view.findViewById(R.id.tv_dlg_title);
        if (!TextUtils.isEmpty(title)) {
            tv_dlg_title.setText(title);
        } else {
            tv_dlg_title.setVisibility(View.GONE);
        }

        final TextView tv_dlg_content = (CcbTextView) view.findViewById(R.id.tv_dlg_content);
        // An empty content hides the text view.
        if (!TextUtils.isEmpty(content)) {
            tv_dlg_content.setText(content);
            tv_dlg_content.setVisibility(View.VISIBLE);
        } else {
            tv_dlg_content.setVisibility(View.GONE);
        }

        TextView tv_dlg_consult = (CcbTextView) view.findViewById(R.id.tv_dlg_consult);
        LinearLayout dslConsLaout = (CcbLinearLayout) view.findViewById(R.id.dialog_consult);
        // A non-empty consult shows its row and keeps the runnable out of the compact form.
        if (!TextUtils.isEmpty(consult)) {
            tv_dlg_consult.setText(consult);
            dslConsLaout.setVisibility(View.VISIBLE);
        } else {
            dslConsLaout.setVisibility(View.GONE);
        }
        CcbTextView dlg_left_tv = (CcbTextView) view.findViewById(R.id.dlg_left_tv);
        if (!TextUtils.isEmpty(leftButtonText)) {
            dlg_left_tv.setText(leftButtonText);
            dlg_left_tv.setVisibility(View.VISIBLE);
            // The delegate gets the dialog and must dismiss it if it should close; the handler
            // does not.
            if (leftButtonListener != null) {
                final OnClickListenerDelegate delegate = leftButtonListener;
                dlg_left_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_left_tv.setVisibility(View.GONE);
        }
        CcbTextView dlg_right_tv = (CcbTextView) view.findViewById(R.id.dlg_right_tv);
        if (!TextUtils.isEmpty(rightButtonText)) {
            dlg_right_tv.setText(rightButtonText);
            dlg_right_tv.setVisibility(View.VISIBLE);
            if (rightButtonListener != null) {
                final OnClickListenerDelegate delegate = rightButtonListener;
                dlg_right_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_right_tv.setVisibility(View.GONE);
        }
        // Spacing is shown only when both buttons have text.
        if (!TextUtils.isEmpty(rightButtonText) && !TextUtils.isEmpty(leftButtonText)) {
            dialogSpacing.setVisibility(View.VISIBLE);
        } else {
            dialogSpacing.setVisibility(View.GONE);
        }
        // Bottom padding y22 from API 21 on, zero before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), (int) context.getResources().getDimension(R.dimen.y22));
        } else {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), 0);
        }
        // Pre-measure so ll's measured height exists for the cap check.
        getViewHeight(0, scrollView);
        getViewHeight(0, ll);
        getViewHeight(0, tv_dlg_content);

        // Deferred until after layout so getLineCount is meaningful.
        tv_dlg_content.post(new Runnable() {

            @Override
            public void run() {
                int line = tv_dlg_content.getLineCount();
                int height = ll.getMeasuredHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // Compact form for one line and no consult; otherwise the height of ll is capped
                // at y892 with left-aligned text.
                if (line == 1 && TextUtils.isEmpty(consult)) {
                    tv_dlg_content.setGravity(Gravity.CENTER);
                    ll.setPadding(0, (int) context.getResources().getDimension(R.dimen.y33), 0, 0);
                    params.height = (int) context.getResources().getDimension(R.dimen.y173);
                } else {
                    params.height = height > context.getResources().getDimension(R.dimen.y892) ?
                            (int) context.getResources().getDimension(R.dimen.y892) : ll.getMeasuredHeight();
                    tv_dlg_content.setGravity(Gravity.LEFT);
                    ll.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.y36));
                }
                scrollView.setLayoutParams(params);
            }
        });
    }

    /**
     * Same dialog as the flag overload, plus an optional key listener. An OnKeyListener sees key
     * events such as back before the dialog's own handling, so returning true from it can keep a
     * cancelable dialog open.
     */
    public static void showDialog(Context context, String title, String content, String consult,
                                  String leftButtonText, OnClickListenerDelegate leftButtonListener,
                                  String rightButtonText, OnClickListenerDelegate rightButtonListener, boolean flag, DialogInterface.OnKeyListener listener) {

        final Dialog dlg = new AlertDialog.Builder(context, R.style.Ccb_Theme_Dialog).create();
        // The cast requires an Activity context; nothing is shown when context is null or
        // finishing.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        dlg.show();
        View view = LayoutInflater.from(context).inflate(R.layout.ccb_dialog_layout, null);
        dlg.setCancelable(flag);
        // A null listener leaves the dialog's default key handling in place.
        if (listener != null) dlg.setOnKeyListener(listener);
        dlg.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.x950), WindowManager.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pa.gravity = Gravity.CENTER_HORIZONTAL;
        // The inflated layout replaces the default content of the showing dialog.
        dlg.getWindow().setContentView(view, pa);
        final CcbScrollView scrollView = (CcbScrollView) view.findViewById(R.id.dialog_content_scroll);
        final CcbLinearLayout ll = (CcbLinearLayout) view.findViewById(R.id.dialog_content_layout);

        final View dialogSpacing = (CcbView) view.findViewById(R.id.dialog_spacing);
        TextView tv_dlg_title = (CcbTextView) view.findViewById(R.id.tv_dlg_title);
        if (!TextUtils.isEmpty(title)) {
            tv_dlg_title.setText(title);
        } else {
            tv_dlg_title.setVisibility(View.GONE);
        }

        final TextView tv_dlg_content = (CcbTextView) view.findViewById(R.id.tv_dlg_content);
        if (!TextUtils.isEmpty(content)) {
            tv_dlg_content.setText(content);
            tv_dlg_content.setVisibility(View.VISIBLE);
        } else {
            tv_dlg_content.setVisibility(View.GONE);
        }

        TextView tv_dlg_consult = (CcbTextView) view.findViewById(R.id.tv_dlg_consult);
        LinearLayout dslConsLaout = (CcbLinearLayout) view.findViewById(R.id.dialog_consult);
        // The consult row is shown only with a non-empty consult.
        if (!TextUtils.isEmpty(consult)) {
            tv_dlg_consult.setText(consult);
            dslConsLaout.setVisibility(View.VISIBLE);
        } else {
            dslConsLaout.setVisibility(View.GONE);
        }
        CcbTextView dlg_left_tv = (CcbTextView) view.findViewById(R.id.dlg_left_tv);
        if (!TextUtils.isEmpty(leftButtonText)) {
            dlg_left_tv.setText(leftButtonText);
            dlg_left_tv.setVisibility(View.VISIBLE);
            // Delegates receive the dialog and decide themselves whether to dismiss it.
            if (leftButtonListener != null) {
                final OnClickListenerDelegate delegate = leftButtonListener;
                dlg_left_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_left_tv.setVisibility(View.GONE);
        }
        CcbTextView dlg_right_tv = (CcbTextView) view.findViewById(R.id.dlg_right_tv);
        if (!TextUtils.isEmpty(rightButtonText)) {
            dlg_right_tv.setText(rightButtonText);
            dlg_right_tv.setVisibility(View.VISIBLE);
            if (rightButtonListener != null) {
                final OnClickListenerDelegate delegate = rightButtonListener;
                dlg_right_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_right_tv.setVisibility(View.GONE);
        }
        // The spacing view is visible only when both button texts are non-empty.
        if (!TextUtils.isEmpty(rightButtonText) && !TextUtils.isEmpty(leftButtonText)) {
            dialogSpacing.setVisibility(View.VISIBLE);
        } else {
            dialogSpacing.setVisibility(View.GONE);
        }
        // y22 bottom padding on API 21 and later, zero on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), (int) context.getResources().getDimension(R.dimen.y22));
        } else {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), 0);
        }
        // Unconstrained measurement ahead of the posted height choice.
        getViewHeight(0, scrollView);
        getViewHeight(0, ll);
        getViewHeight(0, tv_dlg_content);

        // Runs after layout so the line count is known.
        tv_dlg_content.post(new Runnable() {

            @Override
            public void run() {
                int line = tv_dlg_content.getLineCount();
                int height = ll.getMeasuredHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // One line without consult gives the compact y173 height; anything else uses ll's
                // height, capped at y892.
                if (line == 1 && TextUtils.isEmpty(consult)) {
                    tv_dlg_content.setGravity(Gravity.CENTER);
                    ll.setPadding(0, (int) context.getResources().getDimension(R.dimen.y33), 0, 0);
                    params.height = (int) context.getResources().getDimension(R.dimen.y173);
                } else {
                    params.height = height > context.getResources().getDimension(R.dimen.y892) ?
                            (int) context.getResources().getDimension(R.dimen.y892) : ll.getMeasuredHeight();
                    tv_dlg_content.setGravity(Gravity.LEFT);
                    ll.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.y36));
                }
                scrollView.setLayoutParams(params);
            }
        });
    }

    /**
     * Three-button variant without a consult row; it forwards with consult set to null.
     */
    public static void showDialogThreeButton(Context context, String title, final String content,
                                             String topButtonText, OnClickListenerDelegate topButtonListener, String middleButtonText,
                                             OnClickListenerDelegate middleButtonListener, String bottomButtonText,
                                             OnClickListenerDelegate bottomButtonListener) {
        showDialogThreeBtn(context, title, content, null, topButtonText, topButtonListener, middleButtonText,
                middleButtonListener, bottomButtonText, bottomButtonListener);
    }

    /**
     * Three buttons (top, middle and bottom) in a separate layout. Each button is shown only with
     * non-empty text and wired only with a non-null delegate, and the dialog is never cancelable.
     */
    public static void showDialogThreeBtn(Context context, String title, final String content, String consult,
                                          String topButtonText, OnClickListenerDelegate topButtonListener, String middleButtonText,
                                          OnClickListenerDelegate middleButtonListener, String bottomButtonText,
                                          OnClickListenerDelegate bottomButtonListener) {

        final Dialog dlg = new AlertDialog.Builder(context, R.style.Ccb_Theme_Dialog).create();
        // context must be an Activity. A null or finishing context returns before anything is
        // shown.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        dlg.show();
        View view = LayoutInflater.from(context).inflate(R.layout.ccb_dialog_layout_three_btn, null);
        // Back presses and outside touches never close this dialog, so at least one delegate
        // should dismiss it.
        dlg.setCancelable(false);
        dlg.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.x950), WindowManager.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pa.gravity = Gravity.CENTER_HORIZONTAL;
        dlg.getWindow().setContentView(view, pa);
        final CcbScrollView scrollView = (CcbScrollView) view.findViewById(R.id.dialog_content_scroll);
        final CcbLinearLayout ll = (CcbLinearLayout) view.findViewById(R.id.dialog_content_layout);
        final CcbView dialogSpacing = (CcbView) view.findViewById(R.id.dialog_spacing);
        final CcbView dialogSpacing2 = (CcbView) view.findViewById(R.id.dialog_spacing2);
        CcbTextView tv_dlg_title = (CcbTextView) view.findViewById(R.id.tv_dlg_title);
        if (!TextUtils.isEmpty(title)) {
            tv_dlg_title.setText(title);
        } else {
            tv_dlg_title.setVisibility(View.GONE);
        }

        final CcbTextView tv_dlg_content = (CcbTextView) view.findViewById(R.id.tv_dlg_content);
        if (!TextUtils.isEmpty(content)) {
            tv_dlg_content.setText(content);
            tv_dlg_content.setVisibility(View.VISIBLE);
        } else {
            tv_dlg_content.setVisibility(View.GONE);
        }

        CcbTextView tv_dlg_consult = (CcbTextView) view.findViewById(R.id.tv_dlg_consult);
        LinearLayout dslConsLaout = (CcbLinearLayout) view.findViewById(R.id.dialog_consult);
        if (!TextUtils.isEmpty(consult)) {
            tv_dlg_consult.setText(consult);
            dslConsLaout.setVisibility(View.VISIBLE);
        } else {
            dslConsLaout.setVisibility(View.GONE);
        }
        // The three buttons are handled independently, so any subset can appear. With only a
        // middle text, for example, a single button is visible.
        CcbTextView dlg_top_tv = (CcbTextView) view.findViewById(R.id.dlg_top_tv);
        if (!TextUtils.isEmpty(topButtonText)) {
            dlg_top_tv.setText(topButtonText);
            dlg_top_tv.setVisibility(View.VISIBLE);
            if (topButtonListener != null) {
                final OnClickListenerDelegate delegate = topButtonListener;
                dlg_top_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_top_tv.setVisibility(View.GONE);
        }
        CcbTextView dlg_middle_tv = (CcbTextView) view.findViewById(R.id.dlg_middle_tv);
        if (!TextUtils.isEmpty(middleButtonText)) {
            dlg_middle_tv.setText(middleButtonText);
            dlg_middle_tv.setVisibility(View.VISIBLE);
            if (middleButtonListener != null) {
                final OnClickListenerDelegate delegate = middleButtonListener;
                dlg_middle_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_middle_tv.setVisibility(View.GONE);
        }
        CcbTextView dlg_bottom_tv = (CcbTextView) view.findViewById(R.id.dlg_bottom_tv);
        if (!TextUtils.isEmpty(bottomButtonText)) {
            dlg_bottom_tv.setText(bottomButtonText);
            dlg_bottom_tv.setVisibility(View.VISIBLE);
            if (bottomButtonListener != null) {
                final OnClickListenerDelegate delegate = bottomButtonListener;
                dlg_bottom_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_bottom_tv.setVisibility(View.GONE);
        }
        // y22 bottom padding from API 21, none before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), (int) context.getResources().getDimension(R.dimen.y22));
        } else {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), 0);
        }
        // Pre-measure so the runnable can compare ll's height with the y892 cap.
        getViewHeight(0, scrollView);
        getViewHeight(0, ll);
        getViewHeight(0, tv_dlg_content);

        // Posted so the line count is read after layout.
        tv_dlg_content.post(new Runnable() {

            @Override
            public void run() {
                int line = tv_dlg_content.getLineCount();
                int height = ll.getMeasuredHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // The compact form requires one line and no consult. Otherwise the scroll height
                // is ll's measured height, capped at y892.
                if (line == 1 && TextUtils.isEmpty(consult)) {
                    // 单行文字
                    tv_dlg_content.setGravity(Gravity.CENTER);
                    params.height = (int) context.getResources().getDimension(R.dimen.y173);
                    ll.setPadding(0, (int) context.getResources().getDimension(R.dimen.y33), 0, 0);
                } else {
                    // 多行文字
                    params.height = height > context.getResources().getDimension(R.dimen.y892) ?
                            (int) context.getResources().getDimension(R.dimen.y892) : ll.getMeasuredHeight();
                    tv_dlg_content.setGravity(Gravity.LEFT);
                    ll.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.y36));
                }
                scrollView.setLayoutParams(params);
            }
        });

    }

    /**
     * Dialog with a single text input. Both delegates receive the dialog and the EditText, so they
     * can read what was typed; nothing here reads or clears it. The dialog is never cancelable,
     * and unlike the content dialogs it has no posted height adjustment.
     */
    public static void showDialogWithEditText(Context context, String title, String leftButtonText,
                                              OnClickListenerDelegateWithEditText leftButtonListener, String rightButtonText,
                                              OnClickListenerDelegateWithEditText rightButtonListener, boolean isNeedPop) {

        final Dialog dlg = new AlertDialog.Builder(context, R.style.Ccb_Theme_Dialog).create();
        // The cast requires an Activity context. A finishing Activity gets no dialog.
        if (((Activity) context).isFinishing()) {
            return;
        }
        dlg.show();
        View view = LayoutInflater.from(context).inflate(R.layout.ccb_dialog_with_edittext_layout, null);
        dlg.setCancelable(false);
        dlg.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.x950), WindowManager.LayoutParams.WRAP_CONTENT);
        // AlertDialog can set these flags on its window when its own content has no text field.
        // Clearing them lets the replaced content with its EditText take focus and use the soft
        // keyboard. SOFT_INPUT_STATE_VISIBLE then asks for the keyboard when the window gains
        // focus.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pa.gravity = Gravity.CENTER_HORIZONTAL;
        dlg.getWindow().setContentView(view, pa);
        final View dialogSpacing = (CcbView) view.findViewById(R.id.dialog_spacing);
        TextView tv_dlg_title = (CcbTextView) view.findViewById(R.id.tv_dlg_title);
        if (!TextUtils.isEmpty(title)) {
            tv_dlg_title.setText(title);
        } else {
            tv_dlg_title.setVisibility(View.GONE);
        }
        final EditText et = (EditText) view.findViewById(R.id.et_dlg_input);
        // isNeedPop decides whether UiTool.autoShowKeyboard is applied to the input. Here it does
        // not affect cancelability.
        if (isNeedPop) {
            UiTool.autoShowKeyboard(et);
        }
        CcbTextView dlg_left_tv = (CcbTextView) view.findViewById(R.id.dlg_left_tv);
        if (!TextUtils.isEmpty(leftButtonText)) {
            dlg_left_tv.setText(leftButtonText);
            dlg_left_tv.setVisibility(View.VISIBLE);
            // The delegate receives the EditText alongside the dialog and decides whether to
            // dismiss.
            if (leftButtonListener != null) {
                final OnClickListenerDelegateWithEditText delegate = leftButtonListener;
                dlg_left_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg, et);
                    }
                });
            }
        } else {
            dlg_left_tv.setVisibility(View.GONE);
        }
        CcbTextView dlg_right_tv = (CcbTextView) view.findViewById(R.id.dlg_right_tv);
        if (!TextUtils.isEmpty(rightButtonText)) {
            dlg_right_tv.setText(rightButtonText);
            dlg_right_tv.setVisibility(View.VISIBLE);
            if (rightButtonListener != null) {
                final OnClickListenerDelegateWithEditText delegate = rightButtonListener;
                dlg_right_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg, et);
                    }
                });
            }
        } else {
            dlg_right_tv.setVisibility(View.GONE);
        }
        // Spacing is shown only when both buttons have text.
        if (!TextUtils.isEmpty(rightButtonText) && !TextUtils.isEmpty(leftButtonText)) {
            dialogSpacing.setVisibility(View.VISIBLE);
        } else {
            dialogSpacing.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as the text-input dialog, with its own layout. A tip TextView is also passed to
     * both delegates next to the EditText, so they can update it.
     */
    public static void showDialogWithGridEditText(Context context, String title, String leftButtonText,
                                                  OnClickListenerDelegateWithEditTextAndTextView leftButtonListener, String rightButtonText,
                                                  OnClickListenerDelegateWithEditTextAndTextView rightButtonListener, boolean isNeedPop) {

        final Dialog dlg = new AlertDialog.Builder(context, R.style.Ccb_Theme_Dialog).create();
        // The cast requires an Activity context. Nothing is shown when it is finishing.
        if (((Activity) context).isFinishing()) {
            return;
        }
        dlg.show();
        View view = LayoutInflater.from(context).inflate(R.layout.ccb_dialog_with_gridedittext_layout, null);
        dlg.setCancelable(false);
        dlg.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.x950), WindowManager.LayoutParams.WRAP_CONTENT);
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The keyboard is requested when the window gains focus; the cleared flags let the input
        // take it.
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pa.gravity = Gravity.CENTER_HORIZONTAL;
        dlg.getWindow().setContentView(view, pa);
        final View dialogSpacing = (CcbView) view.findViewById(R.id.dialog_spacing);
        TextView tv_dlg_title = (CcbTextView) view.findViewById(R.id.tv_dlg_title);
        if (!TextUtils.isEmpty(title)) {
            tv_dlg_title.setText(title);
        } else {
            tv_dlg_title.setVisibility(View.GONE);
        }
        final EditText et = (EditText) view.findViewById(R.id.et_dlg_input);
        // Applies UiTool.autoShowKeyboard to the input only when isNeedPop is true.
        if (isNeedPop) {
            UiTool.autoShowKeyboard(et);
        }

        final CcbTextView tv_tip = (CcbTextView) view.findViewById(R.id.tv_tip);
        CcbTextView dlg_left_tv = (CcbTextView) view.findViewById(R.id.dlg_left_tv);
        if (!TextUtils.isEmpty(leftButtonText)) {
            dlg_left_tv.setText(leftButtonText);
            dlg_left_tv.setVisibility(View.VISIBLE);
            // The delegate gets the dialog, the EditText and the tip view, and the handler leaves
            // dismissal to it.
            if (leftButtonListener != null) {
                final OnClickListenerDelegateWithEditTextAndTextView delegate = leftButtonListener;
                dlg_left_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg, et, tv_tip);
                    }
                });
            }
        } else {
            dlg_left_tv.setVisibility(View.GONE);
        }
        CcbTextView dlg_right_tv = (CcbTextView) view.findViewById(R.id.dlg_right_tv);
        if (!TextUtils.isEmpty(rightButtonText)) {
            dlg_right_tv.setText(rightButtonText);
            dlg_right_tv.setVisibility(View.VISIBLE);
            if (rightButtonListener != null) {
                final OnClickListenerDelegateWithEditTextAndTextView delegate = rightButtonListener;
                dlg_right_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg, et, tv_tip);
                    }
                });
            }
        } else {
            dlg_right_tv.setVisibility(View.GONE);
        }
        // The spacing view is visible only when both texts are non-empty.
        if (!TextUtils.isEmpty(rightButtonText) && !TextUtils.isEmpty(leftButtonText)) {
            dialogSpacing.setVisibility(View.VISIBLE);
        } else {
            dialogSpacing.setVisibility(View.GONE);
        }
    }

    /**
     * Confirmation dialog with content text, a checkbox and an optional close button, with
     * isNeedPop setting cancelability. The cancel delegate gets only the dialog; the confirm
     * delegate also gets the CheckBox so it can read its state. The close button dismisses
     * directly.
     */
    public static void showDialogWithCheckBox(Context context, String title, boolean showCloseButton, String content,
                                              String cehckBoxText, boolean checked, String cancelButtonText,
                                              OnClickListenerDelegate cancelButtonListener, String confirmButtonText,
                                              OnClickListenerDelegateWithCheckBox confirmButtonListener, boolean isNeedPop) {

        final Dialog dlg = new AlertDialog.Builder(context, R.style.Ccb_Theme_Dialog).create();
        // The cast requires an Activity context. Nothing is shown when it is finishing.
        if (((Activity) context).isFinishing()) {
            return;
        }

        dlg.show();
        View view = LayoutInflater.from(context).inflate(R.layout.ccb_dialog_with_checkbox, null);
        // Unlike the input dialogs, isNeedPop here controls whether back presses and outside
        // touches cancel.
        dlg.setCancelable(isNeedPop);
        dlg.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.x950), WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pa.gravity = Gravity.CENTER_HORIZONTAL;
        dlg.getWindow().setContentView(view, pa);

        final CcbScrollView scrollView = (CcbScrollView) view.findViewById(R.id.dialog_content_scroll);
        final CcbLinearLayout ll = (CcbLinearLayout) view.findViewById(R.id.dialog_content_layout);

        CcbTextView dialogTitle = (CcbTextView) view.findViewById(R.id.tv_title);
        // The title is set unconditionally. The title row is hidden below only when the title is
        // empty and the close button is off.
        dialogTitle.setText(title);

        final CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        CcbImageButton closeButton = (CcbImageButton) view.findViewById(R.id.btn_close);

        ((View) closeButton.getParent()).setVisibility(showCloseButton ? View.VISIBLE : View.INVISIBLE);
        // The close button dismisses without calling any delegate. When showCloseButton is false,
        // its parent was set INVISIBLE just above, which hides the button but keeps its space in
        // the row.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // With no title and no close button, the whole title row is removed from layout.
        if (TextUtils.isEmpty(title) && !showCloseButton) {
            view.findViewById(R.id.layout_title).setVisibility(View.GONE);
        }

        final TextView tv_dlg_content = (CcbTextView) view.findViewById(R.id.tv_content);
        // The content is set unconditionally, so an empty content leaves a visible but blank text
        // view.
        tv_dlg_content.setText(content);

        // The initial check state comes from checked. Later changes are seen only by the confirm
        // delegate through the CheckBox it receives.
        checkbox.setChecked(checked);
        TextView tv_check = (TextView) view.findViewById(R.id.tv_checkbox_text);
        tv_check.setText(cehckBoxText);

        CcbTextView dlg_left_tv = (CcbTextView) view.findViewById(R.id.dlg_left_tv);
        if (!TextUtils.isEmpty(cancelButtonText)) {
            dlg_left_tv.setText(cancelButtonText);
            dlg_left_tv.setVisibility(View.VISIBLE);
            if (cancelButtonListener != null) {
                final OnClickListenerDelegate delegate = cancelButtonListener;
                dlg_left_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_left_tv.setVisibility(View.GONE);
        }
        CcbTextView dlg_right_tv = (CcbTextView) view.findViewById(R.id.dlg_right_tv);
        if (!TextUtils.isEmpty(confirmButtonText)) {
            dlg_right_tv.setText(confirmButtonText);
            dlg_right_tv.setVisibility(View.VISIBLE);
            // Only the confirm button passes the CheckBox. The cancel delegate above receives just
            // the dialog.
            if (confirmButtonListener != null) {

                final OnClickListenerDelegateWithCheckBox delegate = confirmButtonListener;
                dlg_right_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg, checkbox);
                    }
                });
            }
        } else {
            dlg_right_tv.setVisibility(View.GONE);
        }

        View contentSpacing = (CcbView) view.findViewById(R.id.dialog_spacing);

        // The spacing view is visible only when both the confirm and cancel texts are non-empty.
        if (!TextUtils.isEmpty(confirmButtonText) && !TextUtils.isEmpty(cancelButtonText)) {
            contentSpacing.setVisibility(View.VISIBLE);
        } else {
            contentSpacing.setVisibility(View.GONE);
        }
        // y22 bottom padding from API 21, zero before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), (int) context.getResources().getDimension(R.dimen.y22));
        } else {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), 0);
        }
        // Pre-measure so ll has a height for the y892 comparison.
        getViewHeight(0, scrollView);
        getViewHeight(0, ll);
        getViewHeight(0, tv_dlg_content);
        // Posted so the line count is read after the text has wrapped.
        tv_dlg_content.post(new Runnable() {

            @Override
            public void run() {
                int line = tv_dlg_content.getLineCount();

                int height = ll.getMeasuredHeight();

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // This check ignores consult. Both branches left-align the text, so only padding
                // and height differ: one line gets y33 top padding and a fixed y173, and more
                // lines get y36 bottom padding and ll's height capped at y892.
                if (line == 1) {
                    // 单行文字

                    tv_dlg_content.setGravity(Gravity.LEFT);
                    ll.setPadding(0, (int) context.getResources().getDimension(R.dimen.y33), 0, 0);
                    params.height = (int) context.getResources().getDimension(R.dimen.y173);
                } else {
                    // 多行文字

                    params.height = height > context.getResources().getDimension(R.dimen.y892) ?
                            (int) context.getResources().getDimension(R.dimen.y892) : ll.getMeasuredHeight();
                    tv_dlg_content.setGravity(Gravity.LEFT);
                    ll.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.y36));
                }
                scrollView.setLayoutParams(params);
            }
        });
    }

    /**
     * 可显示标题图片和证件类型的对话框
     */
    public static void showDialogWithBlueNetAuhorize(Context context, String title, String content,
                                                     String consult, String leftButtonText, OnClickListenerDelegate leftButtonListener,
                                                     String rightButtonText, OnClickListenerDelegate rightButtonListener, Drawable icon, String cerType, boolean isNeedPop) {

        // Two-button dialog with an optional title image and an optional certificate-type row,
        // alongside title, content and consult. isNeedPop sets cancelability. The cast requires an
        // Activity context, and nothing is shown when context is null or finishing.
        final Dialog dlg = new AlertDialog.Builder(context, R.style.Ccb_Theme_Dialog).create();
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        dlg.show();
        View view = LayoutInflater.from(context).inflate(R.layout.ccb_dialog_layout_with_bluenet_authorize, null);
        // When isNeedPop is true, back presses and outside touches cancel the dialog.
        dlg.setCancelable(isNeedPop);
        dlg.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.x950), WindowManager.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pa.gravity = Gravity.CENTER_HORIZONTAL;
        dlg.getWindow().setContentView(view, pa);

        final CcbScrollView scrollView = (CcbScrollView) view.findViewById(R.id.dialog_content_scroll);
        final CcbLinearLayout ll = (CcbLinearLayout) view.findViewById(R.id.dialog_content_layout);

        final View dialogSpacing = (CcbView) view.findViewById(R.id.dialog_spacing);
        TextView tv_dlg_title = (CcbTextView) view.findViewById(R.id.tv_dlg_title);
        if (!TextUtils.isEmpty(title)) {
            tv_dlg_title.setText(title);
        } else {
            tv_dlg_title.setVisibility(View.GONE);
        }
        // 标题图片
        CcbImageView imageTitle = (CcbImageView) view.findViewById(R.id.iv_title);
        if (icon != null) {
            // The icon is set as the view's background, so it fills the view's bounds rather than
            // being scaled as an image source. A null icon hides the view.
            imageTitle.setBackgroundDrawable(icon);
        } else {
            imageTitle.setVisibility(View.GONE);
        }

        TextView tv_dlg_content = (CcbTextView) view.findViewById(R.id.tv_dlg_content);
        if (!TextUtils.isEmpty(content)) {
            tv_dlg_content.setText(content);
            tv_dlg_content.setVisibility(View.VISIBLE);
        } else {
            tv_dlg_content.setVisibility(View.GONE);
        }

        TextView tv_dlg_consult = (CcbTextView) view.findViewById(R.id.tv_dlg_consult);
        LinearLayout dslConsLaout = (CcbLinearLayout) view.findViewById(R.id.dialog_consult);
        if (!TextUtils.isEmpty(consult)) {
            tv_dlg_consult.setText(consult);
            dslConsLaout.setVisibility(View.VISIBLE);
        } else {
            dslConsLaout.setVisibility(View.GONE);
        }

        //证件类型组件
        TextView tv_dlg_certType = (CcbTextView) view.findViewById(R.id.tv_dlg_certType);
        LinearLayout dslCertTypeLaout = (CcbLinearLayout) view.findViewById(R.id.dialog_ll_certType);
        // The certificate-type row appears only with a non-empty cerType; otherwise the whole row
        // is removed from layout.
        if (!TextUtils.isEmpty(cerType)) {
            tv_dlg_certType.setText(cerType);
            dslCertTypeLaout.setVisibility(View.VISIBLE);
        } else {
            dslCertTypeLaout.setVisibility(View.GONE);
        }

        CcbTextView dlg_left_tv = (CcbTextView) view.findViewById(R.id.dlg_left_tv);
        if (!TextUtils.isEmpty(leftButtonText)) {
            dlg_left_tv.setText(leftButtonText);
            dlg_left_tv.setVisibility(View.VISIBLE);
            // The delegate receives the dialog; the handler itself does not dismiss.
            if (leftButtonListener != null) {
                final OnClickListenerDelegate delegate = leftButtonListener;
                dlg_left_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_left_tv.setVisibility(View.GONE);
        }
        CcbTextView dlg_right_tv = (CcbTextView) view.findViewById(R.id.dlg_right_tv);
        if (!TextUtils.isEmpty(rightButtonText)) {
            dlg_right_tv.setText(rightButtonText);
            dlg_right_tv.setVisibility(View.VISIBLE);
            if (rightButtonListener != null) {
                final OnClickListenerDelegate delegate = rightButtonListener;
                dlg_right_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_right_tv.setVisibility(View.GONE);
        }
        // Spacing is shown only when both buttons have text.
        if (!TextUtils.isEmpty(rightButtonText) && !TextUtils.isEmpty(leftButtonText)) {
            dialogSpacing.setVisibility(View.VISIBLE);
        } else {
            dialogSpacing.setVisibility(View.GONE);
        }
        // y22 bottom padding from API 21 on, none before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), (int) context.getResources().getDimension(R.dimen.y22));
        } else {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), 0);
        }
        // The views are measured, but no height adjustment is posted here, so the scroll view's
        // size comes from its layout.
        getViewHeight(0, scrollView);
        getViewHeight(0, ll);
        getViewHeight(0, tv_dlg_content);
    }

    /**
     * 带合同入口的弹出框
     */
    public static void showDialogWithContract(final Context context, final String title, final String content,
                                              final String consult, final String leftButtonText,
                                              final OnClickListenerDelegate leftButtonListener, final String rightButtonText,
                                              final OnClickListenerDelegate rightButtonListener, String contractButtonText,
                                              final OnClickListenerDelegate contractButtonLisenter, boolean isNeedPop) {
        // Two-button dialog with an extra contract entry row. Its text and delegate work like a
        // third button, and its delegate receives the same dialog. isNeedPop sets cancelability,
        // and the cast requires an Activity context.
        final Dialog dlg = new AlertDialog.Builder(context, R.style.Ccb_Theme_Dialog).create();
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        dlg.show();
        View view = LayoutInflater.from(context).inflate(R.layout.ccb_dialog_layout_with_contract, null);
        // isNeedPop decides whether back presses and outside touches cancel the dialog.
        dlg.setCancelable(isNeedPop);
        dlg.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.x950), WindowManager.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pa.gravity = Gravity.CENTER_HORIZONTAL;
        dlg.getWindow().setContentView(view, pa);

        final CcbScrollView scrollView = (CcbScrollView) view.findViewById(R.id.dialog_content_scroll);
        final CcbLinearLayout ll = (CcbLinearLayout) view.findViewById(R.id.dialog_content_layout);

        final View dialogSpacing = (CcbView) view.findViewById(R.id.dialog_spacing);
        TextView tv_dlg_title = (CcbTextView) view.findViewById(R.id.tv_dlg_title);
        if (!TextUtils.isEmpty(title)) {
            tv_dlg_title.setText(title);
        } else {
            tv_dlg_title.setVisibility(View.GONE);
        }

        final TextView tv_dlg_content = (CcbTextView) view.findViewById(R.id.tv_dlg_content);
        if (!TextUtils.isEmpty(content)) {
            tv_dlg_content.setText(content);
            tv_dlg_content.setVisibility(View.VISIBLE);
        } else {
            tv_dlg_content.setVisibility(View.GONE);
        }

        TextView tv_dlg_consult = (CcbTextView) view.findViewById(R.id.tv_dlg_consult);
        LinearLayout dslConsLaout = (CcbLinearLayout) view.findViewById(R.id.dialog_consult);
        if (!TextUtils.isEmpty(consult)) {
            tv_dlg_consult.setText(consult);
            dslConsLaout.setVisibility(View.VISIBLE);
        } else {
            dslConsLaout.setVisibility(View.GONE);
        }

        //合同入口
        TextView tv_dlg_contract = (CcbTextView) view.findViewById(R.id.tv_dlg_contract);
        LinearLayout dslContractLayout = (CcbLinearLayout) view.findViewById(R.id.dialog_ll_contract);
        // The contract row appears only with non-empty text, and the click is wired only with a
        // non-null delegate. The text view is what is clickable, not the surrounding row.
        if (!TextUtils.isEmpty(contractButtonText)) {
            tv_dlg_contract.setText(contractButtonText);
            dslContractLayout.setVisibility(View.VISIBLE);
            if (contractButtonLisenter != null) {
                final OnClickListenerDelegate delegate = contractButtonLisenter;
                tv_dlg_contract.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dslContractLayout.setVisibility(View.GONE);
        }

        // Button delegates receive the dialog and decide on dismissal themselves.
        CcbTextView dlg_left_tv = (CcbTextView) view.findViewById(R.id.dlg_left_tv);
        if (!TextUtils.isEmpty(leftButtonText)) {
            dlg_left_tv.setText(leftButtonText);
            dlg_left_tv.setVisibility(View.VISIBLE);
            if (leftButtonListener != null) {
                final OnClickListenerDelegate delegate = leftButtonListener;
                dlg_left_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_left_tv.setVisibility(View.GONE);
        }
        CcbTextView dlg_right_tv = (CcbTextView) view.findViewById(R.id.dlg_right_tv);
        if (!TextUtils.isEmpty(rightButtonText)) {
            dlg_right_tv.setText(rightButtonText);
            dlg_right_tv.setVisibility(View.VISIBLE);
            if (rightButtonListener != null) {
                final OnClickListenerDelegate delegate = rightButtonListener;
                dlg_right_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delegate.clickDelegate(dlg);
                    }
                });
            }
        } else {
            dlg_right_tv.setVisibility(View.GONE);
        }
        // The spacing view is visible only when both button texts are non-empty.
        if (!TextUtils.isEmpty(rightButtonText) && !TextUtils.isEmpty(leftButtonText)) {
            dialogSpacing.setVisibility(View.VISIBLE);
        } else {
            dialogSpacing.setVisibility(View.GONE);
        }
        // y22 bottom padding from API 21, zero before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), (int) context.getResources().getDimension(R.dimen.y22));
        } else {
            tv_dlg_content.setPadding(tv_dlg_content.getPaddingLeft(), tv_dlg_content.getPaddingTop(),
                    tv_dlg_content.getPaddingRight(), 0);
        }
        // Pre-measure so the runnable can compare ll against y892.
        getViewHeight(0, scrollView);
        getViewHeight(0, ll);
        getViewHeight(0, tv_dlg_content);

        // Posted so the line count is read after layout.
        tv_dlg_content.post(new Runnable() {

            @Override
            public void run() {
                int line = tv_dlg_content.getLineCount();
                int height = ll.getMeasuredHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // One line and no consult gives the compact centred form with height y173;
                // otherwise left-aligned text and ll's height capped at y892.
                if (line == 1 && TextUtils.isEmpty(consult)) {
                    tv_dlg_content.setGravity(Gravity.CENTER);
                    ll.setPadding(0, (int) context.getResources().getDimension(R.dimen.y33), 0, 0);
                    params.height = (int) context.getResources().getDimension(R.dimen.y173);
                } else {
                    params.height = height > context.getResources().getDimension(R.dimen.y892) ?
                            (int) context.getResources().getDimension(R.dimen.y892) : ll.getMeasuredHeight();
                    tv_dlg_content.setGravity(Gravity.LEFT);
                    ll.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.y36));
                }
                scrollView.setLayoutParams(params);
            }
        });

    }

    /**
     * 带图标、两段内容和确认按钮的介绍弹出框
     */
    public static void showIntroduceDialog(Context context, String title, Drawable icon, String firstTextContent,
                                           String secondTextContent, String confirmBtn, OnClickListenerDelegateWithCheckBox confirmListener, boolean isNeedPop) {

        // Introduction dialog with a title, an icon, two text blocks, a checkbox and a single
        // confirm button. All of these are set unconditionally. isNeedPop sets cancelability, and
        // the cast requires an Activity context.
        final Dialog dlg = new AlertDialog.Builder(context, R.style.Ccb_Theme_Dialog).create();
        if (((Activity) context).isFinishing()) {
            return;
        }

        dlg.show();
        View view = LayoutInflater.from(context).inflate(R.layout.ccb_dialog_introduce_layout, null);
        // When isNeedPop is true, back presses and outside touches cancel the dialog without
        // calling confirmListener.
        dlg.setCancelable(isNeedPop);
        dlg.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.x950), WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pa.gravity = Gravity.CENTER_HORIZONTAL;
        dlg.getWindow().setContentView(view, pa);

        final CcbScrollView scrollView = (CcbScrollView) view.findViewById(R.id.dialog_content_scroll);
        final CcbLinearLayout ll = (CcbLinearLayout) view.findViewById(R.id.dialog_content_layout);

        CcbTextView dialogTitle = (CcbTextView) view.findViewById(R.id.tv_title);
        dialogTitle.setText(title);

        CcbImageView ivTitle = (CcbImageView) view.findViewById(R.id.iv_icon);

        // The icon is set as the image source; a null icon simply clears the image.
        ivTitle.setImageDrawable(icon);

        final CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_check_not_show);
        CcbImageButton closeButton = (CcbImageButton) view.findViewById(R.id.btn_close);

        // The close button dismisses without calling confirmListener, so the checkbox state is not
        // reported on that path.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });


        final TextView tv_dlg_first_content = (CcbTextView) view.findViewById(R.id.tv_dlg_first_content);
        tv_dlg_first_content.setText(firstTextContent);

        TextView tv_dlg_second_content = (CcbTextView) view.findViewById(R.id.tv_dlg_second_content);
        tv_dlg_second_content.setText(secondTextContent);

        CcbButton dlg_right_btn = (CcbButton) view.findViewById(R.id.btn_comfirm);
        dlg_right_btn.setText(confirmBtn);

        // Confirm dismisses first and then calls confirmListener with the dialog and checkbox. The
        // listener therefore runs on an already dismissed dialog but can still read the checkbox
        // state. confirmListener must be non-null because it is called without a check.
        dlg_right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                confirmListener.clickDelegate(dlg, checkbox);
            }
        });

        // The y22 bottom padding from API 21 goes on the second text block, which comes last.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_dlg_second_content.setPadding(tv_dlg_second_content.getPaddingLeft()
                    , tv_dlg_second_content.getPaddingTop(),
                    tv_dlg_second_content.getPaddingRight(), (int) context.getResources().getDimension(R.dimen.y22));
        } else {
            tv_dlg_second_content.setPadding(tv_dlg_second_content.getPaddingLeft(),
                    tv_dlg_second_content.getPaddingTop(),
                    tv_dlg_second_content.getPaddingRight(), 0);
        }

        // All four views are pre-measured so ll's measured height is available to the posted
        // runnable.
        getViewHeight(0, scrollView);
        getViewHeight(0, ll);
        getViewHeight(0, tv_dlg_first_content);
        getViewHeight(0, tv_dlg_second_content);

        // There is no line-count check here. The runnable always applies the capped scrolling
        // form.
        tv_dlg_first_content.post(new Runnable() {

            @Override
            public void run() {
                int height = ll.getMeasuredHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // The check and the cap are both y820. Heights up to y820 are kept as measured,
                // and anything taller drops to y820. For example, if it resolves to 820 px, 600 px
                // stays 600 and 850 px becomes 820.
                params.height = height > context.getResources().getDimension(R.dimen.y820) ?
                        (int) context.getResources().getDimension(R.dimen.y820) : ll.getMeasuredHeight();
                // Both text blocks are left-aligned and ll gets y36 bottom padding, matching the
                // multi-line form of the other dialogs.
                tv_dlg_first_content.setGravity(Gravity.LEFT);
                tv_dlg_second_content.setGravity(Gravity.LEFT);
                ll.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.y36));
                scrollView.setLayoutParams(params);
            }
        });
    }


    /**
     * Click callback for buttons on the dialogs shown here. It receives the dialog so the
     * implementation can dismiss it, because the button handlers that call it do not.
     */
    public interface OnClickListenerDelegate {

        void clickDelegate(Dialog dialog);

    }

    /**
     * Receives the dialog and its CheckBox so the implementation can read the check state. The
     * checkbox dialog's confirm button and the introduction dialog's confirm button use it.
     */
    public interface OnClickListenerDelegateWithCheckBox {

        void clickDelegate(Dialog dialog, CheckBox checkbox);

    }

    /**
     * Receives the dialog and the input field of the text-input dialog, so the implementation can
     * read the text before deciding to dismiss.
     */
    public interface OnClickListenerDelegateWithEditText {

        void clickDelegate(Dialog dialog, EditText editText);

    }

    /**
     * Receives the dialog, the input field and the tip TextView of the grid input dialog.
     */
    public interface OnClickListenerDelegateWithEditTextAndTextView {

        void clickDelegate(Dialog dialog, EditText editText, TextView textView);
    }

    /**
     * Lists phone numbers and reports the tapped one. It returns null for a null context;
     * otherwise it returns the shown dialog so the caller can keep or dismiss it. numbers must be
     * non-null because it is iterated directly.
     */
    public static Dialog showDlg4PhoneNo(final List<String> numbers, Context context,
                                         final RunUiThreadResultListener listener) {

        if (context == null) {
            return null;
        }

        // Uses the default dialog theme rather than Ccb_Theme_Dialog, and back presses and outside
        // touches do not close it.
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(false);

        View view = LayoutInflater.from(context).inflate(R.layout.mbs_comm_dlg_phone, null);
        // The left button only dismisses; listener is not called, so a caller waiting on a result
        // gets nothing on this path.
        view.findViewById(R.id.dlg_left_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ListView lv = (ListView) view.findViewById(R.id.lv_phone);
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // Each number becomes a one-entry map under "phone_no", which SimpleAdapter binds to
        // tv_phone in its row. Duplicate numbers stay as separate rows, and an empty list gives an
        // empty list view.
        for (String number : numbers) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("phone_no", number);
            list.add(item);
        }
        String[] from = {"phone_no"};
        int[] to = {R.id.tv_phone};

        SimpleAdapter adapter = new SimpleAdapter(context, list, R.layout.mbs_comm_dlg_phone_item, from, to);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes numbers directly, which matches because the adapter list was
                // built in the same order. The listener gets the number and a null second
                // argument, and then the dialog closes.
                listener.onResult(numbers.get(position), null);
                dialog.dismiss();
            }
        });

        // Full-width window, unlike the x950 width of the other dialogs, with the height following
        // the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pa.gravity = Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setContentView(view, pa);

        // The returned dialog is already showing.
        return dialog;
    }
}
