package com.telrazo.agent.model;

import java.util.List;

/**
 * Search result for adding a driver; isprivate = already one of the agent's drivers.
 */
public class AddDriverModel {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String agentcode;
        private String agentname;
        private String agentmobile;
        private String agentheadurl;
        private boolean isprivate;

        public String getAgentcode() { return agentcode; }

        public String getAgentname() { return agentname; }

        public String getAgentmobile() { return agentmobile; }

        public String getAgentheadurl() { return agentheadurl; }

        public boolean isIsprivate() { return isprivate; }

        public void setIsprivate(boolean isprivate) { this.isprivate = isprivate; }
    }
}
