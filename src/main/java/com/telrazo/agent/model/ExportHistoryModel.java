/*
 * Read-only page of export records: count is sent beside list, and each row holds the export's
 * period, its creation time, the target email and three name/code pairs for company, origin and
 * destination.
 */
package com.telrazo.agent.model;

import java.util.List;

/**
 * Past statistics exports; times are epoch milliseconds, empty names stand for "all".
 */
public class ExportHistoryModel {
    private int count;
    private List<ListBean> list;

    public int getCount() { return count; }

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        /**
         * Millisecond times are around 10^12, far past int's limit of 2^31−1, hence long.
         */
        private long beginDate;
        private long endDate;
        private long createTime;
        private String companyName;
        /**
         * Each filter is a display name paired with a code.
         */
        private String companyCode;
        private String email;
        private String fromAddressName;
        private String fromAddressCode;
        private String toAddressName;
        private String toAddressCode;

        public long getBeginDate() { return beginDate; }

        public long getEndDate() { return endDate; }

        public long getCreateTime() { return createTime; }

        public String getCompanyName() { return companyName; }

        public String getCompanyCode() { return companyCode; }

        public String getEmail() { return email; }

        public String getFromAddressName() { return fromAddressName; }

        public String getFromAddressCode() { return fromAddressCode; }

        public String getToAddressName() { return toAddressName; }

        public String getToAddressCode() { return toAddressCode; }
    }
}
