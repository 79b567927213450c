/*
 * Fills a face-model creation request with the current local time and the Base64 text of the image
 * bytes, then sends it asynchronously. The UI-thread listener's result and error-dialog callbacks
 * are forwarded to a small abstract callback class that the caller supplies.
 */
package com.symetor.framework.transaction.facerecognition.utils;

import android.content.Context;

import com.symetor.framework.transaction.RunUiThreadResultListener;
import com.symetor.framework.transaction.indentityverify.ENExt1To1FaceModelCreateRequest;
import com.symetor.framework.transaction.indentityverify.ENExt1To1FaceModelCreateResponse;
import com.symetor.framework.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 在安全服务器上创建刷脸模型
 */
public class FaceModelCreateRequestUtil {

    public static void createModel(final Context context, byte[] faceImg, final IFaceModelCreateResultListener listener) {
        ENExt1To1FaceModelCreateRequest request = new ENExt1To1FaceModelCreateRequest();
        // Fourteen digits: year, month, day, 24-hour hour, minute and second, in the device's
        // default time zone.
        request.SYSTEM_TIME = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The whole image is encoded as given, with no size check here.
        request.base64_Ecrp_Txn_Inf = Base64.Encode(faceImg);
        request.send(new RunUiThreadResultListener<ENExt1To1FaceModelCreateResponse>(context) {
            @Override
            public void onResult(ENExt1To1FaceModelCreateResponse result, Exception e) {
                listener.success();
            }

            @Override
            protected void showErrDialog(Context activity, String code, String msg) {
                listener.showErrMsgDialog(activity, code, msg);
            }
        });
    }

    public static abstract class IFaceModelCreateResultListener {
        public abstract void success();

        public abstract void showErrMsgDialog(Context context, String errCode, String errMsg);
    }
}
