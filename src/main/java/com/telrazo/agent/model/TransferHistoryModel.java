/*
 * Carries a result of two int totals and a list of entries, each a flat record of strings, an int,
 * a long and a boolean, and moves it through an Android Parcel. The outer writeToParcel writes
 * count, sum and then the list, whose elements each write their own fields; reading goes through
 * each CREATOR into a protected Parcel constructor that reads in the same order. The entry's
 * isSelect flag travels with the other fields.
 */
package com.telrazo.agent.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TransferHistoryModel implements Parcelable {

    private int count;
    private int sum;
    /**
     * Null on a new instance until setList; after a Parcel round trip it is a non-null list, empty
     * when null was written.
     */
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeInt(this.sum);
        // writeList stores the length, or -1 for null, then each ListBean with its class name so
        // the reader can find ListBean.CREATOR.
        dest.writeList(this.list);
    }

    public TransferHistoryModel() {
    }

    protected TransferHistoryModel(Parcel in) {
        this.count = in.readInt();
        this.sum = in.readInt();
        // readList appends into the list it is given, so a fresh ArrayList comes first; a -1
        // length adds nothing, leaving it empty rather than null.
        this.list = new ArrayList<ListBean>();
        // The ListBean loader resolves the stored class name of each element.
        in.readList(this.list, ListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<TransferHistoryModel> CREATOR = new Parcelable.Creator<TransferHistoryModel>() {
        @Override
        public TransferHistoryModel createFromParcel(Parcel source) {
            return new TransferHistoryModel(source);
        }

        @Override
        public TransferHistoryModel[] newArray(int size) {
            return new TransferHistoryModel[size];
        }
    };

    /**
     * One entry of ten fields; its writeToParcel and Parcel constructor handle them in the same
     * order, ending with the isSelect flag.
     */
    public static class ListBean implements Parcelable {

        private String holdername;
        private String bankname;
        private String bankcode;
        private String bankicon;
        private String bankiconforpc;
        private int cardtype;
        private String bankcardnumber;
        private String idcard;
        private long biztime;
        /**
         * Read by isSelect() and written by setSelect(boolean); it is parceled like the other
         * fields, as one byte.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getHoldername() {
            return holdername;
        }

        public void setHoldername(String holdername) {
            this.holdername = holdername;
        }

        public String getBankname() {
            return bankname;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public String getBankcode() {
            return bankcode;
        }

        public void setBankcode(String bankcode) {
            this.bankcode = bankcode;
        }

        public String getBankicon() {
            return bankicon;
        }

        public void setBankicon(String bankicon) {
            this.bankicon = bankicon;
        }

        public String getBankiconforpc() {
            return bankiconforpc;
        }

        public void setBankiconforpc(String bankiconforpc) {
            this.bankiconforpc = bankiconforpc;
        }

        public int getCardtype() {
            return cardtype;
        }

        public void setCardtype(int cardtype) {
            this.cardtype = cardtype;
        }

        public String getBankcardnumber() {
            return bankcardnumber;
        }

        public void setBankcardnumber(String bankcardnumber) {
            this.bankcardnumber = bankcardnumber;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public long getBiztime() {
            return biztime;
        }

        public void setBiztime(long biztime) {
            this.biztime = biztime;
        }

        /**
         * Writes the ten fields in declaration order; the Parcel constructor reads them back in
         * that order, so a change to one method must be made at the same place in the other.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.holdername);
            dest.writeString(this.bankname);
            dest.writeString(this.bankcode);
            dest.writeString(this.bankicon);
            dest.writeString(this.bankiconforpc);
            dest.writeInt(this.cardtype);
            dest.writeString(this.bankcardnumber);
            dest.writeString(this.idcard);
            dest.writeLong(this.biztime);
            // true is written as byte 1 and false as 0; the reader turns any nonzero byte back
            // into true.
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        }

        public ListBean() {
        }

        /**
         * Restores the ten fields in write order; null strings written by writeString come back as
         * null.
         */
        protected ListBean(Parcel in) {
            this.holdername = in.readString();
            this.bankname = in.readString();
            this.bankcode = in.readString();
            this.bankicon = in.readString();
            this.bankiconforpc = in.readString();
            this.cardtype = in.readInt();
            this.bankcardnumber = in.readString();
            this.idcard = in.readString();
            this.biztime = in.readLong();
            this.isSelect = in.readByte() != 0;
        }

        /**
         * Found by name by readList in the outer Parcel constructor; the name and modifiers must
         * stay unchanged.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        /**
         * Returns 0; no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
