/*
 * Holds the NK0004 transaction result as public strings that can travel in a Parcel. The field set
 * matches NK0003 without encryptPwd and isShow.
 */
package com.symetor.framework.transaction.openservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.symetor.framework.transaction.MbsTransactionResponse;

public class MbsNK0004Response extends MbsTransactionResponse implements Parcelable{

    /**
     * Every field starts as an empty string, so only values a parser or parcel supplies differ
     * from that.
     */
    public String retValue = "";
    public String idType = "";
    public String idNumber = "";
    public String sex = "";
    public String accOpenBran = "";
    public String idTypeDesc = "";
    public String netCus = "";
    public String netName = "";
    public String eCustNm = "";
    public String platformFlag = "";


    public static final Creator<MbsNK0004Response> CREATOR = new Creator<MbsNK0004Response>() {

        @Override
        public MbsNK0004Response createFromParcel(Parcel source) {

            return new MbsNK0004Response(source);
        }

        @Override
        public MbsNK0004Response[] newArray(int size) {
            return new MbsNK0004Response[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten declared fields in order; inherited response state is not included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(retValue);
        dest.writeString(idType);
        dest.writeString(idNumber);
        dest.writeString(sex);
        dest.writeString(accOpenBran);
        dest.writeString(idTypeDesc);
        dest.writeString(netCus);
        dest.writeString(netName);
        dest.writeString(eCustNm);
        dest.writeString(platformFlag);
    }

    public MbsNK0004Response() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them, or values land in the
     * wrong fields.
     */
    protected MbsNK0004Response(Parcel in) {
        retValue = in.readString();
        idType = in.readString();
        idNumber = in.readString();
        sex = in.readString();
        accOpenBran = in.readString();
        idTypeDesc = in.readString();
        netCus = in.readString();
        netName = in.readString();
        eCustNm = in.readString();
        platformFlag = in.readString();
    }

}
