/*
 * Entry point for callers that want one side of an ID card or a bank card scanned. Each start
 * method stores the caller's listener in the shared singleton and then launches
 * CcbOcrIntentActivity with the matching type, asking for camera permission first when it is
 * missing. The activity later reads the listener back through getmListener to report success,
 * failure or cancel. Only one listener is held at a time.
 */
package com.symetor.framework.ocr;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.ocr.ocrentity.OcrBankCardEntity;
import com.symetor.framework.ocr.ocrentity.OcrBaseEntity;
import com.symetor.framework.ocr.ocrentity.OcrIDCardSideBackEntity;
import com.symetor.framework.ocr.ocrentity.OcrIDCardSideFrontEntity;
import com.symetor.framework.permission.CcbPermissionDialogUtil;
import com.symetor.framework.permission.CcbPermissionHelper;
import com.symetor.framework.permission.ICcbPermissionListener;
import com.symetor.framework.permission.OnCcbPermissionDialogClickListener;
import com.symetor.framework.ui.widget.CcbDialogUtil;
import com.symetor.framework.util.CcbUtils;

public class CcbOcrIntentHelper {
    /**
     * Created lazily on the first getInstance call; the synchronized method makes concurrent first
     * calls share one instance.
     */
    private static CcbOcrIntentHelper mInstance;
    /**
     * Single slot shared by all scan types: a new start call replaces the listener of any scan
     * still in progress, and the activity reports to whatever is stored here when its result
     * arrives.
     */
    private OcrIntentListener mListener;

    public synchronized static CcbOcrIntentHelper getInstance() {
        if (mInstance == null) {
            mInstance = new CcbOcrIntentHelper();
        }
        return mInstance;
    }

    /**
     * Package-private so the scanning activity in this package can fetch the current listener.
     */
    OcrIntentListener getmListener() {
        return mListener;
    }

    /**
     * OCR二代身份证正面识别
     *
     * @param context  上下文
     * @param listener 回调
     */
    public void startOcrIDcardSideFront(Context context, OcrIntentListener<OcrIDCardSideFrontEntity> listener) {
        mListener = listener;
        startOcrIntent(context, CcbOcrIntentActivity.OCR_TYPE_CODE_IDCARD_SIDE_FRONT);
    }

    /**
     * OCR二代身份证反面识别
     *
     * @param context  上下文
     * @param listener 回调
     */
    public void startOcrIDcardSideBack(Context context, OcrIntentListener<OcrIDCardSideBackEntity> listener) {
        mListener = listener;
        startOcrIntent(context, CcbOcrIntentActivity.OCR_TYPE_CODE_IDCARD_SIDE_BACK);
    }

    /**
     * OCR银行卡识别
     *
     * @param context  上下文
     * @param listener 回调
     */
    public void startOcrBankCard(Context context, OcrIntentListener<OcrBankCardEntity> listener) {
        mListener = listener;
        startOcrIntent(context, CcbOcrIntentActivity.OCR_TYPE_CODE_BANK_CARD);
    }

    private void startOcrIntent(Context context, final String ocrIntentType) {
        // When camera permission is already granted the activity starts at once; otherwise the
        // same start happens only after the permission request succeeds.
        boolean hasPermission = CcbUtils.hasAppPermission(Manifest.permission.CAMERA);

        if(hasPermission) {
            Intent intent = new Intent(context, CcbOcrIntentActivity.class);
            intent.putExtra(CcbOcrIntentActivity.OCR_INTENT_TYPE, ocrIntentType);
            context.startActivity(intent);
            return;
        }

        CcbPermissionHelper.getInstance().requestPermission(context, new ICcbPermissionListener() {
            @Override
            public void onPermissionRequestSuccess(String... permissions) {
                Intent intent = new Intent(context, CcbOcrIntentActivity.class);
                intent.putExtra(CcbOcrIntentActivity.OCR_INTENT_TYPE, ocrIntentType);
                context.startActivity(intent);
            }

            @Override
            public void onPermissionRequestFailed(String... deniedPermissions) {
                // A denial shows the permission dialog, and only its cancel button reaches the
                // stored listener, through onCancel; no success or failure callback is made on
                // this path.
                CcbPermissionDialogUtil.getInstance().showPermissionDeniedDialog(context,new OnCcbPermissionDialogClickListener() {

                    @Override
                    public void onCancelClick() {
                        mListener.onCancel();
                    }
                });
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * Base for scan callbacks, where T ties each listener to the entity type of its scan.
     * Subclasses must implement onSuccess, while onFailed and onCancel have defaults.
     */
    public abstract static class OcrIntentListener<T extends OcrBaseEntity> {

        public abstract void onSuccess(T ocrResultEntity);

        public void onFailed(String errCode, String errDesc) {
            // The default failure handling shows a dialog on the topmost activity with the
            // description and code; the scanning activity always passes an empty code.
            CcbDialogUtil.showConsultCodeDialog(CcbActivityManager.getInstance().getTopActivity(), "", errDesc, errCode);
        }

        /**
         * The default does nothing, so a cancel goes unnoticed unless a subclass overrides it.
         */
        public void onCancel() {

        }
    }
}
