/*
 * Holds a count, a sum and a list of bank card entries, all passable between Android components as
 * Parcelables. The outer class writes its two ints and then its list; the nested ListBean writes
 * its own six values, and the outer list is rebuilt by Parcel using ListBean's class loader. Each
 * constructor that reads from a Parcel must follow the same order as the matching writeToParcel.
 */
package com.telrazo.agent.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BankListModel implements Parcelable{

    private int count;
    private int sum;
    /**
     * Stays null after the no-argument constructor until setList is called, while a copy read from
     * a Parcel always gets an ArrayList.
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeInt(this.sum);
        // writeList writes each element as a value, and ListBean is Parcelable, so each entry is
        // written through its own writeToParcel.
        dest.writeList(this.list);
    }

    public BankListModel() {
    }

    /**
     * Reads count, then sum, then the list, in the order writeToParcel writes them.
     */
    protected BankListModel(Parcel in) {
        this.count = in.readInt();
        this.sum = in.readInt();
        // A new ArrayList is created first because readList fills an existing list instead of
        // returning one.
        this.list = new ArrayList<ListBean>();
        // ListBean's class loader is passed so Parcel can find the ListBean CREATOR when
        // rebuilding each entry.
        in.readList(this.list, ListBean.class.getClassLoader());
    }

    public static final Creator<BankListModel> CREATOR = new Creator<BankListModel>() {
        @Override
        public BankListModel createFromParcel(Parcel source) {
            return new BankListModel(source);
        }

        @Override
        public BankListModel[] newArray(int size) {
            return new BankListModel[size];
        }
    };

    /**
     * One bank card entry; it is static so it can be created and parcelled without an outer
     * BankListModel.
     */
    public static class ListBean implements Parcelable {

        private String bankname;
        private String bankcode;
        private String bankicon;
        private String bankiconforpc;
        private int cardtype;
        private String bankcardnumber;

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes four strings, the cardtype int, then bankcardnumber; the Parcel constructor
            // must read in the same order.
            dest.writeString(this.bankname);
            dest.writeString(this.bankcode);
            dest.writeString(this.bankicon);
            dest.writeString(this.bankiconforpc);
            dest.writeInt(this.cardtype);
            dest.writeString(this.bankcardnumber);
        }

        public ListBean() {
        }

        /**
         * Reads in the same order as writeToParcel, so cardtype comes fifth, between bankiconforpc
         * and bankcardnumber.
         */
        protected ListBean(Parcel in) {
            this.bankname = in.readString();
            this.bankcode = in.readString();
            this.bankicon = in.readString();
            this.bankiconforpc = in.readString();
            this.cardtype = in.readInt();
            this.bankcardnumber = in.readString();
        }

        /**
         * Parcel uses this CREATOR when readList rebuilds the outer list's entries.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
