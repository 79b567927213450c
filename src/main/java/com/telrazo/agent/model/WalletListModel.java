/*
 * Read-only page of wallet changes: count is sent beside list, sumincome and sumpay cover the
 * period, and each row holds a trade id, type, operate state, description, amount and time.
 */
package com.telrazo.agent.model;

import java.util.List;

/**
 * One page of wallet money changes with the period's totals; amounts in 1/10000 yuan, times in
 * epoch milliseconds.
 */
public class WalletListModel {
    private int count;
    /**
     * The totals are sent by the server, not summed from list, so they cover the whole period even
     * when list holds only one page.
     */
    private long sumincome;
    private long sumpay;
    private List<ListBean> list;

    public int getCount() { return count; }

    public long getSumincome() { return sumincome; }

    public long getSumpay() { return sumpay; }

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String tradeid;
        /** 1 income, else pay. */
        private int expensetype;
        private int operatestate;
        private String tradedesc;
        private long trademoney;
        private long tradetime;

        public String getTradeid() { return tradeid; }

        public int getExpensetype() { return expensetype; }

        public int getOperatestate() { return operatestate; }

        public String getTradedesc() { return tradedesc; }

        public long getTrademoney() { return trademoney; }

        public long getTradetime() { return tradetime; }
    }
}
