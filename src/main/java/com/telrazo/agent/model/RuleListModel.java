/*
 * Holds a count, a sum and a list of rule entries, and lets the whole structure pass between
 * Android components through a Parcel. Each entry is a nested ListBean with its own string, int
 * and long fields and its own Parcelable code. The outer writeToParcel writes count, sum, then the
 * typed list, and the Parcel constructor reads them back in that same order, handing each element
 * to ListBean.CREATOR. A field added to either class must be written and read at the same position
 * in both methods, or every later field is read from the wrong bytes.
 */
package com.telrazo.agent.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RuleListModel implements Parcelable {
    private int count;
    private int sum;
    /**
     * May be null: writeTypedList writes a length of -1 for a null list and createTypedArrayList
     * returns null for it, so null survives a round trip as null.
     */
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and types here must match the Parcel constructor exactly: int, int, then the typed
        // list.
        dest.writeInt(this.count);
        dest.writeInt(this.sum);
        dest.writeTypedList(this.list);
    }

    public RuleListModel() {
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel, reading the same fields in the
     * same order; outside code reaches it through CREATOR.
     */
    protected RuleListModel(Parcel in) {
        this.count = in.readInt();
        this.sum = in.readInt();
        // Each element is rebuilt by ListBean.CREATOR, so the element layout is defined entirely
        // by ListBean's own writeToParcel and constructor.
        this.list = in.createTypedArrayList(ListBean.CREATOR);
    }

    /**
     * Android finds this public static final field by the name CREATOR when unparcelling, so it
     * cannot be renamed.
     */
    public static final Parcelable.Creator<RuleListModel> CREATOR = new Parcelable.Creator<RuleListModel>() {
        @Override
        public RuleListModel createFromParcel(Parcel source) {
            return new RuleListModel(source);
        }

        @Override
        public RuleListModel[] newArray(int size) {
            // Only allocates an array of nulls for the framework to fill.
            return new RuleListModel[size];
        }
    };

    /**
     * One rule entry as a flat bean; setters store any value, including null strings, with no
     * checks.
     */
    public static class ListBean implements Parcelable {
        private String ruleid;
        private String rulename;
        private long checkforfee;
        private int precisionrule;
        private String precisionrulename;
        private int agentmode;
        private String agentmodename;
        private String allowlossunit;
        private String unitprice;
        private String allowupunit;
        private long unitupprice;

        public String getRuleid() {
            return ruleid;
        }

        public void setRuleid(String ruleid) {
            this.ruleid = ruleid;
        }

        public String getRulename() {
            return rulename;
        }

        public void setRulename(String rulename) {
            this.rulename = rulename;
        }

        public long getCheckforfee() {
            return checkforfee;
        }

        public void setCheckforfee(long checkforfee) {
            this.checkforfee = checkforfee;
        }

        public int getPrecisionrule() {
            return precisionrule;
        }

        public void setPrecisionrule(int precisionrule) {
            this.precisionrule = precisionrule;
        }

        public String getPrecisionrulename() {
            return precisionrulename;
        }

        public void setPrecisionrulename(String precisionrulename) {
            this.precisionrulename = precisionrulename;
        }

        public int getAgentmode() {
            return agentmode;
        }

        public void setAgentmode(int agentmode) {
            this.agentmode = agentmode;
        }

        public String getAgentmodename() {
            return agentmodename;
        }

        public void setAgentmodename(String agentmodename) {
            this.agentmodename = agentmodename;
        }

        public String getAllowlossunit() {
            return allowlossunit;
        }

        public void setAllowlossunit(String allowlossunit) {
            this.allowlossunit = allowlossunit;
        }

        public String getUnitprice() {
            return unitprice;
        }

        public void setUnitprice(String unitprice) {
            this.unitprice = unitprice;
        }

        public String getAllowupunit() {
            return allowupunit;
        }

        public void setAllowupunit(String allowupunit) {
            this.allowupunit = allowupunit;
        }

        public long getUnitupprice() {
            return unitupprice;
        }

        public void setUnitupprice(long unitupprice) {
            this.unitupprice = unitupprice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes eleven values in declaration order: seven strings, two ints and two longs;
            // the Parcel constructor must read each with the matching type.
            dest.writeString(this.ruleid);
            dest.writeString(this.rulename);
            dest.writeLong(this.checkforfee);
            dest.writeInt(this.precisionrule);
            dest.writeString(this.precisionrulename);
            dest.writeInt(this.agentmode);
            dest.writeString(this.agentmodename);
            dest.writeString(this.allowlossunit);
            dest.writeString(this.unitprice);
            dest.writeString(this.allowupunit);
            dest.writeLong(this.unitupprice);
        }

        public ListBean() {
        }

        /**
         * Mirrors writeToParcel read for read; reading an int where a long was written would shift
         * every field after it.
         */
        protected ListBean(Parcel in) {
            this.ruleid = in.readString();
            this.rulename = in.readString();
            this.checkforfee = in.readLong();
            this.precisionrule = in.readInt();
            this.precisionrulename = in.readString();
            this.agentmode = in.readInt();
            this.agentmodename = in.readString();
            this.allowlossunit = in.readString();
            this.unitprice = in.readString();
            this.allowupunit = in.readString();
            this.unitupprice = in.readLong();
        }

        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        @Override
        public String toString() {
            // Prints all eleven fields with string values in quotes; a null string shows as
            // 'null'.
            return "ListBean{" +
                    "ruleid='" + ruleid + '\'' +
                    ", rulename='" + rulename + '\'' +
                    ", checkforfee=" + checkforfee +
                    ", precisionrule=" + precisionrule +
                    ", precisionrulename='" + precisionrulename + '\'' +
                    ", agentmode=" + agentmode +
                    ", agentmodename='" + agentmodename + '\'' +
                    ", allowlossunit='" + allowlossunit + '\'' +
                    ", unitprice='" + unitprice + '\'' +
                    ", allowupunit='" + allowupunit + '\'' +
                    ", unitupprice=" + unitupprice +
                    '}';
        }
    }

}
