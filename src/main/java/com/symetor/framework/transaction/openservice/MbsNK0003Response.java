/*
 * Holds the NK0003 transaction result, including identity details and encryptPwd, as public
 * strings that can be sent in a Parcel. CREATOR rebuilds instances through the protected Parcel
 * constructor.
 */
package com.symetor.framework.transaction.openservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.symetor.framework.transaction.MbsTransactionResponse;

public class MbsNK0003Response extends MbsTransactionResponse implements Parcelable{


    /**
     * Defaults are empty strings, so fields the response never sets still read as non-null.
     */
    public String retValue = "";
    public String idType = "";
    public String idNumber = "";
    public String encryptPwd = "";
    public String sex = "";
    public String accOpenBran = "";
    public String idTypeDesc = "";
    public String isShow = "";
    public String netCus = "";
    public String netName = "";
    public String eCustNm = "";
    public String platformFlag = "";

    public static final Creator<MbsNK0003Response> CREATOR = new Creator<MbsNK0003Response>() {

        @Override
        public MbsNK0003Response createFromParcel(Parcel source) {

            return new MbsNK0003Response(source);
        }

        @Override
        public MbsNK0003Response[] newArray(int size) {
            return new MbsNK0003Response[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these twelve fields are written, starting with retValue and ending with platformFlag.
     * The Parcel constructor must read them in this same order, and inherited response state is
     * not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(retValue);
        dest.writeString(idType);
        dest.writeString(idNumber);
        dest.writeString(encryptPwd);
        dest.writeString(sex);
        dest.writeString(accOpenBran);
        dest.writeString(idTypeDesc);
        dest.writeString(isShow);
        dest.writeString(netCus);
        dest.writeString(netName);
        dest.writeString(eCustNm);
        dest.writeString(platformFlag);
    }

    public MbsNK0003Response() {
    }

    /**
     * Mirrors writeToParcel one field at a time; adding a field means adding it at the same
     * position in both methods.
     */
    protected MbsNK0003Response(Parcel in) {
        retValue = in.readString();
        idType = in.readString();
        idNumber = in.readString();
        encryptPwd = in.readString();
        sex = in.readString();
        accOpenBran = in.readString();
        idTypeDesc = in.readString();
        isShow = in.readString();
        netCus = in.readString();
        netName = in.readString();
        eCustNm = in.readString();
        platformFlag = in.readString();
    }

}
