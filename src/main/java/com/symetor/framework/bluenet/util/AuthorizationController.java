/*
 * Runs a customer authorization check, a consent request and a footprint record against the bank,
 * each as an asynchronous BlueNetRequestUtils request whose outcome is passed to a small abstract
 * listener. Checks come in a plain form keyed by customer and certificate fields and an encrypted
 * form keyed by app name, version and an opaque parameter; consent and footprint also have a
 * silent form that shows no consent dialog. The two start methods chain the steps: check first,
 * and for an unauthorized customer show the consent dialog, send the grant request, then record
 * the footprint, folding every path into one success or fail call. The controller keeps no state
 * besides its singleton; each call's data lives only in the closures of its anonymous callbacks.
 */
package com.symetor.framework.bluenet.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.bluenet.BlueNetRequestUtils;
import com.symetor.framework.transaction.RunUiThreadResultListener;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.transaction.bluenet.MbsNPP001Response;
import com.symetor.framework.transaction.bluenet.MbsNPP002Response;
import com.symetor.framework.transaction.bluenet.MbsNPP003Response;
import com.symetor.framework.ui.widget.CcbDialog;

public class AuthorizationController {

    /**
     * Created lazily by getInstance; since the class has no other fields, one shared instance
     * serves all callers.
     */
    private static AuthorizationController instance;

    /**
     * Private so the only way to get a controller is through getInstance.
     */
    private AuthorizationController() {

    }

    /**
     * Synchronized so two threads racing on the first call cannot each create an instance; every
     * later call returns the same object.
     */
    public synchronized static AuthorizationController getInstance() {
        if (instance == null) {
            instance = new AuthorizationController();
        }
        return instance;
    }

    /**
     * Gets one of the first two calls for each successful check response, or
     * isPlatformUnauthorized for a TransactionException that passes the code test in
     * handleTransException; other errors go to the base handler instead.
     */
    public abstract static class CheckAuthorizedListener {
        public abstract void isCustomerAuthorized();

        public abstract void isCustomerUnauthorized();

        public abstract void isPlatformUnauthorized();
    }

