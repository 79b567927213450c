/*
 * Read-only detail of one money change as two lists of key/value rows, one fixed and one dynamic.
 */
package com.telrazo.agent.model;

import java.util.List;

/**
 * Detail of one money change as label/value rows.
 */
public class WalletDetailModel {
    private List<FixedlistBean> fixedlist;
    private List<DynamiclistBean> dynamiclist;

    public List<FixedlistBean> getFixedlist() { return fixedlist; }

    public List<DynamiclistBean> getDynamiclist() { return dynamiclist; }

    public static class FixedlistBean {
        private String key;
        private String value;

        public String getKey() { return key; }

        public String getValue() { return value; }
    }

    /**
     * Same shape as FixedlistBean but a separate type, so the two lists cannot be mixed in one
     * List.
     */
    public static class DynamiclistBean {
        private String key;
        private String value;

        public String getKey() { return key; }

        public String getValue() { return value; }
    }
}
