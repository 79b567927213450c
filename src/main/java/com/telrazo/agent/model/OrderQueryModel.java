/*
 * Read-only page of orders: count is sent beside list, and each row holds the order number, driver
 * and plate, freight, status and pay-status texts, source and target names, and the stock kind and
 * unit.
 */
package com.telrazo.agent.model;

import java.util.List;

/**
 * One page of transport orders; the names keep the server's spelling (paltenumber,
 * freightrrates).
 */
public class OrderQueryModel {
    /**
     * Sent beside list and not derived from its size here.
     */
    private int count;
    private List<ListBean> list;

    public int getCount() { return count; }

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String ordernumber;
        private String drivername;
        private String drivermobile;
        private String paltenumber;
        /**
         * A String, not a number: freight arrives as text, so any arithmetic must parse it first.
         */
        private String freightrrates;
        private String orderstatmemo;
        private String payStatusDesc;
        private String sourcename;
        private String targetname;
        private String stockkind;
        private String stockunit;

        public String getOrdernumber() { return ordernumber; }

        public String getDrivername() { return drivername; }

        public String getDrivermobile() { return drivermobile; }

        public String getPaltenumber() { return paltenumber; }

        public String getFreightrrates() { return freightrrates; }

        public String getOrderstatmemo() { return orderstatmemo; }

        public String getPayStatusDesc() { return payStatusDesc; }

        public String getSourcename() { return sourcename; }

        public String getTargetname() { return targetname; }

        public String getStockkind() { return stockkind; }

        public String getStockunit() { return stockunit; }
    }
}
