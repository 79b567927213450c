/*
 * Holds the NK0007 result: a count and a list of identity-type entries. Only the nested entry
 * class is Parcelable and Serializable, so entries can be passed on their own even though the
 * response class cannot be parceled.
 */
package com.symetor.framework.transaction.openservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.symetor.framework.transaction.MbsTransactionResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class MbsNK0007Response extends MbsTransactionResponse {

    public String countNum = "";
    /**
     * Starts as an empty list, so it can be iterated without a null check until it is reassigned.
     */
    public ArrayList<IdTypeList> idTypeList = new ArrayList<IdTypeList>();

    public static class IdTypeList implements Parcelable, Serializable {

        public String idType = "";
        public String idTypeDesc = "";


        public static final Creator<IdTypeList> CREATOR = new Creator<IdTypeList>() {

            @Override
            public IdTypeList createFromParcel(Parcel source) {

                return new IdTypeList(source);
            }

            @Override
            public IdTypeList[] newArray(int size) {
                return new IdTypeList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes idType and then idTypeDesc; the Parcel constructor reads them back in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(idType);
            dest.writeString(idTypeDesc);
        }

        public IdTypeList() {
        }

        protected IdTypeList(Parcel in) {
            this.idType = in.readString();
            this.idTypeDesc = in.readString();
        }

    }

}
