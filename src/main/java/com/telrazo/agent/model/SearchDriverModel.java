/*
 * Read-only list of drivers that match a search; each row holds the driver's code, name, head
 * image URL and plate number, with no phone or order data.
 */
package com.telrazo.agent.model;

import java.util.List;

/**
 * Drivers found by keyword.
 */
public class SearchDriverModel {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String drivercode;
        private String drivername;
        private String driverheadurl;
        private String driverplatenumber;

        public String getDrivercode() { return drivercode; }

        public String getDrivername() { return drivername; }

        public String getDriverheadurl() { return driverheadurl; }

        public String getDriverplatenumber() { return driverplatenumber; }
    }
}
