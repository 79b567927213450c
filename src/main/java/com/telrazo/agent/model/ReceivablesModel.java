/*
 * Wraps a list of deferred-payment entries, each a trade date kept as text and an amount kept as a
 * long. The list is null until set, and the getter returns the stored reference.
 */
package com.telrazo.agent.model;

import java.util.List;

public class ReceivablesModel {
    private List<LaterpayDetailsBean> laterpayDetails;

    public List<LaterpayDetailsBean> getLaterpayDetails() {
        return laterpayDetails;
    }

    public void setLaterpayDetails(List<LaterpayDetailsBean> laterpayDetails) {
        this.laterpayDetails = laterpayDetails;
    }

    public static class LaterpayDetailsBean {
        /**
         * Kept as a String, so sorting by it is textual, not chronological, unless its format
         * happens to sort that way.
         */
        private String tradeDate;
        private long tradeAmount;

        public String getTradeDate() {
            return tradeDate;
        }

        public void setTradeDate(String tradeDate) {
            this.tradeDate = tradeDate;
        }

        public long getTradeAmount() {
            return tradeAmount;
        }

        public void setTradeAmount(long tradeAmount) {
            this.tradeAmount = tradeAmount;
        }
    }
}
