/*
 * Holds the front-side result of an ID card. Name, sex, nation, birthday, address and ID number
 * are kept as strings, with two Bitmaps, idCardPicture and idCardAvatar. Every field has a plain
 * getter and setter, with no parsing, validation or copying.
 */
package com.symetor.framework.ocr.ocrentity;

import android.graphics.Bitmap;

/**
 * 身份证正面识别结果
 */
public class OcrIDCardSideFrontEntity extends OcrBaseEntity {

    private String idCardName;
    private String idCardSex;
    private String idCardNation;
    /**
     * Kept as raw text; no date parsing or format check happens here, so callers get whatever
     * string the recognizer produced.
     */
    private String idCardBirthday;
    private String idCardAddress;
    /**
     * A string rather than a number, so leading zeros and any non-digit characters are kept
     * unchanged.
     */
    private String idCardID;
    /**
     * Both Bitmaps are stored by reference; whoever sets them decides when they may be recycled.
     */
    private Bitmap idCardPicture;
    private Bitmap idCardAvatar;

    public String getIDCardName() {
        return idCardName;
    }

    public void setIDCardName(String idCardName) {
        this.idCardName = idCardName;
    }

    public String getIDCardSex() {
        return idCardSex;
    }

    public void setIDCardSex(String idCardSex) {
        this.idCardSex = idCardSex;
    }

    public String getIDCardNation() {
        return idCardNation;
    }

    public void setIDCardNation(String idCardNation) {
        this.idCardNation = idCardNation;
    }

    public String getIDCardBirthday() {
        return idCardBirthday;
    }

    public void setIDCardBirthday(String idCardBirthday) {
        this.idCardBirthday = idCardBirthday;
    }

    public String getIDCardAddress() {
        return idCardAddress;
    }

    public void setIDCardAddress(String idCardAddress) {
        this.idCardAddress = idCardAddress;
    }

    public String getIDCardID() {
        return idCardID;
    }

    public void setIDCardID(String idCardID) {
        this.idCardID = idCardID;
    }

    public Bitmap getIDCardPicture() {
        return idCardPicture;
    }

    public void setIDCardPicture(Bitmap idCardPicture) {
        this.idCardPicture = idCardPicture;
    }

    public Bitmap getIDCardAvatar() {
        return idCardAvatar;
    }

    public void setIDCardAvatar(Bitmap idCardAvatar) {
        this.idCardAvatar = idCardAvatar;
    }
}
