/*
 * Public fields marked @Parameter are read by reflection as request parameters, and each subclass
 * supplies the synchronous send() that makes the network call. The asynchronous send(listener)
 * runs a fixed pipeline on the caller thread: check parameters, refuse a repeat while this object
 * is sending, and answer from the response cache when a field carries @RequestCache. It then
 * registers the task with the request controller and posts to the main looper, which shows the
 * loading dialog and queues the task. On the worker, send() runs, a cached request stores its
 * reply, the sending flag clears and the task is unregistered; for UI requests the dialog closes
 * when no request is left.
 */
package com.symetor.framework.transaction;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.async.AsyncTask;
import com.symetor.framework.async.AsyncTaskExecutor;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.ui.widget.CcbLoadingDialog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 交易请求基类：send()同步执行交易，send(ResultListener)在后台执行并回调结果；
 * 显示UI的交易执行时显示加载框，没有显示UI的交易在途时关闭。
 */
public abstract class TransactionRequest<T extends TransactionResponse> {

    /**
     * 交易参数，只对public字段有效
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Parameter {
        String charset() default "";

        String name() default "";

        boolean required() default true;
    }

    /**
     * 本地参数校验：notNull为true（默认）时参数不能为null
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ParameterChecker {
        boolean notNull() default true;
    }

    /**
     * 标注的public字段组成缓存键，带此注解的交易成功后缓存应答
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface RequestCache {
    }

    /**
     * Class that subclasses instantiate to parse the reply; fixed at construction.
     */
    protected Class<T> responseClass;

    /**
     * Socket timeout for this request; 0 keeps the connection's default.
     */
    protected int mRequestTimeOutOffset;

    /**
     * Null until setUrl is called; EbsP3Request picks a default address when it is empty.
     */
    private String url;
    /**
     * Returned as is by getHeaders, so callers add headers by changing this map in place.
     */
    private final HashMap<String, String> headers = new HashMap<String, String>();
    /**
     * Drives both the loading dialog and the listener's own showUi flag; defaults to true.
     */
    private boolean showUi = true;
    private boolean lowPriorityTask;
    /**
     * Wall-clock milliseconds of the last async send that got past the refusal and cache checks; 0
     * until then.
     */
    private long sendTime;
    /**
     * Set on the caller thread and cleared on the worker thread in finally, hence volatile; while
     * it is true a second async send of this object is refused.
     */
    private volatile boolean sending;

