/*
 * Runs a card scan on behalf of CcbOcrIntentHelper and reports the outcome to the listener that
 * helper holds. onCreate sets up the OCR library, reads the requested scan type from the launching
 * intent and starts the matching scanner activity for a result. onActivityResult passes the raw
 * result back to the library, copies the returned extras into a front-side, back-side or bank-card
 * entity, finishes, and then calls the listener. The activity itself is translucent and has an
 * empty view, so its only visible job is to receive the scanner's result.
 */
package com.symetor.framework.ocr;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.symetor.framework.app.CcbActivity;
import com.symetor.framework.ocr.ocrentity.OcrBankCardEntity;
import com.symetor.framework.ocr.ocrentity.OcrIDCardSideBackEntity;
import com.symetor.framework.ocr.ocrentity.OcrIDCardSideFrontEntity;
import com.tendyron.ocrlib.impl.OcrlibInterface;
import com.tendyron.ocrlib.impl.OcrlibInterfaceImpl;

public class CcbOcrIntentActivity extends CcbActivity {

    /**
     * Key handed to the OCR library in onCreate. It is public, static and not final, so callers
     * can assign it before a scan starts, and every later instance reads the value current at that
     * moment.
     */
    public static String OCR_KEY = "";

    /**
     * Values for the OCR_INTENT_TYPE extra; onCreate switches on them to pick which scanner to
     * launch.
     */
    public static final String OCR_TYPE_CODE_IDCARD_SIDE_FRONT = "type_idcard_side_front";
    public static final String OCR_TYPE_CODE_IDCARD_SIDE_BACK = "type_idcard_side_back";
    public static final String OCR_TYPE_CODE_BANK_CARD = "type_bank_card";
    public static final String OCR_INTENT_TYPE = "Ocr_type";

    /**
     * Quality value passed to the library only for ID card scans; the bank card scan does not
     * receive it.
     */
    private int mQuality = 40;

    /**
     * Request codes for startActivityForResult; onActivityResult matches on them, and
     * getSuggestionErrMsg maps them to a failure message, so both ID card sides share one message.
     */
    public static final int REQUEST_CODE_IDCARD_SIDE_FRONT = 1;
    public static final int REQUEST_CODE_IDCARD_SIDE_BACK = 2;
    public static final int REQUEST_CODE_BANK_CARD = 3;

    private String mRequestType;

    /**
     * Library handle created in onCreate; onActivityResult relies on it being set before any
     * result arrives.
     */
    OcrlibInterface ocr;


