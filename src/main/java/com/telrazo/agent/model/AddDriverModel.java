package com.telrazo.agent.model;

import java.util.List;

/**
 * Search result for adding a driver; isprivate = already one of the agent's drivers.
 */
public class AddDriverModel {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    /** A driver as DriversListModel lists them, and whether they are already the agent's. */
    public static class ListBean extends DriversListModel.ListBean {
        private boolean isprivate;

        public boolean isIsprivate() { return isprivate; }

        public void setIsprivate(boolean isprivate) { this.isprivate = isprivate; }
    }
}
