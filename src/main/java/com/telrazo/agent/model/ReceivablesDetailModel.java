/*
 * Read-only page of one day's pay-later orders: count is sent beside list, and each row holds an
 * order number and its amount.
 */
package com.telrazo.agent.model;

import java.util.List;

/**
 * The pay-later orders of one day; laterpayamount in 1/10000 yuan.
 */
public class ReceivablesDetailModel {
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String orderNumber;
        /**
         * long holds sums in small units beyond int's 2^31−1.
         */
        private long laterpayamount;

        public String getOrderNumber() {
            return orderNumber;
        }

        public long getLaterpayamount() {
            return laterpayamount;
        }
    }
}
