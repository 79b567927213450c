/*
 * Read-only company list whose rows also hold a mutable select flag.
 */
package com.telrazo.agent.model;

import java.util.List;

/**
 * Companies the statistics can be filtered by; select is the screen's own tick.
 */
public class SelectStaticsCompanyModel {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String companycode;
        private String companyname;
        private boolean select;

        /**
         * The only row type here with a public constructor, so the client can build rows itself as
         * well as parse them from a response.
         */
        public ListBean(String companycode, String companyname, boolean select) {
            this.companycode = companycode;
            this.companyname = companyname;
            this.select = select;
        }

        public String getCompanycode() { return companycode; }

        public String getCompanyname() { return companyname; }

        public boolean isSelect() { return select; }

        /**
         * Changes only this row; no other row's select is cleared here.
         */
        public void setSelect(boolean select) { this.select = select; }
    }
}