    public TransactionRequest(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    /**
     * 同步发送交易
     */
    protected abstract T send() throws TransactionException;

    /**
     * 异步发送交易。参数校验失败或交易未返回时重复发送，经listener.onRefused通知。
     */
    public void send(final ResultListener<T> listener) {
        // Set before any early return, so refusals and cache hits report the same UI flag as a
        // real send.
        if (listener != null) {
            listener.setShowUi(showUi);
        }
        // Parameter errors are checked first: a request with a null field is refused as a
        // parameter error even while it is sending.
        TransactionException refused = checkParameters();
        if (refused == null && sending) {
            refused = new TransactionRepeatSendException("交易正在处理中，请勿重复提交");
        }
        if (refused != null) {
            if (listener != null) {
                listener.onRefused(refused);
            }
            return;
        }
        // Captured for the worker task so the cache lookup here and the store after send() follow
        // the same decision.
        final boolean cached = isCachedRequest();
        if (cached) {
            // A hit is answered at once on the caller thread with a null exception; sending is
            // never set and no dialog or controller entry is created.
            T response = (T) CcbRequestCache.getInstance().getCacheResponse(this);
            if (response != null) {
                if (listener != null) {
                    listener.onExecuted(response, null);
                }
                return;
            }
        }
        // Marked before anything is queued, so another send of this object before the worker
        // finishes gets a TransactionRepeatSendException.
        sending = true;
        sendTime = System.currentTimeMillis();
        final CcbRequestController controller = CcbRequestController.getInstance();
        final String txCode = controller.getTxCode(this);
        // A per-code timeout replaces mRequestTimeOutOffset only when the code is non-empty and
        // the controller's loading group list exists; otherwise the field keeps its earlier value.
        if (!TextUtils.isEmpty(txCode) && controller.getLodingGroupList() != null) {
            mRequestTimeOutOffset = controller.getRequestTimeout(txCode);
        }
        // Main-looper handler used both to start the task and to close the dialog, so dialog work
        // stays off the worker thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final AsyncTask task = new AsyncTask(listener) {
            @Override
            protected Object doInBackground() throws Exception {
                try {
                    // The subclass's blocking network call, on the worker thread; anything it
                    // throws reaches the AsyncTask after the finally block has run.
                    T response = TransactionRequest.this.send();
                    // Only successful replies are stored; when send() throws, this store is
                    // skipped.
                    if (cached) {
                        CcbRequestCache.getInstance().putCacheResponse(
                                CcbRequestCache.getInstance().getCacheKey(TransactionRequest.this), response);
                    }
                    return response;
                } finally {
                    // Runs on success and on failure. Inside this block this is the AsyncTask, the
                    // same object passed to addRequestAndTask, so unregistering happens before the
                    // dialog check is posted.
                    sending = false;
                    controller.removeRequestAndTask(this);
                    if (showUi) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Closes the dialog only when no request is pending, so
                                // overlapping UI requests keep it up until the last one ends.
                                if (CcbRequestController.getRequests().isEmpty()) {
                                    CcbLoadingDialog.getInstance().dismissLoadingDialog();
                                }
                            }
                        });
                    }
                }
            }
        };
        // Registered before the posted start, so the request counts as pending from this point on.
        controller.addRequestAndTask(this, task);
        // Started from the main looper, so a subclass that stores the listener right after
        // super.send has done so before send() runs on the worker.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity top = CcbActivityManager.getInstance().getTopActivity();
                // With no top activity the task still runs, just without a dialog.
                if (showUi && top != null) {
                    CcbLoadingDialog.getInstance().showLoadingDialog(top);
                }
                // Queued after the dialog is shown, so the dialog is up before the work starts.
                AsyncTaskExecutor.getInstance().execute(task, lowPriorityTask);
            }
        });
    }

    private TransactionException checkParameters() {
        for (Field field : getClass().getFields()) {
            ParameterChecker checker = field.getAnnotation(ParameterChecker.class);
            if (field.isAnnotationPresent(Parameter.class) && (checker == null || checker.notNull())) {
                try {
                    if (field.get(this) == null) {
                        return new TransactionParamsCheckException(String.format("参数%s不能为空", field.getName()));
                    }
                } catch (IllegalAccessException e) {
                    // Reported as a parameter failure rather than thrown.
                    return new TransactionParamsCheckException(e.toString());
                }
            }
        }
        return null;
    }

    private boolean isCachedRequest() {
        for (Field field : getClass().getFields()) {
            if (field.isAnnotationPresent(RequestCache.class)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns a raw result into the body text, or throws when the connection failed or the status
     * is not 200.
     */
    protected String processResult(MbsResult result) throws TransactionException {
        if (result == null) {
            throw new TransactionException("请求结果为空");
        }
        // A connection failure takes precedence over the status code.
        if (result.getConnExp() != null) {
            throw new TransactionException(result.getConnExp());
        }
        // Any status other than 200, including other 2xx codes such as 204, fails with the fixed
        // message.
        if (result.getResponseCode() != 200) {
            throw new TransactionException("服务或网络繁忙，请稍后再试。如有疑问，请拨打95533咨询客服。");
        }
        return result.getStrContent();
    }

    /**
     * 请求参数：public的@Parameter字段，null值只在required时以空串发送
     */
    public HashMap<String, String> toMap() {
        // A new map on every call, so later field changes do not alter a map already returned.
        HashMap<String, String> params = new HashMap<String, String>();
        for (Field field : getClass().getFields()) {
            Parameter p = field.getAnnotation(Parameter.class);
            if (p == null) {
                continue;
            }
            try {
                Object value = field.get(this);
                // Example: a non-required null field is omitted, a required null field becomes "",
                // and an Integer 5 becomes "5".
                if (value != null || p.required()) {
                    params.put(TextUtils.isEmpty(p.name()) ? field.getName() : p.name(), value == null ? "" : value.toString());
                }
            } catch (IllegalAccessException e) {
                // Unchecked here, while EbsP3Request.send wraps the same failure in a
                // TransactionException.
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return "POST";
    }

    public String getCharsetName() {
        return "UTF-8";
    }

    /**
     * The live map, not a copy, so changes apply to the next send.
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public boolean isShowUi() {
        return showUi;
    }

    public void setShowUi(boolean showUi) {
        this.showUi = showUi;
    }

    /**
     * 低优先级交易依次在后台执行
     */
    public void setLowPriorityTask(boolean lowPriorityTask) {
        // Read when the posted start runs on the main looper, where it is passed to the executor.
        this.lowPriorityTask = lowPriorityTask;
    }

    /**
     * Updated only by the async send(listener) path; calling the synchronous send() directly
     * leaves it unchanged.
     */
    public long getSendTime() {
        return sendTime;
    }

    /**
     * 加载超时时是否可以中止本交易
     */
    public boolean canShutDown() {
        // Overridable; the base allows it for every request.
        return true;
    }
}
