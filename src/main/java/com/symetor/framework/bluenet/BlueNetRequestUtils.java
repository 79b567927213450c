/*
 * Singleton that builds one new request object per call, copies the arguments into its fields and
 * sends it with the caller's listener. Each of the three transactions has a plain form and an
 * Encrypt form. The plain form carries the customer's identity fields. The Encrypt form carries
 * only the app name, the app version and a ccbParam string. The silent record form also turns off
 * the request's UI before sending.
 */
package com.symetor.framework.bluenet;

import android.content.Context;

import com.symetor.framework.transaction.RunUiThreadResultListener;
import com.symetor.framework.transaction.bluenet.MbsNPP001Request;
import com.symetor.framework.transaction.bluenet.MbsNPP001Response;
import com.symetor.framework.transaction.bluenet.MbsNPP002Request;
import com.symetor.framework.transaction.bluenet.MbsNPP002Response;
import com.symetor.framework.transaction.bluenet.MbsNPP003Request;
import com.symetor.framework.transaction.bluenet.MbsNPP003Response;

/**
 * 蓝网认证交易：NPP001授权查询、NPP002申请授权、NPP003足迹记录
 */
public class BlueNetRequestUtils {

    private static final BlueNetRequestUtils INSTANCE = new BlueNetRequestUtils();

    private BlueNetRequestUtils() {
    }

    public static BlueNetRequestUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Sets six identity and operation fields; unlike NPP003, this transaction carries an operation
     * type.
     */
    public void requestMbsNPP001(Context context, String cstNm, String crdtTpCd, String crdtNo, String ctfnTpCd,
                                 String coPlfId, String oprTpCd, RunUiThreadResultListener<MbsNPP001Response> listener) {
        MbsNPP001Request request = new MbsNPP001Request();
        request.Cst_Nm = cstNm;
        request.Crdt_TpCd = crdtTpCd;
        request.Crdt_No = crdtNo;
        request.Ctfn_TpCd = ctfnTpCd;
        request.CoPlf_ID = coPlfId;
        request.Opr_TpCd = oprTpCd;
        request.send(listener);
    }

    /**
     * Leaves every identity field unset; the caller's ccbParam string is passed on as given.
     */
    public void requestMbsNPP001ForEncrypt(Context context, String appName, String appVersion, String ccbParam,
                                           RunUiThreadResultListener<MbsNPP001Response> listener) {
        MbsNPP001Request request = new MbsNPP001Request();
        request.APP_NAME = appName;
        request.APP_VERSION = appVersion;
        request.ccbParam = ccbParam;
        request.send(listener);
    }

    /**
     * Same fields as requestMbsNPP001, plus the platform name.
     */
    public void requestMbsNPP002(Context context, String cstNm, String crdtTpCd, String crdtNo, String ctfnTpCd,
                                 String coPlfId, String pltfrmNm, String oprTpCd,
                                 RunUiThreadResultListener<MbsNPP002Response> listener) {
        MbsNPP002Request request = new MbsNPP002Request();
        request.Cst_Nm = cstNm;
        request.Crdt_TpCd = crdtTpCd;
        request.Crdt_No = crdtNo;
        request.Ctfn_TpCd = ctfnTpCd;
        request.CoPlf_ID = coPlfId;
        request.Pltfrm_Nm = pltfrmNm;
        request.Opr_TpCd = oprTpCd;
        request.send(listener);
    }

    /**
     * Encrypt form of NPP002, built the same way as requestMbsNPP001ForEncrypt.
     */
    public void requestMbsNPP002ForEncrypt(Context context, String appName, String appVersion, String ccbParam,
                                           RunUiThreadResultListener<MbsNPP002Response> listener) {
        MbsNPP002Request request = new MbsNPP002Request();
        request.APP_NAME = appName;
        request.APP_VERSION = appVersion;
        request.ccbParam = ccbParam;
        request.send(listener);
    }

    /**
     * Takes no operation type; the platform name is the only field beyond the identity set.
     */
    public void requestMbsNPP003(Context context, String cstNm, String crdtTpCd, String crdtNo, String ctfnTpCd,
                                 String coPlfId, String pltfrmNm, RunUiThreadResultListener<MbsNPP003Response> listener) {
        MbsNPP003Request request = new MbsNPP003Request();
        request.Cst_Nm = cstNm;
        request.Crdt_TpCd = crdtTpCd;
        request.Crdt_No = crdtNo;
        request.Ctfn_TpCd = ctfnTpCd;
        request.CoPlf_ID = coPlfId;
        request.Pltfrm_Nm = pltfrmNm;
        request.send(listener);
    }

    /**
     * Encrypt form of NPP003, with the same three fields as the other Encrypt forms.
     */
    public void requestMbsNPP003ForEncrypt(Context context, String appName, String appVersion, String ccbParam,
                                           RunUiThreadResultListener<MbsNPP003Response> listener) {
        MbsNPP003Request request = new MbsNPP003Request();
        request.APP_NAME = appName;
        request.APP_VERSION = appVersion;
        request.ccbParam = ccbParam;
        request.send(listener);
    }

    /**
     * 静默足迹记录：不显示加载和错误提示
     */
    public void requestMbsNPP003ForSilent(Context context, String crdtTpCd, String crdtNo, String ctfnTpCd, String cstNm,
                                          String pltfrmTpCd, String pltfrmNm, RunUiThreadResultListener<MbsNPP003Response> listener) {
        // The argument order differs from requestMbsNPP003: crdtTpCd comes first and cstNm fourth,
        // and a platform type code is set instead of the CoPlf_ID field.
        MbsNPP003Request request = new MbsNPP003Request();
        request.Crdt_TpCd = crdtTpCd;
        request.Crdt_No = crdtNo;
        request.Ctfn_TpCd = ctfnTpCd;
        request.Cst_Nm = cstNm;
        request.Pltfrm_TpCd = pltfrmTpCd;
        request.Pltfrm_Nm = pltfrmNm;
        // Must come before send, because the request copies its showUi setting into the listener
        // when it is sent; if set after send, the listener would keep its default of true.
        request.setShowUi(false);
        request.send(listener);
    }
}
