/*
 * Holds the NK0002 transaction result as public string fields and passes it between components
 * through Parcelable. writeToParcel and the protected Parcel constructor form a matched pair that
 * CREATOR uses to rebuild instances.
 */
package com.symetor.framework.transaction.openservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.symetor.framework.transaction.MbsTransactionResponse;

public class MbsNK0002Response extends MbsTransactionResponse implements Parcelable{


    /**
     * Each field defaults to an empty string, so an unset field reads as empty rather than null
     * until a parcel supplies null.
     */
    public String secFlow = "";
    public String secFlag = "";
    public String secMsg = "";
    public String resentCount = "";
    public String msgindex = "";
    public String maxtime = "";
    public String mobileNo = "";
    public String eAccFlag = "";
    public String idType = "";
    public String idNumber = "";
    public String sex = "";
    public String accOpenBran = "";
    public String idTypeDesc = "";
    public String isShow = "";
    public String bindAccNo = "";
    public String bindAccFlag = "";
    public String signDate = "";
    public String ubankCode = "";

    /**
     * createFromParcel rebuilds through the protected Parcel constructor; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Creator<MbsNK0002Response> CREATOR = new Creator<MbsNK0002Response>() {

        @Override
        public MbsNK0002Response createFromParcel(Parcel source) {

            return new MbsNK0002Response(source);
        }

        @Override
        public MbsNK0002Response[] newArray(int size) {
            return new MbsNK0002Response[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the fields declared here, in declaration order, so inherited
     * MbsTransactionResponse state is not carried by the parcel. The order must match the Parcel
     * constructor exactly, or every later value shifts into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(secFlow);
        dest.writeString(secFlag);
        dest.writeString(secMsg);
        dest.writeString(resentCount);
        dest.writeString(msgindex);
        dest.writeString(maxtime);
        dest.writeString(mobileNo);
        dest.writeString(eAccFlag);
        dest.writeString(idType);
        dest.writeString(idNumber);
        dest.writeString(sex);
        dest.writeString(accOpenBran);
        dest.writeString(idTypeDesc);
        dest.writeString(isShow);
        dest.writeString(bindAccNo);
        dest.writeString(bindAccFlag);
        dest.writeString(signDate);
        dest.writeString(ubankCode);
    }

    public MbsNK0002Response() {
    }

    /**
     * Reads the eighteen strings back in writeToParcel order; readString may return null, so a
     * field can end up null instead of empty.
     */
    protected MbsNK0002Response(Parcel in) {
        secFlow = in.readString();
        secFlag = in.readString();
        secMsg = in.readString();
        resentCount = in.readString();
        msgindex = in.readString();
        maxtime = in.readString();
        mobileNo = in.readString();
        eAccFlag = in.readString();
        idType = in.readString();
        idNumber = in.readString();
        sex = in.readString();
        accOpenBran = in.readString();
        idTypeDesc = in.readString();
        isShow = in.readString();
        bindAccNo = in.readString();
        bindAccFlag = in.readString();
        signDate = in.readString();
        ubankCode = in.readString();
    }

}
