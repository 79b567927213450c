/*
 * Read-only list of the agent's drivers, each row keyed by agentcode.
 */
package com.telrazo.agent.model;

import java.util.List;

/**
 * The agent's own drivers ("my drivers").
 */
public class DriversListModel {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    /**
     * AddDriverModel.ListBean extends this row, so a field added here also appears in add-driver
     * search results.
     */
    public static class ListBean {
        private String agentcode;
        private String agentname;
        private String agentmobile;
        private String agentheadurl;

        public String getAgentcode() { return agentcode; }

        public String getAgentname() { return agentname; }

        public String getAgentmobile() { return agentmobile; }

        public String getAgentheadurl() { return agentheadurl; }
    }
}
