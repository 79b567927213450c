/*
 * Read-only page of circle drivers: count is sent beside list, and each row holds code, name,
 * mobile, head image URL, plate, order count and run state. select is the only field with a
 * setter, so a screen can tick rows without touching the server data.
 */
package com.telrazo.agent.model;

import java.util.List;

/**
 * Drivers of the agent's circle (also a group's members); select is the screen's own tick.
 */
public class CircleQueryModel {
    /**
     * Sent beside list and not derived from its size here.
     */
    private int count;
    private List<ListBean> list;

    public int getCount() { return count; }

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String drivercode;
        private String drivername;
        private String drivermobile;
        private String driverheadurl;
        private String driverplatenumber;
        private int ordercount;
        /** 0 idle, else busy. */
        private int runstate;
        /**
         * false on every freshly parsed row until the screen sets it.
         */
        private boolean select;

        public String getDrivercode() { return drivercode; }

        public String getDrivername() { return drivername; }

        public String getDrivermobile() { return drivermobile; }

        public String getDriverheadurl() { return driverheadurl; }

        public String getDriverplatenumber() { return driverplatenumber; }

        public int getOrdercount() { return ordercount; }

        public int getRunstate() { return runstate; }

        public boolean isSelect() { return select; }

        public void setSelect(boolean select) { this.select = select; }
    }
}
