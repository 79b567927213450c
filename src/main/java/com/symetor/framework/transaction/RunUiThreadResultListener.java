/*
 * Adapts asynchronous transaction callbacks so every user-facing reaction runs on the UI thread of
 * a host activity. Each entry point resolves the activity, falling back to the top activity when
 * the context gave none. It then stores any data the handler needs in fields and posts a
 * HandleRunnable tagged with a HandleType. The runnable dismisses the loading dialog where needed
 * and dispatches to onResult or one of the overridable default handlers, which show their message
 * through showErrDialog and mDefaultDelegate. Fields such as mException and mResponseCode are
 * written by the posting thread and read later on the UI thread.
 */
package com.symetor.framework.transaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.async.AsyncTask;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.config.CcbGlobal;
import com.symetor.framework.ui.widget.CcbDialog;
import com.symetor.framework.ui.widget.CcbLoadingDialog;
import com.symetor.framework.util.CcbDbTextUtils;
import com.symetor.framework.util.CcbUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/** 保证所有的回调函数都运行在UI线程内 */
public abstract class RunUiThreadResultListener<T> extends ResultListener<T> {
    /**
     * Host activity used both to post runnables and to show dialogs; checkContext replaces it with
     * the top activity when it is null.
     */
    protected Activity mActivity;
    /**
     * Set by handleInnerTopSecurity before its runnable is posted; protected so subclasses can
     * read it.
     */
    protected JSONObject mTopJsonData;
    /**
     * Last transaction error recorded, either by handleInnerConnException or by HandleRunnable's
     * constructor when its exception is a TransactionException; nothing here resets it to null, so
     * its value persists across later callbacks on the same listener.
     */
    protected TransactionException mException;

    private JSONObject marketJson;
    private boolean isNewSafe;

    /**
     * Server error code given to handleInnerDefaultException(String); when non-empty,
     * handleDefaultException switches to the backend-error message and shows this code.
     */
    private String mResponseCode;

    /**
     * If CcbUtils resolves no activity from the context, checkContext later falls back to the top
     * activity.
     */
    public RunUiThreadResultListener(Context context) {
        this.mActivity = CcbUtils.getActFromContext(context);
    }


    public RunUiThreadResultListener(Context context, boolean isNewSafe) {
        this(context);
    }

    /**
     * Called at the start of each posting entry point, so a listener built from a non-activity
     * context can still post to whichever activity is on top; callers must check for null again
     * afterwards.
     */
    private void checkContext() {
        if (mActivity == null) {
            MbsLogManager.logE("Current context is null");
            mActivity = CcbActivityManager.getInstance().getTopActivity();
        }
    }

    /**
     * Selects the branch HandleRunnable.run takes, and also decides whether the loading dialog is
     * dismissed first.
     */
    private enum HandleType {
        HANDLE_NORMAL,
        HANDLE_SECURITY,
        HANDLE_MARKETING,
        HANDLE_701,
        HANDLE_702,
        HANDLE_TRANSEXCEPTION,
        HANDLE_DEFAULTEXCEPTION,
        HANDLE_CONNEXCEPTION,
        HANDLE_PARSEERROR,
        HANDLE_TOP_ERROR,
        HANDLE_TOP_FLUSH
    }

    /**
     * Carries one callback's data to the UI thread: it is built on the calling thread and executed
     * through runOnUiThread.
     */
    private class HandleRunnable implements Runnable {
        private T result;
        private Exception e;
        private HandleType handleType;
        private TransactionRequest mRequest;

        public HandleRunnable(T result, Exception e, HandleType handleType, TransactionRequest request) {
            this.result = result;
            this.e = e;

            // Recording the exception here, before posting, lets code that reads mException rather
            // than the argument see it, such as handleConnException and showErrDialog.
            if ((null != e) && e instanceof TransactionException) {
                mException = (TransactionException) e;
            }

            this.handleType = handleType;
            this.mRequest = request;
        }

