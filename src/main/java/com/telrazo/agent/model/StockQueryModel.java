/*
 * Carries a result made of two int totals and a list of entries, each pairing a string code with
 * two nested records, and lets the whole tree pass through an Android Parcel. Writing runs top
 * down: the outer writeToParcel writes both ints and then the list, each ListBean writes its code
 * and then its two nested records, and each nested record writes its own fields in a fixed order.
 * Reading follows the same path through each class's CREATOR, whose createFromParcel calls a
 * protected Parcel constructor that reads the same values in the same order. Getters return the
 * stored objects themselves.
 */
package com.telrazo.agent.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level container; count and sum are stored and parceled as given, and nothing here checks
 * them against the size of list.
 */
public class StockQueryModel implements Parcelable {

    private int count;
    private int sum;
    /**
     * Null on a new instance until setList is called; an instance rebuilt from a Parcel always
     * holds a non-null list, possibly empty.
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


    /**
     * Writes count, sum and list in that order; a Parcel holds no field names, so the Parcel
     * constructor must read in the same order, and swapping the two writeInt calls here alone
     * would load sum into count.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeInt(this.sum);
        // writeList writes the length, or -1 for a null list, followed by each element through
        // writeValue, which for a Parcelable stores its class name before its fields so the reader
        // can locate ListBean.CREATOR.
        dest.writeList(this.list);
    }

    /**
     * Leaves count and sum at 0 and list null, for filling through the setters.
     */
    public StockQueryModel() {
    }

    /**
     * Rebuilds an instance from a Parcel positioned at data written by writeToParcel; callers
     * outside the package and its subclasses reach it through CREATOR.
     */
    protected StockQueryModel(Parcel in) {
        this.count = in.readInt();
        this.sum = in.readInt();
        // A new ArrayList is needed because readList adds into the list it is given; when the
        // written list was null its -1 length adds nothing, so the result is an empty list rather
        // than null.
        this.list = new ArrayList<ListBean>();
        // The ListBean class loader lets readList resolve the stored class name to ListBean and
        // find its CREATOR; a loader that cannot see the app's classes would make reading the
        // elements fail.
        in.readList(this.list, ListBean.class.getClassLoader());
    }

    /**
     * Android finds this public static final field by the name CREATOR when it unmarshals a
     * StockQueryModel, so the name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<StockQueryModel> CREATOR = new Parcelable.Creator<StockQueryModel>() {
        @Override
        public StockQueryModel createFromParcel(Parcel source) {
            return new StockQueryModel(source);
        }

        @Override
        public StockQueryModel[] newArray(int size) {
            // Returns an array of the given length whose slots are all null; the caller fills
            // them.
            return new StockQueryModel[size];
        }
    };

    /**
     * One entry of the outer list: a string code and two nested records, any of which may be null
     * and comes back as null after a Parcel round trip.
     */
    public static class ListBean implements Parcelable {

        private String stockagentcode;
        private AgentstockdtoBean agentstockdto;
        private AgentmodedtoBean agentmodedto;

        public String getStockagentcode() {
            return stockagentcode;
        }

        public void setStockagentcode(String stockagentcode) {
            this.stockagentcode = stockagentcode;
        }

        public AgentstockdtoBean getAgentstockdto() {
            return agentstockdto;
        }

        public void setAgentstockdto(AgentstockdtoBean agentstockdto) {
            this.agentstockdto = agentstockdto;
        }

        public AgentmodedtoBean getAgentmodedto() {
            return agentmodedto;
        }

        public void setAgentmodedto(AgentmodedtoBean agentmodedto) {
            this.agentmodedto = agentmodedto;
        }


        /**
         * Writes the code, the stock record and then the mode record; the Parcel constructor below
         * reads these three in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.stockagentcode);
            // writeParcelable puts the record's class name before its fields, or a null marker for
            // a null field, which readParcelable turns back into null.
            dest.writeParcelable(this.agentstockdto, flags);
            dest.writeParcelable(this.agentmodedto, flags);
        }

        /**
         * Leaves all three fields null until the setters fill them.
         */
        public ListBean() {
        }

