/*
 * Popup with three actions: dial a fixed number, open a web page in KeFuActivity, or close. The
 * second action calls queryKeFu and then dismisses the popup right away, so the request's
 * callbacks run after the popup is gone and work only through the stored context and loading
 * dialog. The page URL comes from the server response, or from a fixed fallback when the response
 * has no URL.
 */
package com.telrazo.agent.mine.detailview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telrazo.agent.R;
import com.telrazo.agent.mine.KeFuActivity;
import com.telrazo.agent.model.KeFuBean;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.widget.dialog.LoadingDialog;

public class CallKeFuPop extends PopupWindow {

    private TextView tvTalk;
    private TextView tvCancel;
    private TextView tvCall;
    /**
     * Used for the dialer intent, the toasts, the loading dialog and starting KeFuActivity after
     * the popup is dismissed.
     */
    private Context context;
    /**
     * Created lazily by showLoading and reused by later calls.
     */
    private  LoadingDialog dialog;

    public CallKeFuPop(Context context) {
        super(context);

        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.pop_callkefu, null);
        setOutsideTouchable(false);

        tvTalk = view.findViewById(R.id.tvTalk);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvCall = view.findViewById(R.id.tvCall);

        // ACTION_DIAL only opens the dialer with the number filled in. FLAG_ACTIVITY_NEW_TASK
        // allows the start from a non-Activity context. Failures such as a missing dialer app are
        // printed and swallowed.
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tvTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request starts before dismiss, so the loading dialog and the navigation come
                // from the network callbacks and not from the popup.
                queryKeFu();
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        this.setContentView(view);
    }

    /**
     * Shows the loading dialog, asks the server for page data, and on either outcome hides the
     * dialog before acting on the result.
     */
    public void queryKeFu(){
        showLoading("请稍后");
        NetRequest.getInstance().queryKeFu()
                .compose(Transformer.<KeFuBean>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String errorMsg) {
                        if (context == null) {
                            return;
                        }
                        disLoading();
                        // An empty error message hides the dialog without a toast.
                        if (!TextUtils.isEmpty(errorMsg))
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onSuccess(String data) {
                        if (context == null) {
                            return;
                        }
                        disLoading();
                        // Gson returns null for an empty body, and that case returns quietly after
                        // the dialog is hidden.
                        KeFuBean keFuBean = new Gson().fromJson(data, KeFuBean.class);
                        if (keFuBean == null) {
                            return;
                        }
                        if (keFuBean.isSuccess()) {
                            Intent intent = new Intent(context, KeFuActivity.class);
                            // A null or empty URL from a successful response falls back to the
                            // fixed URL, so KeFuActivity always receives a "url" extra.
                            if (TextUtils.isEmpty(keFuBean.getUrl())) {
                                intent.putExtra("url", "https://im.7x24cc.com/phone_webChat.html?accountId=YOUR_ACCOUNT_ID&chatId=YOUR_CHAT_ID");
                            } else {
                                intent.putExtra("url", keFuBean.getUrl());
                            }
                            context.startActivity(intent);
                        } else {
                            // A failed response shows a toast only when it carries a message.
                            if (!TextUtils.isEmpty(keFuBean.getErrorMsg()))
                                Toast.makeText(context, keFuBean.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Each call replaces the message on the same dialog instance before showing it.
     */
    protected void showLoading(String msg) {
        if (dialog == null) {
            dialog = LoadingDialog.getInstance(context);
        }
        dialog.setMessage(msg);
        dialog.show();
    }

    /**
     * Does nothing when showLoading has never run.
     */
    protected void disLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
