/*
 * Read-only page of a route's orders for one day: count is sent beside list, and each row holds
 * the order number, driver name, phone and plate, signing time, stock kind and unit, and two
 * amounts.
 */
package com.telrazo.agent.model;

import java.util.List;

/**
 * The orders of one route and day; signtime in epoch milliseconds, amounts in 1/10000 yuan.
 */
public class StaticsLineListDetailModel {
    private int count;
    private List<ListBean> list;

    public int getCount() { return count; }

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String ordernumber;
        private String drivername;
        private String driverphone;
        private String platenumber;
        /**
         * Epoch milliseconds sit near 10^12, beyond int's range, hence long.
         */
        private long signtime;
        private String stockkind;
        private String stockunit;
        /**
         * Income and pay come as two separate amounts; no net value is stored.
         */
        private long incomebyself;
        private long paybyself;

        public String getOrdernumber() { return ordernumber; }

        public String getDrivername() { return drivername; }

        public String getDriverphone() { return driverphone; }

        public String getPlatenumber() { return platenumber; }

        public long getSigntime() { return signtime; }

        public String getStockkind() { return stockkind; }

        public String getStockunit() { return stockunit; }

        public long getIncomebyself() { return incomebyself; }

        public long getPaybyself() { return paybyself; }
    }
}