        protected ListBean(Parcel in) {
            this.stockagentcode = in.readString();
            // Each nested record is read with its own class's loader so readParcelable can map the
            // stored class name to that class and call its CREATOR.
            this.agentstockdto = in.readParcelable(AgentstockdtoBean.class.getClassLoader());
            this.agentmodedto = in.readParcelable(AgentmodedtoBean.class.getClassLoader());
        }

        /**
         * Looked up by name when a ListBean is read back through readList in the outer Parcel
         * constructor; the name and modifiers must stay unchanged.
         */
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

        /**
         * Flat record of sixteen values, seven strings, three ints and six longs, with no nested
         * objects; its Parcel form is just those values back to back in declaration order.
         */
        public static class AgentmodedtoBean implements Parcelable {

            private String agentmode;
            /**
             * Kept as a String and sent with writeString, while the long fields go through
             * writeLong; nothing in this class converts between text and number.
             */
            private String money;
            private int stockagentmode;
            private long agentmoney;
            private long informationfees;
            private long vehiclefee;
            private long agentunitprice;
            private int advanceexpenditured;
            private String rulename;
            private long checkforfee;
            private int precisionrule;
            private String allowlossunit;
            private String ruleunitprice;
            private String allowupunit;
            private String unitupprice;
            private long offlineserverfees;

            public String getAgentmode() {
                return agentmode;
            }

