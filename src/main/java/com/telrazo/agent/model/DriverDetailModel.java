/*
 * Carries one driver's detail: name, code, plate number, head image URL, two integer states, an
 * order count, mileage as text and a list of route entries. Every member is a plain field with a
 * getter and setter and no checks, so nulls and any integer values pass through unchanged. Each
 * ListBean pairs a load name and an unload name with its own order count.
 */
package com.telrazo.agent.model;

import java.util.List;

/**
 * 描述：司机详情
 */
public class DriverDetailModel {

    private String drivername;
    private String drivercode;
    private String driverplatenumber;
    private String driverheadurl;
    private int relationstate;
    private int runstate;
    private int ordercount;
    /**
     * Mileage is kept as a string, so no arithmetic or formatting happens here.
     */
    private String mileage;
    /**
     * Null until setList is called. getList returns the same reference that was set, so changes
     * made through either side are shared.
     */
    private List<ListBean> list;

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public String getDrivercode() {
        return drivercode;
    }

    public void setDrivercode(String drivercode) {
        this.drivercode = drivercode;
    }

    public String getDriverplatenumber() {
        return driverplatenumber;
    }

    public void setDriverplatenumber(String driverplatenumber) {
        this.driverplatenumber = driverplatenumber;
    }

    public String getDriverheadurl() {
        return driverheadurl;
    }

    public void setDriverheadurl(String driverheadurl) {
        this.driverheadurl = driverheadurl;
    }

    public int getRelationstate() {
        return relationstate;
    }

    public void setRelationstate(int relationstate) {
        this.relationstate = relationstate;
    }

    public int getRunstate() {
        return runstate;
    }

    public void setRunstate(int runstate) {
        this.runstate = runstate;
    }

    public int getOrdercount() {
        return ordercount;
    }

    public void setOrdercount(int ordercount) {
        this.ordercount = ordercount;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String loadname;
        private String unloadname;
        /**
         * Separate from the outer ordercount, and nothing here sums the entries into the driver's
         * total.
         */
        private int ordercount;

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

        public int getOrdercount() {
            return ordercount;
        }

        public void setOrdercount(int ordercount) {
            this.ordercount = ordercount;
        }
    }
}
