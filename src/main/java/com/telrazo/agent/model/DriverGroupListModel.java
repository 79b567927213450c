/*
 * Carries a driver-group list between screens as a Parcelable. The outer model writes its list
 * with writeTypedList and reads it back with createTypedArrayList using ListBean.CREATOR, so each
 * row is flattened by its own writeToParcel. Each row writes id, groupname, groupmebcount and
 * grouptype in that order, and its Parcel constructor reads them back in the same order.
 */
package com.telrazo.agent.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The agent's driver groups; model and row travel to the group screen as Parcelables.
 */
public class DriverGroupListModel implements Parcelable {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public DriverGroupListModel() {
    }

    protected DriverGroupListModel(Parcel in) {
        // A list written as null comes back null, and an empty list comes back empty.
        list = in.createTypedArrayList(ListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<DriverGroupListModel> CREATOR = new Creator<DriverGroupListModel>() {
        @Override
        public DriverGroupListModel createFromParcel(Parcel in) { return new DriverGroupListModel(in); }

        @Override
        public DriverGroupListModel[] newArray(int size) { return new DriverGroupListModel[size]; }
    };

    public static class ListBean implements Parcelable {
        private int id;
        private String groupname;
        private int groupmebcount;
        private int grouptype;

        public int getId() { return id; }

        public String getGroupname() { return groupname; }

        public int getGroupmebcount() { return groupmebcount; }

        public int getGrouptype() { return grouptype; }

        public ListBean() {
        }

        protected ListBean(Parcel in) {
            // Reads must follow writeToParcel's order exactly: swapping two ints would silently
            // swap their values, and a mismatch around the string shifts every later field.
            id = in.readInt();
            groupname = in.readString();
            groupmebcount = in.readInt();
            grouptype = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(groupname);
            dest.writeInt(groupmebcount);
            dest.writeInt(grouptype);
        }

        @Override
        public int describeContents() { return 0; }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) { return new ListBean(in); }

            @Override
            public ListBean[] newArray(int size) { return new ListBean[size]; }
        };
    }
}
