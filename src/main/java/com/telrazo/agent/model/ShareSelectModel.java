package com.telrazo.agent.model;

import java.util.List;

/**
 * Share targets: the circle's drivers and the driver groups, joined on the client.
 */
public class ShareSelectModel {
    private List<DriversBean> drivers;
    private List<GroupBean> group;

    public List<DriversBean> getDrivers() { return drivers; }

    public List<GroupBean> getGroup() { return group; }

    /** A circle driver, as CircleQueryModel lists them. */
    public static class DriversBean extends CircleQueryModel.ListBean {
    }

    public static class GroupBean {
        private int id;
        private String groupname;
        private int groupmebcount;
        private boolean select;

        public int getId() { return id; }

        public String getGroupname() { return groupname; }

        public int getGroupmebcount() { return groupmebcount; }

        public boolean isSelect() { return select; }

        public void setSelect(boolean select) { this.select = select; }
    }
}
