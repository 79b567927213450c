/*
 * Holds overall totals plus a list of rows, each with load and unload codes and names, an order
 * count and income and pay amounts, and makes both levels Parcelable. Unlike a typed list, the
 * outer list is written with writeList and read with readList into a new ArrayList using
 * ListBean's class loader. Each row parcels its seven fields in declaration order through its own
 * writeToParcel and Parcel constructor.
 */
package com.telrazo.agent.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StaticsListModel implements Parcelable {
    /**
     * A string total, while each row's ordercount is an int.
     */
    private String ordertotalcount;
    private long incometotalbyself;
    private long paytotalbyself;
    private List<ListBean> list;

    public String getOrdertotalcount() {
        return ordertotalcount;
    }

    public void setOrdertotalcount(String ordertotalcount) {
        this.ordertotalcount = ordertotalcount;
    }

    public long getIncometotalbyself() {
        return incometotalbyself;
    }

    public void setIncometotalbyself(long incometotalbyself) {
        this.incometotalbyself = incometotalbyself;
    }

    public long getPaytotalbyself() {
        return paytotalbyself;
    }

    public void setPaytotalbyself(long paytotalbyself) {
        this.paytotalbyself = paytotalbyself;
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
        dest.writeString(this.ordertotalcount);
        dest.writeLong(this.incometotalbyself);
        dest.writeLong(this.paytotalbyself);
        // writeList writes each element as a generic value, tagging each Parcelable row with its
        // class name; a null list is written as length -1.
        dest.writeList(this.list);
    }

    public StaticsListModel() {
    }

    protected StaticsListModel(Parcel in) {
        this.ordertotalcount = in.readString();
        this.incometotalbyself = in.readLong();
        this.paytotalbyself = in.readLong();
        // readList appends into an existing list, so one must be created first; because readList
        // adds nothing for a length of -1, a null list comes back as an empty ArrayList rather
        // than null.
        this.list = new ArrayList<ListBean>();
        // The class loader lets the framework find ListBean by the class name written with each
        // element.
        in.readList(this.list, ListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<StaticsListModel> CREATOR = new Parcelable.Creator<StaticsListModel>() {
        @Override
        public StaticsListModel createFromParcel(Parcel source) {
            return new StaticsListModel(source);
        }

        @Override
        public StaticsListModel[] newArray(int size) {
            return new StaticsListModel[size];
        }
    };

    /**
     * One row of the breakdown; setters store any value with no checks.
     */
    public static class ListBean implements Parcelable {
        private String loadcode;
        private String loadname;
        private String unloadcode;
        private String unloadname;
        private int ordercount;
        private long incomebyself;
        private long paybyself;

        public String getLoadcode() {
            return loadcode;
        }

        public void setLoadcode(String loadcode) {
            this.loadcode = loadcode;
        }

        public String getLoadname() {
            return loadname;
        }

        public void setLoadname(String loadname) {
            this.loadname = loadname;
        }

        public String getUnloadcode() {
            return unloadcode;
        }

        public void setUnloadcode(String unloadcode) {
            this.unloadcode = unloadcode;
        }

        public String getUnloadname() {
            return unloadname;
        }

        public void setUnloadname(String unloadname) {
            this.unloadname = unloadname;
        }

        public int getOrdercount() {
            return ordercount;
        }

        public void setOrdercount(int ordercount) {
            this.ordercount = ordercount;
        }

        public long getIncomebyself() {
            return incomebyself;
        }

        public void setIncomebyself(long incomebyself) {
            this.incomebyself = incomebyself;
        }

        public long getPaybyself() {
            return paybyself;
        }

        public void setPaybyself(long paybyself) {
            this.paybyself = paybyself;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes four strings, an int and two longs; the Parcel constructor must read them in
            // this order and type.
            dest.writeString(this.loadcode);
            dest.writeString(this.loadname);
            dest.writeString(this.unloadcode);
            dest.writeString(this.unloadname);
            dest.writeInt(this.ordercount);
            dest.writeLong(this.incomebyself);
            dest.writeLong(this.paybyself);
        }

        public ListBean() {
        }

        /**
         * Mirrors writeToParcel read for read; a mismatched type shifts every later field.
         */
        protected ListBean(Parcel in) {
            this.loadcode = in.readString();
            this.loadname = in.readString();
            this.unloadcode = in.readString();
            this.unloadname = in.readString();
            this.ordercount = in.readInt();
            this.incomebyself = in.readLong();
            this.paybyself = in.readLong();
        }

        /**
         * Looked up by name through reflection when readList unparcels each element, so it must
         * stay public static final and named CREATOR.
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
    }

}
