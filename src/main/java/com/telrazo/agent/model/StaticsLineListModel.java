/*
 * Read-only per-day rows for one route: each holds the day as a preformatted string, the order
 * count, and the income and pay amounts.
 */
package com.telrazo.agent.model;

import java.util.List;

/**
 * One route's statistics per day; amounts in 1/10000 yuan.
 */
public class StaticsLineListModel {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        /**
         * Already text, so the day is shown as given with no date parsing.
         */
        private String dayformat;
        private int ordercount;
        private long incomebyself;
        private long paybyself;

        public String getDayformat() { return dayformat; }

        public int getOrdercount() { return ordercount; }

        public long getIncomebyself() { return incomebyself; }

        public long getPaybyself() { return paybyself; }
    }
}