        @Override
        public void run() {
            // For every type except normal, 701 and 702, the shared loading dialog is dismissed
            // first, but only when isShowUi allows UI; those three types leave it showing.
            if (HandleType.HANDLE_NORMAL != handleType
                    && HandleType.HANDLE_701 != handleType
                    && HandleType.HANDLE_702 != handleType
                    && isShowUi()) {
                CcbLoadingDialog.getInstance().dismissLoadingDialog();
            }
            switch (handleType) {
            case HANDLE_NORMAL:
                onResult(result, e);
                break;
            case HANDLE_TRANSEXCEPTION:
                handleTransException(e);
                break;
            case HANDLE_CONNEXCEPTION:
                handleConnException();
                break;
            case HANDLE_DEFAULTEXCEPTION:
                handleDefaultException();
                break;
            case HANDLE_PARSEERROR:
                handleParseError();
                break;
            case HANDLE_TOP_ERROR:
                handleTopError(e);
                break;
            case HANDLE_TOP_FLUSH:
                handleTopFlush(e);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 错误弹出框按钮的点击动作，仅对{@link
     * #showErrDialog(Context, String, String)}弹出框中的按钮点击时有效，
     * 返回null时直接关闭弹出框
     */
    protected CcbDialog.OnClickListenerDelegate getErrDialogBtnAction() {
        return null;
    }

    /**
     * Click handler shared by every dialog from showErrDialog. It first finishes the activities
     * the controller tracks as not yet shown, then runs the subclass action, or simply dismisses
     * the dialog when there is none.
     */
    private CcbDialog.OnClickListenerDelegate mDefaultDelegate = new CcbDialog.OnClickListenerDelegate() {

        @Override
        public void clickDelegate(Dialog dialog) {
            finishNotShownAct();
            if (null != getErrDialogBtnAction()) {
                getErrDialogBtnAction().clickDelegate(dialog);
            } else {
                dialog.dismiss();
            }
        }
    };

    /**
     * 当没有处理点击登录取消时的方法，可在该方法中完成一些后续操作
     */
    protected void handleLoginCancel() {

    }

    /**
     * Overridable hook whose default asks CcbRequestController to finish its not-shown activities;
     * it runs on error-dialog clicks and on login cancel.
     */
    protected void finishNotShownAct() {
        CcbRequestController.getInstance().finishNotShownAct();
    }

    /**
     * Two refusal kinds can produce a dialog, each through handleInnerTransException:
     * parameter-check failures when CcbGlobal.LOCAL_PARAMS_CHECK_SHOW_DIALOG is set, and
     * repeat-send refusals except in the PRO variant. Other refusals are ignored.
     */
    @Override
    public void onRefused(TransactionException e) {
        // 本地参数校验异常，按配置决定是否弹框
        if (e instanceof TransactionParamsCheckException) {
            if (!CcbGlobal.LOCAL_PARAMS_CHECK_SHOW_DIALOG) {
                return;
            }
            handleInnerTransException(e);
        }

        // 防交易重放异常弹出框处理，网银Pro不弹框
        if (e instanceof TransactionRepeatSendException) {
            if (CcbGlobal.isCcbVersionTypeEqualsPRO()) {
                return;
            }
            handleInnerTransException(e);
        }
    }

    @Override
    public void onExecuted(final T result, final Exception e) {
        checkContext();
        if (mActivity == null) {
            MbsLogManager.logE("checked context is null");
            return;
        }

        // Only a non-null result is forwarded to onResult; a null result posts nothing, even when
        // e is set.
        if (mActivity instanceof Activity && null != result) {
            mActivity.runOnUiThread(new HandleRunnable(result, e,
                    HandleType.HANDLE_NORMAL, null));
        }
    }

    /**
     * 交易结果回调，运行在UI线程内
     */
    public abstract void onResult(T result, Exception e);

    @Override
    public void onShutDown(TransactionRequest request, AsyncTask task) {
        // callBackConnException is inherited; when it is false, a shutdown is dropped without any
        // dialog.
        if (!callBackConnException) {
            return;
        }
        // Looks up the error code configured for this transaction's shutdown, keyed by its
        // transaction code.
        String errCode = CcbRequestController.getInstance().getShutDownErrorCode(CcbRequestController.getInstance().getTxCode(request));
        String msg = null;
        // When the top activity has neither mobile data nor Wi-Fi, the same busy text is used,
        // ending in an exclamation mark instead of a full stop.
        if (!CcbUtils.isMobile(CcbActivityManager.getInstance().getTopActivity()) && !CcbUtils.isWIFI(CcbActivityManager.getInstance().getTopActivity())) {
            msg = "服务或网络繁忙，请稍后再试。如有疑问，请拨打95533咨询客服！";
        } else {
            msg = "服务或网络繁忙，请稍后再试。如有疑问，请拨打95533咨询客服。";
        }
        TransactionException exception = new TransactionException(errCode, msg, new ConnectTimeoutException());
        // Example: transaction code TX1 with error code E9 gives code TX1.E9, and with an empty
        // error code the code is just TX1. With an empty transaction code, the exception keeps
        // errCode from its constructor.
        String txCode = CcbRequestController.getInstance().getTxCode(request);
        if (!TextUtils.isEmpty(txCode)) {
            txCode = TextUtils.isEmpty(errCode) ? txCode : String.format("%s.%s", txCode, errCode);
            exception.setCode(txCode);
        }
        // Routed through the inner entry point so mException holds this exception and the dialog
        // is shown on the UI thread.
        handleInnerConnException(exception);
    }

    /**
     * 默认超时处理
     */
    public void handleConnException() {
        // Message precedence is a stored exception's message, then a busy text when mobile or
        // Wi-Fi is up, then a text asking the user to check network settings. A code is shown only
        // with a stored exception.
        String errMsg = null;
        if (null != mException) {
            errMsg = mException.getMessage();
        } else if (CcbUtils.isMobile(mActivity) || CcbUtils.isWIFI(mActivity)) {
            errMsg = "服务或网络繁忙，请稍后再试。如有疑问，请拨打95533咨询客服。";
        } else {
            errMsg = "您的手机未连接网络，请检查网络设置。";
        }
        showErrDialog(mActivity, null == mException ? null
                : mException.getCode(), errMsg);
    }

    /**
     * 默认服务或网络繁忙处理
     */
    public void handleDefaultException() {
        String errMsg = null;
        String code = null;
        // With no response code, a generic busy message is shown without a code; with one, a
        // backend-service-error message is shown together with that code.
        if (TextUtils.isEmpty(mResponseCode)) {
            errMsg = "服务或网络繁忙，请稍后再试。如有疑问，请拨打95533咨询客服。";
        } else {
            errMsg = "后端服务异常，请稍后再试。";
            code = mResponseCode;
        }
        showErrDialog(mActivity, code, errMsg);
    }

    /**
     * 默认解析异常处理
     */
    public void handleParseError() {
        // Fixed parse-error text, shown without a code.
        showErrDialog(mActivity, null, "解析异常，请联系95533");
    }

    /**
     * 默认交易异常处理，直接显示信息。方法在UI线程内运行，可根据当前需求重写
     */
    public void handleTransException(Exception exception) {
        if (exception instanceof TransactionException) {
            String msg = exception.getMessage();
            String code = ((TransactionException) exception).getCode();
            // Strips a leading code-and-newline from the message so the code is not shown twice;
            // for example, code E01 and message "E01\nFailed" gives "Failed".
            if (!TextUtils.isEmpty(code) && msg.startsWith(code)) {
                msg = msg.replaceFirst(code + "\\n", "");
            }

            showErrDialog(mActivity, code, msg);
        } else {
            showErrDialog(mActivity, null, exception.getMessage());
        }
    }

    /**
     * By default a top error gets the same dialog as a transaction exception; override to change
     * that.
     */
    public void handleTopError(Exception exception) {
        handleTransException(exception);
    }

    /**
     * Also defaults to the transaction-exception dialog.
     */
    public void handleTopFlush(Exception exception) {
        handleTransException(exception);
    }

    /**
     * 提供显示交易错误弹出框的方法，使用默认样式的弹出框，点击弹出框中的按钮时，
     * 执行{@link #getErrDialogBtnAction()}返回的动作，没有时关闭弹出框。
     *
     * @param activity
     *            显示弹出框的Context
     * @param code
     *            显示在弹出框中的错误代码
     * @param msg
     *            显示在弹出框中的错误信息
     */
    protected void showErrDialog(Context activity, String code, String msg) {
        // Shows no dialog when isShowUi is false. Otherwise the current mException is passed along
        // with the code and message, and button clicks go through mDefaultDelegate.
        if (!isShowUi()) {
            return;
        }
        CcbDbTextUtils.showErrCodeDialog(activity, mException, true, "*", code, msg, null, mDefaultDelegate);
    }

    /**
     * 仅供内部使用，外部不允许调用
     */
    public final CcbDialog.OnClickListenerDelegate getInnerErrDialogBtnAction() {
        // Final bridge that lets framework code reach the protected hook; subclasses can override
        // the hook but not this bridge.
        return getErrDialogBtnAction();
    }

    /**
     * 仅供内部使用，外部不允许调用
     */
    public final void showInnerErrDialog(Context activity, String code, String msg) {
        showErrDialog(activity, code, msg);
    }

    /**
     * Runs finishNotShownAct before the subclass hook, so an override of handleLoginCancel runs
     * after those activities have been finished.
     */
    public final void handleInnerLoginCancel() {
        finishNotShownAct();
        handleLoginCancel();
    }

    // 仅供报文组装（底层调用）
    public final void handleInnerDefaultException() {
        // Same pattern as the other posting entry points: resolve the activity, log and drop the
        // call if there is none, then post the typed runnable.
        checkContext();
        if (mActivity == null) {
            MbsLogManager.logE("checked context is null");
            return;
        }

        mActivity.runOnUiThread(new HandleRunnable(null, null,
                HandleType.HANDLE_DEFAULTEXCEPTION, null));
    }

    // 仅供报文组装（底层调用）
    public final void handleInnerDefaultException(String errorCode) {
        checkContext();
        if (mActivity == null) {
            MbsLogManager.logE("checked context is null");
            return;
        }
        // Stored before posting so handleDefaultException sees it on the UI thread; the
        // no-argument overload leaves any earlier code in place.
        mResponseCode = errorCode;
        mActivity.runOnUiThread(new HandleRunnable(null, null,
                HandleType.HANDLE_DEFAULTEXCEPTION, null));
    }

    // 仅供报文组装（底层调用）
    public final void handleInnerConnException(TransactionException exception) {
        // Stored before checkContext, so the exception is kept even when no activity is found and
        // nothing is posted.
        mException = exception;
        checkContext();
        if (mActivity == null) {
            MbsLogManager.logE("checked context is null");
            return;
        }

        mActivity.runOnUiThread(new HandleRunnable(null, null,
                HandleType.HANDLE_CONNEXCEPTION, null));
    }

    // 仅供报文组装（底层调用）
    public final void handleInnerParseError() {
        checkContext();
        if (mActivity == null) {
            MbsLogManager.logE("checked context is null");
            return;
        }

        mActivity.runOnUiThread(new HandleRunnable(null, null,
                HandleType.HANDLE_PARSEERROR, null));
    }

    // 仅供报文组装（底层调用）
    public final void handleInnerTransException(Exception exception) {
        checkContext();
        if (mActivity == null) {
            MbsLogManager.logE("checked context is null");
            return;
        }

        mActivity.runOnUiThread(new HandleRunnable(null, exception,
                HandleType.HANDLE_TRANSEXCEPTION, null));
    }

    // 仅供报文组装（底层调用）
    public final void handleInnerTopSecurity(TransactionRequest request, JSONObject jsonObject, boolean isNewSafe) {
        checkContext();
        if (mActivity == null) {
            MbsLogManager.logE("checked context is null");
            return;
        }

        // Both values are stored in fields before the runnable is posted, so they are set by the
        // time it runs on the UI thread.
        mTopJsonData = jsonObject;
        this.isNewSafe = isNewSafe;
        mActivity.runOnUiThread(new HandleRunnable(null, null,
                HandleType.HANDLE_SECURITY, request));
    }

    // 仅供报文组装（底层调用）
    public final void handleInnerTopError(Exception exception) {
        checkContext();
        if (mActivity == null) {
            MbsLogManager.logE("checked context is null");
            return;
        }

        mActivity.runOnUiThread(new HandleRunnable(null, exception, HandleType.HANDLE_TOP_ERROR, null));
    }

    // 仅供报文组装（底层调用）
    public final void handleInner701(TransactionRequest request) {
        checkContext();
        if (mActivity == null) {
            MbsLogManager.logE("checked context is null");
            return;
        }
        mActivity.runOnUiThread(new HandleRunnable(null, null, HandleType.HANDLE_701, request));
    }

    // 仅供报文组装（底层调用）
    public final void handleInner702(TransactionRequest request) {
        checkContext();
        if (mActivity == null) {
            MbsLogManager.logE("checked context is null");
            return;
        }
        mActivity.runOnUiThread(new HandleRunnable(null, null, HandleType.HANDLE_702, request));
    }

    // 仅供报文组装（底层调用）
    public final void handleInnerTopMarket(JSONObject jsonObject) {
        checkContext();
        if (mActivity == null) {
            MbsLogManager.logE("checked context is null");
            return;
        }

        // Kept in a private field before the marketing runnable is posted.
        marketJson = jsonObject;
        mActivity.runOnUiThread(new HandleRunnable(null, null, HandleType.HANDLE_MARKETING, null));
    }

}