    /**
     * 客户是否授权过我行
     */
    public void checkAuthorized(Context context,
                                @NonNull String cstNm, @NonNull final String crdtTpCd,
                                @NonNull final String crdtNo, @NonNull final String Ctfn_TpCd,
                                @NonNull final String coPlfId, final CheckAuthorizedListener checkAuthorizedListener) {
        // Sends the NPP001 query with the fixed argument "3" after coPlfId and decides
        // authorization from the CTFN_GROUP list in the response.
        BlueNetRequestUtils.getInstance().requestMbsNPP001(
                context, cstNm, crdtTpCd, crdtNo, Ctfn_TpCd, coPlfId, "3",
                new RunUiThreadResultListener<MbsNPP001Response>(context) {
                    @Override
                    public void onResult(MbsNPP001Response responseEntity, Exception exception) {
                        // isStrond turns true only when some group entry has a Ctfn_TpCd equal,
                        // ignoring case, to the requested one and a strtUsInd of "1"; a null or
                        // empty list, or no such entry, reports unauthorized. Example: entries
                        // (A,"0") then (a,"1") with Ctfn_TpCd "A": the first matches the type but
                        // fails the indicator, the second passes both, the loop breaks and
                        // isCustomerAuthorized is called.
                        boolean isStrond = false;
                        if (responseEntity.CTFN_GROUP != null && responseEntity.CTFN_GROUP.size() != 0) {
                            for (MbsNPP001Response.CTFN_GROUP groupItem : responseEntity.CTFN_GROUP) {
                                // equalsIgnoreCase is called on the entry's own code, so every
                                // entry reached must carry a non-null Ctfn_TpCd.
                                if (groupItem.Ctfn_TpCd.equalsIgnoreCase(Ctfn_TpCd)) {
                                    if ("1".equalsIgnoreCase(groupItem.strtUsInd)) {
                                        isStrond = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (isStrond) {
                            checkAuthorizedListener.isCustomerAuthorized();
                        } else {
                            checkAuthorizedListener.isCustomerUnauthorized();
                        }
                    }

                    @Override
                    public void handleTransException(Exception exception) {
                        // Only a TransactionException whose code passes this test is turned into
                        // isPlatformUnauthorized; any other exception keeps the base class
                        // handling and does not reach the listener from here.
                        if (exception instanceof TransactionException && ((TransactionException) exception).getCode().equalsIgnoreCase("")) {
                            checkAuthorizedListener.isPlatformUnauthorized();
                        } else {
                            super.handleTransException(exception);
                        }
                    }
                }
        );
    }

    /**
     * 客户是否授权过我行(加密)
     */
    public void checkAuthorizedForEncrypt(Context context, @NonNull final String appName,
                                          @NonNull final String appVersion, @NonNull String ccbParam1,
                                          @NonNull final String Ctfn_TpCd,
                                          final CheckAuthorizedListener checkAuthorizedListener) {
        // Same decision as checkAuthorized, but the request carries only appName, appVersion and
        // the opaque ccbParam1; Ctfn_TpCd is never sent and serves only to pick the matching group
        // entry locally.
        BlueNetRequestUtils.getInstance().requestMbsNPP001ForEncrypt(
                context, appName, appVersion, ccbParam1,
                new RunUiThreadResultListener<MbsNPP001Response>(context) {
                    @Override
                    public void onResult(MbsNPP001Response responseEntity, Exception exception) {
                        // Matching rule is the same as in checkAuthorized: a case-insensitive type
                        // match plus an indicator of "1" on the same entry.
                        boolean isStrond = false;
                        if (responseEntity.CTFN_GROUP != null && responseEntity.CTFN_GROUP.size() != 0) {
                            for (MbsNPP001Response.CTFN_GROUP groupItem : responseEntity.CTFN_GROUP) {
                                if (groupItem.Ctfn_TpCd.equalsIgnoreCase(Ctfn_TpCd)) {
                                    if ("1".equalsIgnoreCase(groupItem.strtUsInd)) {
                                        isStrond = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (isStrond) {
                            checkAuthorizedListener.isCustomerAuthorized();
                        } else {
                            checkAuthorizedListener.isCustomerUnauthorized();
                        }
                    }

                    @Override
                    public void handleTransException(Exception exception) {
                        // Same split as in checkAuthorized: the tested TransactionException means
                        // platform unauthorized, everything else goes to the base handler.
                        if (exception instanceof TransactionException && ((TransactionException) exception).getCode().equalsIgnoreCase("")) {
                            checkAuthorizedListener.isPlatformUnauthorized();
                        } else {
                            super.handleTransException(exception);
                        }
                    }
                }
        );
    }

    /**
     * Receives true when a footprint request reaches onResult and false when its error dialog path
     * runs, or, in the silent form, when input is missing or an exception is thrown while sending.
     */
    public abstract  static class RecodeFootPrintListener {
        public abstract void isRecordSuccess(boolean isSuccess);

    }

    /**
     * 足迹记录
     */
    public void recordFootPrint(Context context, @NonNull String csdNm, @NonNull String crdTpCd,
                                @NonNull String crdNo, @NonNull String ctfnTpCd, @NonNull String coPlfId,
                                @NonNull String pltfrmNm, final RecodeFootPrintListener recodeFootPrintListener) {
        //足迹记录
        BlueNetRequestUtils.getInstance().requestMbsNPP003(
                context, csdNm, crdTpCd, crdNo, ctfnTpCd, coPlfId, pltfrmNm,
                new RunUiThreadResultListener<MbsNPP003Response>(context) {
                    @Override
                    public void onResult(MbsNPP003Response responseEntity, Exception exception) {
                        // The response body is not inspected; reaching onResult counts as a
                        // recorded footprint.
                        recodeFootPrintListener.isRecordSuccess(true);
                    }
                    @Override
                    protected void showErrDialog(Context context, String code, String msg) {
                        // The base dialog call runs before the listener hears false, so the
                        // chained flow reports fail only after the error has been passed to
                        // showErrDialog.
                        super.showErrDialog(context, code, msg);
                        recodeFootPrintListener.isRecordSuccess(false);
                    }
                }
        );
    }

    /**
     * 足迹记录（加密）
     *
     */
    public void recordFootPrintForEncrypt(Context context, @NonNull String appName, @NonNull String appivertion,
                                          @NonNull String ccbParam, final RecodeFootPrintListener recodeFootPrintListener) {
        //足迹记录
        BlueNetRequestUtils.getInstance().requestMbsNPP003ForEncrypt(
                context, appName, appivertion, ccbParam,
                new RunUiThreadResultListener<MbsNPP003Response>(context) {

                    @Override
                    public void onResult(MbsNPP003Response responseEntity, Exception exception) {
                        // Same success and failure mapping as recordFootPrint, with the customer
                        // identified only through the opaque ccbParam.
                        recodeFootPrintListener.isRecordSuccess(true);
                    }
                    @Override
                    protected void showErrDialog(Context context, String code, String msg) {
                        super.showErrDialog(context, code, msg);
                        recodeFootPrintListener.isRecordSuccess(false);
                    }
                });
    }

    /**
     * 足迹记录（静默）
     */
    public void recordFootPrintForSilent(Context context, @NonNull String csdNm, @NonNull final String crdTpCd,
                                         @NonNull final String crdNo, @NonNull final String ctfnTpCd,
                                         final RecodeFootPrintListener recodeFootPrintListener) {
        // Only exceptions raised synchronously while validating and sending are caught here and
        // reported as false; the callbacks below run on their own when the response arrives.
        try {
            // 客户信息不全时终止足迹记录
            if (TextUtils.isEmpty(crdTpCd) || TextUtils.isEmpty(crdNo) || TextUtils.isEmpty(ctfnTpCd)) {
                // Missing card type, card number or certificate type stops the attempt before any
                // request is sent; csdNm is not checked and may be empty.
                MbsLogManager.logD("客户信息为空，足迹记录终止");
                recodeFootPrintListener.isRecordSuccess(false);
                return;
            }
            // Platform name and type code are fixed here rather than passed in, unlike
            // recordFootPrint, which takes coPlfId and pltfrmNm from the caller.
            final String pltfrmNm = "示例机构";
            final String pltfrm_tp_cd = "1";
            // Argument order differs from requestMbsNPP003: card type, card number and certificate
            // type come before the customer name, followed by the platform type code and then the
            // name.
            BlueNetRequestUtils.getInstance().requestMbsNPP003ForSilent(
                    context, crdTpCd, crdNo, ctfnTpCd, csdNm, pltfrm_tp_cd, pltfrmNm,
                    new RunUiThreadResultListener<MbsNPP003Response>(context) {

                        @Override
                        public void onResult(MbsNPP003Response responseEntity, Exception exception) {
                            recodeFootPrintListener.isRecordSuccess(true);
                        }

                        @Override
                        protected void showErrDialog(Context context, String code, String msg) {
                             // The override does not call super, so the base class showErrDialog
                             // is not run and the listener just gets false.
                             recodeFootPrintListener.isRecordSuccess(false);
                        }
                     });
        } catch (Exception e) {
            // Failure is still reported to the listener, so a caller waiting on isRecordSuccess is
            // not left without an answer.
            e.printStackTrace();
            recodeFootPrintListener.isRecordSuccess(false);
        }
    }

    /**
     * Single final outcome of the chained start methods; each path through them ends in exactly
     * one of these two calls.
     */
    public abstract static class AuthorizationAndFootprintListener {
        public abstract void success();

        public abstract void fail();
    }


    /**
     * 同时执行授权和足迹
     */
    public void startAuthorizationAndFootprint(
            final Context context,
            @NonNull final String Cst_Nm,
            @NonNull final String Crdt_TpCd,
            @NonNull final String Crdt_No,
            @NonNull final String Ctfn_TpCd,
            @NonNull final String CoPlf_ID,
            @NonNull final String Pltfrm_Nm,
            final AuthorizationAndFootprintListener authorizationAndFootprintListener

    ) {
        // Flow: check, then for an unauthorized customer ask for consent, then on permission
        // record the footprint; platform unauthorized and denial both end in fail.
        checkAuthorized(
                context, Cst_Nm, Crdt_TpCd, Crdt_No, Ctfn_TpCd, CoPlf_ID,
                new CheckAuthorizedListener() {
                    @Override
                    public void isCustomerAuthorized() {
                        // A customer who is already authorized finishes here; no consent dialog is
                        // shown and no footprint is recorded on this path.
                        authorizationAndFootprintListener.success();
                    }

                    @Override
                    public void isCustomerUnauthorized() {
                        //申请授权
                        startRequestCustomerAuthorize(
                                context, Cst_Nm, Crdt_TpCd, Crdt_No,
                                Ctfn_TpCd, CoPlf_ID,
                                Pltfrm_Nm,
                                new RequestCustomerAuthorizeListener() {
                                    @Override
                                    public void deny() {
                                        authorizationAndFootprintListener.fail();
                                    }

                                    // Consent was granted and the NPP002 grant request succeeded;
                                    // the outcome now depends on the footprint request alone.
                                    @Override
                                    public void permit() {
                                        //足迹
                                        recordFootPrint(
                                                context, Cst_Nm, Crdt_TpCd, Crdt_No,
                                                Ctfn_TpCd, CoPlf_ID,
                                                Pltfrm_Nm,
                                                new RecodeFootPrintListener() {
                                                    @Override
                                                    public void isRecordSuccess(boolean isSuccess) {
                                                        // A failed footprint turns the whole flow into fail
                                                        // even though the grant request already succeeded.
                                                        if (isSuccess) {
                                                            authorizationAndFootprintListener.success();
                                                        }else {
                                                            authorizationAndFootprintListener.fail();
                                                        }
                                                    }
                                                }
                                        );
                                    }
                                }
                        );
                    }

                    @Override
                    public void isPlatformUnauthorized() {
                        // Platform unauthorized ends the flow with fail and no consent dialog.
                        authorizationAndFootprintListener.fail();
                    }
                }
        );
    }

    /**
     * 同时执行授权和足迹（加密）
     */
    public void startAuthorizationAndFootprintForEncrypt(
            final Context context,
            @NonNull final String appName,
            @NonNull final String appVersion,
            @NonNull final String ccbParam1,
            @NonNull final String ccbParam2,
            @NonNull final String ccbParam3,
            @NonNull final String labelIcon,
            @NonNull final String labelName,
            @NonNull final String Ctfn_TpCd,
            final AuthorizationAndFootprintListener authorizationAndFootprintListener

    ) {
        // Each opaque parameter feeds one stage: ccbParam1 the check, ccbParam2 the grant request
        // and ccbParam3 the footprint; labelIcon and labelName only shape the consent dialog.
        checkAuthorizedForEncrypt(
                context, appName, appVersion, ccbParam1, Ctfn_TpCd,
                new CheckAuthorizedListener() {
                    @Override
                    public void isCustomerAuthorized() {
                        authorizationAndFootprintListener.success();
                    }

                    @Override
                    public void isCustomerUnauthorized() {
                        //申请授权
                        startRequestCustomerAuthorizeForEncrypt(
                                context, appName, appVersion, ccbParam2,
                                labelIcon, labelName, Ctfn_TpCd,
                                new RequestCustomerAuthorizeListener() {
                                    @Override
                                    public void deny() {
                                        authorizationAndFootprintListener.fail();
                                    }

                                    @Override
                                    public void permit() {
                                        //足迹
                                        recordFootPrintForEncrypt(
                                                context, appName, appVersion, ccbParam3,
                                                new RecodeFootPrintListener() {
                                                    @Override
                                                    public void isRecordSuccess(boolean isSuccess) {
                                                        // Same mapping as the plain flow: the footprint
                                                        // result alone decides success or fail once consent
                                                        // is given.
                                                        if (isSuccess) {
                                                            authorizationAndFootprintListener.success();
                                                        }else {
                                                            authorizationAndFootprintListener.fail();
                                                        }
                                                    }
                                                }
                                        );
                                    }
                                }
                        );
                    }

                    @Override
                    public void isPlatformUnauthorized() {
                        authorizationAndFootprintListener.fail();
                    }
                }
        );
    }

    /**
     * permit is called only after the grant request reaches onResult; deny comes from an unknown
     * certificate type, the refuse button, or the error dialog path of the grant request.
     */
    public abstract static class RequestCustomerAuthorizeListener {
        public abstract void permit();

        public abstract void deny();
    }

    /**
     * 申请授权
     */
    public void startRequestCustomerAuthorize(final Context context, @NonNull final String Cst_Nm,
                                              @NonNull final String Crdt_TpCd, @NonNull final String Crdt_No,
                                              @NonNull final String Ctfn_TpCd, @NonNull final String CoPlf_ID,
                                              @NonNull final String Pltfrm_Nm,
                                              final RequestCustomerAuthorizeListener requestCustomerAuthorizeListener) {
        // Only certificate types listed in certTypeMap can be named in the dialog; any other type
        // is denied at once with no dialog and no request.
        if (!BlueNetConstants.certTypeMap.containsKey(Ctfn_TpCd)) {
            requestCustomerAuthorizeListener.deny();
        } else {
            //授权环节
            final String appName = AppUtils.getAppName(context);
            final Drawable appIcon = AppUtils.getAppIcon(context);
            // The type's display name goes into the dialog content so the customer sees which
            // identity document is used.
            final String certTypeName = BlueNetConstants.certTypeMap.get(Ctfn_TpCd);
            final String title = appName + "申请获取权限";
            final String contentTitle = "";
            final String content = "·使用身份验证信息（" + certTypeName + "）";
            // Left button is the refusal, right button the permission; the trailing false is
            // passed to the dialog helper as given.
            CcbDialog.showDialogWithBlueNetAuhorize(
                    context, "蓝网认证", title, contentTitle, "拒绝",
                    new CcbDialog.OnClickListenerDelegate() {
                        //左按钮事件：
                        @Override
                        public void clickDelegate(Dialog dialog) {
                            // The dialog is dismissed before deny so the chained flow's fail
                            // handling runs with it already closed.
                            dialog.dismiss();
                            requestCustomerAuthorizeListener.deny();
                        }
                    }, "允许",
                    new CcbDialog.OnClickListenerDelegate() {
                        //右按钮事件
                        @Override
                        public void clickDelegate(Dialog dialog) {
                            // Clicking allow does not grant by itself: the dialog closes, then
                            // NPP002 is sent with the fixed argument "1" and the listener waits
                            // for its response.
                            dialog.dismiss();
                            BlueNetRequestUtils.getInstance().requestMbsNPP002(context, Cst_Nm, Crdt_TpCd, Crdt_No,
                                    Ctfn_TpCd, CoPlf_ID, Pltfrm_Nm, "1",
                                    new RunUiThreadResultListener<MbsNPP002Response>(context) {
                                        @Override
                                        public void onResult(MbsNPP002Response responseEntity, Exception exception) {
                                            // The response body is not inspected; reaching
                                            // onResult counts as granted.
                                            requestCustomerAuthorizeListener.permit();
                                        }

                                        @Override
                                        protected void showErrDialog(Context context, String code, String msg) {
                                            super.showErrDialog(context, code, msg);
                                            // The error dialog runs first, then deny, which the
                                            // chained flow turns into fail.
                                            requestCustomerAuthorizeListener.deny();
                                        }
                                    });
                        }
                    }, appIcon, content, false
            );
        }
    }

    /**
     * 申请授权(加密)
     */
    public void startRequestCustomerAuthorizeForEncrypt(
            final Context context, @NonNull final String appName,
            @NonNull final String appVersion, @NonNull final String ccbParam,
            @NonNull final String labelIcon, @NonNull final String labelName,
            @NonNull final String ctfnTpCd,
            final RequestCustomerAuthorizeListener requestCustomerAuthorizeListener) {
        // Same unknown-type rule as startRequestCustomerAuthorize: no dialog and no request for a
        // type missing from certTypeMap.
        if (!BlueNetConstants.certTypeMap.containsKey(ctfnTpCd)) {
            requestCustomerAuthorizeListener.deny();
        } else {
            //授权确认环节
            final Drawable appIcon = AppUtils.getAppIcon(context, labelIcon);
            final String certTypeName = BlueNetConstants.certTypeMap.get(ctfnTpCd);
            final String title = labelName + "申请获取权限";
            final String contentTitle = "";
            final String content = "·使用身份验证信息（" + certTypeName + "）";
            CcbDialog.showDialogWithBlueNetAuhorize(
                    context, "蓝网认证", title, contentTitle, "拒绝",
                    new CcbDialog.OnClickListenerDelegate() {
                        //左按钮事件：
                        @Override
                        public void clickDelegate(Dialog dialog) {
                            dialog.dismiss();
                            requestCustomerAuthorizeListener.deny();
                        }
                    }, "允许",
                    new CcbDialog.OnClickListenerDelegate() {
                        //右按钮事件
                        @Override
                        public void clickDelegate(Dialog dialog) {
                            dialog.dismiss();
                            // The grant request carries only appName, appVersion and the opaque
                            // ccbParam; ctfnTpCd serves only for the map check and the dialog
                            // text.
                            BlueNetRequestUtils.getInstance().requestMbsNPP002ForEncrypt(
                                    context, appName, appVersion, ccbParam,
                                    new RunUiThreadResultListener<MbsNPP002Response>(context) {
                                        @Override
                                        public void onResult(MbsNPP002Response responseEntity, Exception exception) {
                                            requestCustomerAuthorizeListener.permit();
                                        }
                                        @Override
                                        protected void showErrDialog(Context context, String code, String msg) {
                                            super.showErrDialog(context, code, msg);
                                            // Base error handling runs first, then deny, matching
                                            // the plain form.
                                            requestCustomerAuthorizeListener.deny();
                                        }
                                    }
                            );
                        }
                    }, appIcon, content, false
            );
        }
    }

    /**
     * 申请授权（静默）
     */
    public void startRequestCustomerAuthorizeForSlient(Context context, @NonNull String cstNm, @NonNull String crdtTpCd,
                                                       @NonNull String crdtNo, @NonNull String ctfnTpCd, @NonNull String coPlfId,
                                                       @NonNull String pltfrmNm, final RequestCustomerAuthorizeListener requestCustomerAuthorizeListener) {
        // Unknown certificate types are denied here too, even though this form shows no dialog.
        if (!BlueNetConstants.certTypeMap.containsKey(ctfnTpCd)) {
            requestCustomerAuthorizeListener.deny();
        } else {
            //授权环节
            final String appName = AppUtils.getAppName(context);
            final Drawable appIcon = AppUtils.getAppIcon(context);
            final String certTypeName = BlueNetConstants.certTypeMap.get(ctfnTpCd);
            final String title = appName + "申请获取权限";
            final String content = "·使用身份验证信息（" + certTypeName + "）";
            // Sent straight away with the same fixed "1" as the dialog form, so the customer is
            // never asked; the listener outcome follows only from the response or the error dialog
            // path.
            BlueNetRequestUtils.getInstance().requestMbsNPP002(
                    context, cstNm, crdtTpCd, crdtNo, ctfnTpCd, coPlfId, pltfrmNm, "1",
                    new RunUiThreadResultListener<MbsNPP002Response>(context) {
                        @Override
                        public void onResult(MbsNPP002Response responseEntity, Exception exception) {
                            requestCustomerAuthorizeListener.permit();
                        }

                        @Override
                        protected void showErrDialog(Context context, String code, String msg) {
                            // Unlike the silent footprint, this override still calls the base
                            // showErrDialog before reporting deny.
                            super.showErrDialog(context, code, msg);
                            requestCustomerAuthorizeListener.deny();
                        }
                    }
            );
        }
    }
}
