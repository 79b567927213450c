/*
 * Holds a bank-card recognition result: several text fields read from the card plus the card image
 * as a Bitmap. Each field has a plain getter and setter with no checks or conversion.
 */
package com.symetor.framework.ocr.ocrentity;

import android.graphics.Bitmap;

/**
 * 银行卡识别结果
 */
public class OcrBankCardEntity extends OcrBaseEntity {

    private String bankCardNumber;
    private String issuingBankName;
    private String binCode;
    private String bankCardName;
    private String bankCardType;
    /**
     * The setter stores the Bitmap reference it receives, and this class neither copies nor
     * recycles it.
     */
    private Bitmap bankCardPicture;

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getIssuingBankName() {
        return issuingBankName;
    }

    public void setIssuingBankName(String issuingBankName) {
        this.issuingBankName = issuingBankName;
    }

    /**
     * The accessors are spelled BINCode while the field is binCode, so callers and any bean-name
     * mapping must use the accessor spelling.
     */
    public String getBINCode() {
        return binCode;
    }

    public void setBINCode(String binCode) {
        this.binCode = binCode;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    public Bitmap getBankCardPicture() {
        return bankCardPicture;
    }

    public void setBankCardPicture(Bitmap bankCardPicture) {
        this.bankCardPicture = bankCardPicture;
    }
}
