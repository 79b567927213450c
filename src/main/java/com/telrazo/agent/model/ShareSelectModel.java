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

    public static class DriversBean {
        private String drivercode;
        private String drivername;
        private String drivermobile;
        private String driverheadurl;
        private String driverplatenumber;
        private int ordercount;
        private int runstate;
        private boolean select;

        public String getDrivercode() { return drivercode; }

        public String getDrivername() { return drivername; }

        public String getDrivermobile() { return drivermobile; }

        public String getDriverheadurl() { return driverheadurl; }

        public String getDriverplatenumber() { return driverplatenumber; }

        public int getOrdercount() { return ordercount; }

        public int getRunstate() { return runstate; }

        public boolean isSelect() { return select; }

        public void setSelect(boolean select) { this.select = select; }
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
