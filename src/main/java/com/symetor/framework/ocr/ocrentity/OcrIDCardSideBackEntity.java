/*
 * Holds the back-side result of an ID card: the issuing authority, the validity text and the back
 * image. Each field has a plain getter and setter.
 */
package com.symetor.framework.ocr.ocrentity;

import android.graphics.Bitmap;

/**
 * 身份证反面识别结果，有效期形如"起始日期-截止日期"
 */
public class OcrIDCardSideBackEntity extends OcrBaseEntity {

    private String idCardAuthority;
    private String idCardValid;
    /**
     * Stored by reference as handed to the setter; it is neither copied nor recycled here.
     */
    private Bitmap idCardBackPicture;

    public String getIDCardAuthority() {
        return idCardAuthority;
    }

    public void setIDCardAuthority(String idCardAuthority) {
        this.idCardAuthority = idCardAuthority;
    }

    public String getIDCardValid() {
        return idCardValid;
    }

    public void setIDCardValid(String idCardValid) {
        this.idCardValid = idCardValid;
    }

    public Bitmap getIDCardBackPicture() {
        return idCardBackPicture;
    }

    public void setIDCardBackPicture(Bitmap idCardBackPicture) {
        this.idCardBackPicture = idCardBackPicture;
    }
}
