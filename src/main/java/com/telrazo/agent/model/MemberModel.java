/*
 * Read-only list of members; each row holds the member's code, name and mobile, and the class has
 * no setters.
 */
package com.telrazo.agent.model;

import java.util.List;

/**
 * Sub-accounts (members) of the main account.
 */
public class MemberModel {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String agentmembercode;
        private String membername;
        private String membermobile;

        public String getAgentmembercode() { return agentmembercode; }

        public String getMembername() { return membername; }

        public String getMembermobile() { return membermobile; }
    }
}
