/*
 * Serializable holder of customer details after an account is opened, with plain accessors. No
 * field is transient, so all seven go into serialized form, including mobileNo, which has only a
 * setter.
 */
package com.symetor.framework.security.openservice.bean;

import java.io.Serializable;

/**
 * 开户成功后的客户信息
 */
public class OpenSuccessCustomInfoBean implements Serializable {

    private String userName;
    private String mobileNo;
    private String cardType;
    private String mBranchId;
    private String userId;
    private String ecifNo;
    private String cardId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * mobileNo can be set but has no getter, so it can be read only through serialization of the
     * whole object.
     */
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * The accessors keep the field's m prefix as getmBranchId and setmBranchId, which is the name
     * bean tools will see.
     */
    public String getmBranchId() {
        return mBranchId;
    }

    public void setmBranchId(String mBranchId) {
        this.mBranchId = mBranchId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEcifNo() {
        return ecifNo;
    }

    public void setEcifNo(String ecifNo) {
        this.ecifNo = ecifNo;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