            public void setAgentmode(String agentmode) {
                this.agentmode = agentmode;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public int getStockagentmode() {
                return stockagentmode;
            }

            public void setStockagentmode(int stockagentmode) {
                this.stockagentmode = stockagentmode;
            }

            public long getAgentmoney() {
                return agentmoney;
            }

            public void setAgentmoney(long agentmoney) {
                this.agentmoney = agentmoney;
            }

            public long getInformationfees() {
                return informationfees;
            }

            public void setInformationfees(long informationfees) {
                this.informationfees = informationfees;
            }

            public long getVehiclefee() {
                return vehiclefee;
            }

            public void setVehiclefee(long vehiclefee) {
                this.vehiclefee = vehiclefee;
            }

            public long getAgentunitprice() {
                return agentunitprice;
            }

            public void setAgentunitprice(long agentunitprice) {
                this.agentunitprice = agentunitprice;
            }

            public int getAdvanceexpenditured() {
                return advanceexpenditured;
            }

            public void setAdvanceexpenditured(int advanceexpenditured) {
                this.advanceexpenditured = advanceexpenditured;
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

            public String getAllowlossunit() {
                return allowlossunit;
            }

            public void setAllowlossunit(String allowlossunit) {
                this.allowlossunit = allowlossunit;
            }

            public String getRuleunitprice() {
                return ruleunitprice;
            }

            public void setRuleunitprice(String ruleunitprice) {
                this.ruleunitprice = ruleunitprice;
            }

            public String getAllowupunit() {
                return allowupunit;
            }

            public void setAllowupunit(String allowupunit) {
                this.allowupunit = allowupunit;
            }

            public String getUnitupprice() {
                return unitupprice;
            }

            public void setUnitupprice(String unitupprice) {
                this.unitupprice = unitupprice;
            }

            public long getOfflineserverfees() {
                return offlineserverfees;
            }

            public void setOfflineserverfees(long offlineserverfees) {
                this.offlineserverfees = offlineserverfees;
            }


            /**
             * Writes all sixteen values in declaration order with no tags; moving one write, say
             * writeInt(stockagentmode) after writeLong(agentmoney), would make the Parcel
             * constructor take part of agentmoney as stockagentmode and misread every value after
             * it.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // A null string is allowed: writeString records a null marker and readString gives
                // null back on the reading side.
                dest.writeString(this.agentmode);
                dest.writeString(this.money);
                dest.writeInt(this.stockagentmode);
                dest.writeLong(this.agentmoney);
                dest.writeLong(this.informationfees);
                dest.writeLong(this.vehiclefee);
                dest.writeLong(this.agentunitprice);
                dest.writeInt(this.advanceexpenditured);
                dest.writeString(this.rulename);
                dest.writeLong(this.checkforfee);
                dest.writeInt(this.precisionrule);
                dest.writeString(this.allowlossunit);
                dest.writeString(this.ruleunitprice);
                dest.writeString(this.allowupunit);
                dest.writeString(this.unitupprice);
                dest.writeLong(this.offlineserverfees);
            }

            public AgentmodedtoBean() {
            }

            /**
             * Reads the sixteen values in the order writeToParcel wrote them; a field added to
             * either method must be added at the same position in the other.
             */
            protected AgentmodedtoBean(Parcel in) {
                this.agentmode = in.readString();
                this.money = in.readString();
                this.stockagentmode = in.readInt();
                this.agentmoney = in.readLong();
                this.informationfees = in.readLong();
                this.vehiclefee = in.readLong();
                this.agentunitprice = in.readLong();
                this.advanceexpenditured = in.readInt();
                this.rulename = in.readString();
                this.checkforfee = in.readLong();
                this.precisionrule = in.readInt();
                this.allowlossunit = in.readString();
                this.ruleunitprice = in.readString();
                this.allowupunit = in.readString();
                this.unitupprice = in.readString();
                this.offlineserverfees = in.readLong();
            }

            /**
             * Called through readParcelable in ListBean's Parcel constructor to rebuild this
             * record from its stored class name.
             */
            public static final Parcelable.Creator<AgentmodedtoBean> CREATOR = new Parcelable.Creator<AgentmodedtoBean>() {
                @Override
                public AgentmodedtoBean createFromParcel(Parcel source) {
                    return new AgentmodedtoBean(source);
                }

                @Override
                public AgentmodedtoBean[] newArray(int size) {
                    return new AgentmodedtoBean[size];
                }
            };

            /**
             * Returns 0 because none of the written values is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * Record whose Parcel form holds eighteen values from stockcode through offlinepay, in
         * declaration order: nine strings, three longs, two ints, one double and three booleans.
         */
        public static class AgentstockdtoBean implements Parcelable {

            private String stockcode;
            private String companyname;
            private String sourcename;
            private String targetname;
            private String freightrates;
            private String stockkind;
            private String stockunit;
            private String vehicletype;
            private long dispatchdate;
            private long createdate;
            private String stockmemo;
            /**
             * The three booleans are each written as one byte, 1 for true and 0 for false, and
             * read back as true for any nonzero byte.
             */
            private boolean onlytotal;
            private int stockagentstate;
            /**
             * The one double in the record; writeDouble and readDouble carry its full 64-bit
             * value, so a value such as 12.5 comes back exactly.
             */
            private double stockunitprice;
            private int laterpaystate;
            private long appointmenttime;
            private boolean appointmented;
            private boolean offlinepay;
            /**
             * Public field accessed directly, with no getter or setter.
             */
            public String freightUnitPrice;

            public String getStockcode() {
                return stockcode;
            }

            public void setStockcode(String stockcode) {
                this.stockcode = stockcode;
            }

            public String getCompanyname() {
                return companyname;
            }

            public void setCompanyname(String companyname) {
                this.companyname = companyname;
            }

            public String getSourcename() {
                return sourcename;
            }

            public void setSourcename(String sourcename) {
                this.sourcename = sourcename;
            }

            public String getTargetname() {
                return targetname;
            }

            public void setTargetname(String targetname) {
                this.targetname = targetname;
            }

            public String getFreightrates() {
                return freightrates;
            }

            public void setFreightrates(String freightrates) {
                this.freightrates = freightrates;
            }

            public String getStockkind() {
                return stockkind;
            }

            public void setStockkind(String stockkind) {
                this.stockkind = stockkind;
            }

            public String getStockunit() {
                return stockunit;
            }

            public void setStockunit(String stockunit) {
                this.stockunit = stockunit;
            }

            public String getVehicletype() {
                return vehicletype;
            }

            public void setVehicletype(String vehicletype) {
                this.vehicletype = vehicletype;
            }

            public long getDispatchdate() {
                return dispatchdate;
            }

            public void setDispatchdate(long dispatchdate) {
                this.dispatchdate = dispatchdate;
            }

            public long getCreatedate() {
                return createdate;
            }

            public void setCreatedate(long createdate) {
                this.createdate = createdate;
            }

            public String getStockmemo() {
                return stockmemo;
            }

            public void setStockmemo(String stockmemo) {
                this.stockmemo = stockmemo;
            }

            public boolean isOnlytotal() {
                return onlytotal;
            }

            public void setOnlytotal(boolean onlytotal) {
                this.onlytotal = onlytotal;
            }

            public int getStockagentstate() {
                return stockagentstate;
            }

            public void setStockagentstate(int stockagentstate) {
                this.stockagentstate = stockagentstate;
            }

            public double getStockunitprice() {
                return stockunitprice;
            }

            public void setStockunitprice(double stockunitprice) {
                this.stockunitprice = stockunitprice;
            }

            public int getLaterpaystate() {
                return laterpaystate;
            }

            public void setLaterpaystate(int laterpaystate) {
                this.laterpaystate = laterpaystate;
            }

            public long getAppointmenttime() {
                return appointmenttime;
            }

            public void setAppointmenttime(long appointmenttime) {
                this.appointmenttime = appointmenttime;
            }

            public boolean isAppointmented() {
                return appointmented;
            }

            public void setAppointmented(boolean appointmented) {
                this.appointmented = appointmented;
            }

            public boolean isOfflinepay() {
                return offlinepay;
            }

            public void setOfflinepay(boolean offlinepay) {
                this.offlinepay = offlinepay;
            }


            /**
             * Writes the eighteen values in declaration order; the Parcel constructor must mirror
             * this order exactly, since a string read where a long was written misreads every
             * later value.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.stockcode);
                dest.writeString(this.companyname);
                dest.writeString(this.sourcename);
                dest.writeString(this.targetname);
                dest.writeString(this.freightrates);
                dest.writeString(this.stockkind);
                dest.writeString(this.stockunit);
                dest.writeString(this.vehicletype);
                dest.writeLong(this.dispatchdate);
                dest.writeLong(this.createdate);
                dest.writeString(this.stockmemo);
                // Example: onlytotal true becomes byte 1 here, and the reader's readByte() != 0
                // turns it back into true.
                dest.writeByte(this.onlytotal ? (byte) 1 : (byte) 0);
                dest.writeInt(this.stockagentstate);
                dest.writeDouble(this.stockunitprice);
                dest.writeInt(this.laterpaystate);
                dest.writeLong(this.appointmenttime);
                dest.writeByte(this.appointmented ? (byte) 1 : (byte) 0);
                dest.writeByte(this.offlinepay ? (byte) 1 : (byte) 0);
            }

            public AgentstockdtoBean() {
            }

            /**
             * Reads back the eighteen values in write order; each boolean is restored by comparing
             * its byte with 0.
             */
            protected AgentstockdtoBean(Parcel in) {
                this.stockcode = in.readString();
                this.companyname = in.readString();
                this.sourcename = in.readString();
                this.targetname = in.readString();
                this.freightrates = in.readString();
                this.stockkind = in.readString();
                this.stockunit = in.readString();
                this.vehicletype = in.readString();
                this.dispatchdate = in.readLong();
                this.createdate = in.readLong();
                this.stockmemo = in.readString();
                this.onlytotal = in.readByte() != 0;
                this.stockagentstate = in.readInt();
                this.stockunitprice = in.readDouble();
                this.laterpaystate = in.readInt();
                this.appointmenttime = in.readLong();
                this.appointmented = in.readByte() != 0;
                this.offlinepay = in.readByte() != 0;
            }

            /**
             * Used by readParcelable in ListBean's Parcel constructor to rebuild this record.
             */
            public static final Parcelable.Creator<AgentstockdtoBean> CREATOR = new Parcelable.Creator<AgentstockdtoBean>() {
                @Override
                public AgentstockdtoBean createFromParcel(Parcel source) {
                    return new AgentstockdtoBean(source);
                }

                @Override
                public AgentstockdtoBean[] newArray(int size) {
                    return new AgentstockdtoBean[size];
                }
            };

            /**
             * No file descriptors are written, so the flags are 0.
             */
            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * Returns 0 because a ListBean writes only a string and nested records, none holding file
         * descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Returns 0; the tree written by writeToParcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
