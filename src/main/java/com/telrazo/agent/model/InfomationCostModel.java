/*
 * Holds a count, an integer sum and a list of fee records. Both the holder and each record
 * implement Android's Parcelable, so they can be flattened into a Parcel and rebuilt. The holder
 * writes count, sum and then the list through writeList. Its Parcel constructor reads them back in
 * the same order into a fresh ArrayList using ListBean's class loader, so each element goes
 * through its own writeToParcel and CREATOR. The accessors have no checks, and count and sum are
 * never derived from the list.
 */
package com.telrazo.agent.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息费
 */

public class InfomationCostModel implements Parcelable {

    private int count;
    private int sum;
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


    /**
     * Static so its CREATOR can build records without an enclosing InfomationCostModel.
     */
    public static class ListBean implements Parcelable{

        private String preordercode;
        private String platenumber;
        private String stockagentcode;
        private String drivername;
        private String drivermobile;
        private String loadname;
        private String unloadname;
        private String stockkindname;
        private int carnumber;
        private long createdate;
        private int payway;
        /**
         * Held as a long, unlike the holder's int sum, and nothing here converts between the two.
         */
        private long informationfees;
        private int refundstate;
        private String stockcode;
        private String stockunit;

        public String getPreordercode() {
            return preordercode;
        }

        public void setPreordercode(String preordercode) {
            this.preordercode = preordercode;
        }

        public String getPlatenumber() {
            return platenumber;
        }

        public void setPlatenumber(String platenumber) {
            this.platenumber = platenumber;
        }

        public String getStockagentcode() {
            return stockagentcode;
        }

        public void setStockagentcode(String stockagentcode) {
            this.stockagentcode = stockagentcode;
        }

        public String getDrivername() {
            return drivername;
        }

        public void setDrivername(String drivername) {
            this.drivername = drivername;
        }

        public String getDrivermobile() {
            return drivermobile;
        }

        public void setDrivermobile(String drivermobile) {
            this.drivermobile = drivermobile;
        }

        public String getLoadname() {
            return loadname;
        }

        public void setLoadname(String loadname) {
            this.loadname = loadname;
        }

        public String getUnloadname() {
            return unloadname;
        }

        public void setUnloadname(String unloadname) {
            this.unloadname = unloadname;
        }

        public String getStockkindname() {
            return stockkindname;
        }

        public void setStockkindname(String stockkindname) {
            this.stockkindname = stockkindname;
        }

        public int getCarnumber() {
            return carnumber;
        }

        public void setCarnumber(int carnumber) {
            this.carnumber = carnumber;
        }

        public long getCreatedate() {
            return createdate;
        }

        public void setCreatedate(long createdate) {
            this.createdate = createdate;
        }

        public int getPayway() {
            return payway;
        }

        public void setPayway(int payway) {
            this.payway = payway;
        }

        public long getInformationfees() {
            return informationfees;
        }

        public void setInformationfees(long informationfees) {
            this.informationfees = informationfees;
        }

        public int getRefundstate() {
            return refundstate;
        }

        public void setRefundstate(int refundstate) {
            this.refundstate = refundstate;
        }

        public String getStockcode() {
            return stockcode;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public String getStockunit() {
            return stockunit;
        }

        public void setStockunit(String stockunit) {
            this.stockunit = stockunit;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(preordercode);
            dest.writeString(platenumber);
            dest.writeString(stockagentcode);
            dest.writeString(drivername);
            dest.writeString(drivermobile);
            dest.writeString(loadname);
            dest.writeString(unloadname);
            dest.writeString(stockkindname);
            dest.writeInt(carnumber);
            dest.writeLong(createdate);
            dest.writeInt(payway);
            dest.writeLong(informationfees);
            dest.writeInt(refundstate);
            dest.writeString(stockcode);
            dest.writeString(stockunit);
        }

        /**
         * No-arg constructor for building records through setters. It must be declared because
         * adding the Parcel constructor removes Java's implicit default constructor.
         */
        public ListBean() {
        }

        /**
         * Mirrors writeToParcel field for field: ints for carnumber, payway and refundstate, and
         * longs for createdate and informationfees.
         */
        protected ListBean(Parcel in) {
            preordercode = in.readString();
            platenumber = in.readString();
            stockagentcode = in.readString();
            drivername = in.readString();
            drivermobile = in.readString();
            loadname = in.readString();
            unloadname = in.readString();
            stockkindname = in.readString();
            carnumber = in.readInt();
            createdate = in.readLong();
            payway = in.readInt();
            informationfees = in.readLong();
            refundstate = in.readInt();
            stockcode = in.readString();
            stockunit = in.readString();
        }

        /**
         * readList in the holder locates this field through ListBean's class loader when it
         * rebuilds each element.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

    }


    public static final Creator<InfomationCostModel> CREATOR = new Creator<InfomationCostModel>() {
        @Override
        public InfomationCostModel createFromParcel(Parcel in) {
            return new InfomationCostModel(in);
        }

        @Override
        public InfomationCostModel[] newArray(int size) {
            return new InfomationCostModel[size];
        }
    };

    /**
     * Public no-arg constructor, needed because the protected Parcel constructor would otherwise
     * be the only one.
     */
    public InfomationCostModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores the size, then each element tagged with its type, and for a ListBean
        // its class name and fields. A null list is written as size -1.
        dest.writeInt(count);
        dest.writeInt(sum);
        dest.writeList(list);
    }

    /**
     * Reads in writeToParcel's order: count, sum, list. The list is always a new ArrayList, so a
     * null list written on the other side comes back as an empty list rather than null.
     */
    protected InfomationCostModel(Parcel in) {
        count = in.readInt();
        sum = in.readInt();
        list = new ArrayList<>();
        // ListBean's class loader lets the Parcel resolve the stored class name to ListBean and
        // its CREATOR. Without it the elements could not be unmarshalled.
        in.readList(list, ListBean.class.getClassLoader());
    }

}