    /**
     * Returns the user-facing failure text for a request code; any other code, including the 0
     * that faileCode starts with, yields an empty string.
     */
    private String getSuggestionErrMsg(int code)
    {
        switch(code) {
            case REQUEST_CODE_IDCARD_SIDE_FRONT:
            case REQUEST_CODE_IDCARD_SIDE_BACK:
                return "身份证扫描失败";
            case REQUEST_CODE_BANK_CARD:
                return "银行卡扫描失败";
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Stays 0 unless a case breaks out because data is null; only that break reaches the
        // shared onFailed call after the switch, since every other path returns first.
        int faileCode = 0;

        switch (requestCode) {
            case REQUEST_CODE_IDCARD_SIDE_FRONT:
                // The raw result goes to the library before it is checked, so the library also
                // sees cancelled and empty results.
                ocr.ScanIDCardActivityResult(resultCode, data);

                // finish runs before the listener is told, so the callback happens while this
                // activity is already closing; the null checks mean a cancel with no listener is
                // dropped without a callback.
                if (resultCode == RESULT_CANCELED) {
                    finish();
                    if (null != CcbOcrIntentHelper.getInstance() &&
                            null != CcbOcrIntentHelper.getInstance().getmListener()) {
                        CcbOcrIntentHelper.getInstance().getmListener().onCancel();
                    }
                    return;

                }

                // A non-cancelled result without data counts as a failure: for example requestCode
                // 1 sets faileCode to 1, which getSuggestionErrMsg turns into the ID card message.
                if (null == data) {
                    faileCode = REQUEST_CODE_IDCARD_SIDE_FRONT;
                    break;
                }

                OcrIDCardSideFrontEntity sideFrontEntity = new OcrIDCardSideFrontEntity();

                sideFrontEntity.setIDCardName(data.getStringExtra("com.tendyron.ocrlib.name"));
                sideFrontEntity.setIDCardSex(data.getStringExtra("com.tendyron.ocrlib.sex"));
                sideFrontEntity.setIDCardNation(data.getStringExtra("com.tendyron.ocrlib.nation"));
                sideFrontEntity.setIDCardBirthday(data.getStringExtra("com.tendyron.ocrlib.date"));
                sideFrontEntity.setIDCardAddress(data.getStringExtra("com.tendyron.ocrlib.address"));
                sideFrontEntity.setIDCardID(data.getStringExtra("com.tendyron.ocrlib.id"));
                // Image extras are optional; each is decoded only when present, so the entity's
                // picture and avatar stay unset when the scanner leaves them out.
                byte[] iDCardPic = data.getByteArrayExtra("com.tendyron.ocrlib.picture");
                if (null != iDCardPic) {
                    sideFrontEntity.setIDCardPicture(BitmapFactory.decodeByteArray(iDCardPic, 0, iDCardPic.length));
                }
                byte[] iDCardAvatar = data.getByteArrayExtra("com.tendyron.ocrlib.avatar");
                if (null != iDCardAvatar) {
                    sideFrontEntity.setIDCardAvatar(BitmapFactory.decodeByteArray(iDCardAvatar, 0, iDCardAvatar.length));
                }

                finish();

                // Delivers the entity to whichever listener the helper holds at this moment, that
                // is, the one set by the most recent start call.
                CcbOcrIntentHelper.getInstance().getmListener().onSuccess(sideFrontEntity);
                return;

            case REQUEST_CODE_IDCARD_SIDE_BACK:
                ocr.ScanIDCardActivityResult(resultCode, data);

                if (resultCode == RESULT_CANCELED) {
                    finish();
                    if (null != CcbOcrIntentHelper.getInstance() &&
                            null != CcbOcrIntentHelper.getInstance().getmListener()) {
                        CcbOcrIntentHelper.getInstance().getmListener().onCancel();
                    }
                    return;

                }

                if (null == data) {
                    faileCode = REQUEST_CODE_IDCARD_SIDE_BACK;
                    break;
                }

                OcrIDCardSideBackEntity sideBackEntity = new OcrIDCardSideBackEntity();

                // The back side yields only the issuing authority, the validity and a picture,
                // read under the same extra-key scheme as the front.
                sideBackEntity.setIDCardAuthority(data.getStringExtra("com.tendyron.ocrlib.authority"));
                sideBackEntity.setIDCardValid(data.getStringExtra("com.tendyron.ocrlib.validity"));
                byte[] iDCardBackPic = data.getByteArrayExtra("com.tendyron.ocrlib.picture");
                if (null != iDCardBackPic) {
                    sideBackEntity.setIDCardBackPicture(BitmapFactory.decodeByteArray(iDCardBackPic, 0, iDCardBackPic.length));
                }

                finish();

                CcbOcrIntentHelper.getInstance().getmListener().onSuccess(sideBackEntity);
                return;

            case REQUEST_CODE_BANK_CARD:
                // Bank card results go through the library's bank-card handler instead of the ID
                // card one.
                ocr.ScanBankCardActivityResult(resultCode, data);

                if (resultCode == RESULT_CANCELED) {
                    finish();
                    if (null != CcbOcrIntentHelper.getInstance() &&
                            null != CcbOcrIntentHelper.getInstance().getmListener()) {
                        CcbOcrIntentHelper.getInstance().getmListener().onCancel();
                    }
                    return;

                }

                if (null == data) {
                    faileCode = REQUEST_CODE_BANK_CARD;
                    break;
                }

                OcrBankCardEntity bankCardEntity = new OcrBankCardEntity();

                bankCardEntity.setBankCardNumber(data.getStringExtra("com.tendyron.ocrlib.number"));
                bankCardEntity.setIssuingBankName(data.getStringExtra("com.tendyron.ocrlib.bankname"));
                bankCardEntity.setBINCode(data.getStringExtra("com.tendyron.ocrlib.bankidentificationnumber"));
                bankCardEntity.setBankCardName(data.getStringExtra("com.tendyron.ocrlib.cardname"));
                bankCardEntity.setBankCardType(data.getStringExtra("com.tendyron.ocrlib.cardtype"));
                byte[] bankCardPic = data.getByteArrayExtra("com.tendyron.ocrlib.bitmap");
                if (null != bankCardPic) {
                    bankCardEntity.setBankCardPicture(BitmapFactory.decodeByteArray(bankCardPic, 0, bankCardPic.length));
                }

                finish();

                CcbOcrIntentHelper.getInstance().getmListener().onSuccess(bankCardEntity);
                return;

            // An unknown request code only closes the activity; no listener callback is made.
            default:
                finish();
                return;
        }

        // Reached only through a null-data break; the error code passed is empty and the
        // description comes from getSuggestionErrMsg.
        finish();
        CcbOcrIntentHelper.getInstance().getmListener().onFailed(
                "",
                getSuggestionErrMsg(faileCode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it takes effect; together with the empty
        // View it leaves the caller's screen visible behind the scanner.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);

        super.onCreate(savedInstanceState);
        View v = new View(this);
        setContentView(v);

        ocr = OcrlibInterfaceImpl.getInstance(this);

        // The library is initialised with OCR_KEY before any scan is started, and this runs on
        // every creation, including recreation.
        ocr.ocrService("", OCR_KEY);

        // The launching intent must carry one of the OCR_TYPE_CODE values, because the switch
        // below needs a non-null String.
        mRequestType = getIntent().getStringExtra(OCR_INTENT_TYPE);

        // On recreation the scanner was already launched by the first creation, so it is not
        // started again; its result still arrives through onActivityResult.
        if (null != savedInstanceState) {
            return;
        }

        switch (mRequestType) {
            case OCR_TYPE_CODE_IDCARD_SIDE_FRONT:

                // The library fills in the intent before it is launched; the second argument
                // differs per side, and the request code records which side was asked for.
                Intent intent = new Intent(this, com.intsig.idcardscan.sdk.ISCardScanActivity.class);

                ocr.startScanIDCardActivity(intent, 1, mQuality);

                startActivityForResult(intent, REQUEST_CODE_IDCARD_SIDE_FRONT);

                break;

            case OCR_TYPE_CODE_IDCARD_SIDE_BACK:

                Intent intent2 = new Intent(this, com.intsig.idcardscan.sdk.ISCardScanActivity.class);

                ocr.startScanIDCardActivity(intent2, 2, mQuality);

                startActivityForResult(intent2, REQUEST_CODE_IDCARD_SIDE_BACK);

                break;

            case OCR_TYPE_CODE_BANK_CARD:

                // Bank cards use a separate scanner activity, and their intent is prepared without
                // a quality value.
                Intent intent3 = new Intent(this, com.intsig.ccrengine.ISCardScanActivity.class);

                ocr.startScanBankCardActivity(intent3);

                startActivityForResult(intent3, REQUEST_CODE_BANK_CARD);

                break;
        }
    }
}
