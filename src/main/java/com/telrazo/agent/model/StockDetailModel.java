/*
 * Carries the detail of one stock record: strings, long and int values, boolean flags, and three
 * nested lists of address and payment entries. It also lets Android pass the whole object between
 * components as a Parcelable. Plain getters and setters read and replace each private field with
 * no checks or conversion. writeToParcel flattens every private field into a Parcel in one fixed
 * order. The Parcel constructor, reached through CREATOR, reads the values back in that same
 * order, so the two methods must always change together. The three nested bean classes follow the
 * same pattern for their own fields and travel inside the outer parcel as list elements, while the
 * two public fields are never written to the parcel.
 */
package com.telrazo.agent.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder with no validation. An instance built with the no-arg constructor has null
 * strings and lists, zero numbers and false flags until setters or the Parcel constructor fill
 * them.
 */
public class StockDetailModel implements Parcelable {

    /**
     * Every private field from here through length has a getter and setter and a slot in the
     * parcel layout. Their declaration order does not matter to parceling; only the order in
     * writeToParcel and in the Parcel constructor does.
     */
    private String stockagentcode;
    private String stockcode;
    private String companyname;
    private String stockname;
    private String stockdesc;
    private String stockkind;
    private String sourcename;
    private String targetname;
    private String holdername;
    private String holdermobile;
    private long dispatchdate;
    private long createdate;
    private int state;
    private String unit;
    /**
     * Held as text, unlike agentunitprice, which is a long. It is parceled with writeString and
     * comes back as the same string, null included.
     */
    private String unitprice;
    private int transittime;
    private String stockorder;
    private long freightrates;
    private int carnumber;
    private int clearingcycle;
    private String haulageoperatorname;
    private long haulageoperatormoney;
    private int laterpaystate;
    private int laterpaydays;
    /**
     * The boolean fields have is-prefixed getters and each travels through the parcel as a single
     * byte.
     */
    private boolean autocheck;
    private boolean autoupdate;
    private int advanceexpenditured;
    private boolean workstock;
    private boolean onlytotal;
    private int stockagentmode;
    private long agentmoney;
    private long informationfees;
    private long vehiclefee;
    private long agentunitprice;
    private int drivernumber;
    private String agentmode;
    private long appointmenttime;
    private boolean appointmented;
    private String rulename;
    private long checkforfee;
    private int precisionrule;
    private String allowlossunit;
    private String ruleunitprice;
    private long cashmoney;
    private long offlineserverfees;
    private boolean offlinepay;
    private String construct;
    private String length;

    /**
     * The three lists are written after every scalar field, in this declaration order. After a
     * copy is rebuilt from a Parcel, each one is a fresh ArrayList and never null.
     */
    private List<TradepayrecordsBean> tradepayrecords;
    private List<SourcestockaddressesBean> sourcestockaddresses;
    private List<TargetstockaddressesBean> targetstockaddresses;

    /**
     * Public and absent from writeToParcel, so it is not carried across a Parcel. A copy created
     * through CREATOR has this field null, and any value must be set again on the receiving side.
     */
    public List<SearchCaptianResult> driverCaptains;

    /**
     * Read and written directly, with no accessor. Like driverCaptains, it is not parceled, so a
     * rebuilt copy has it null.
     */
    public String freightUnitPrice;

    public void setLength(String length) {
        this.length = length;
    }

    public String getLength() {
        return length;
    }

    public void setConstruct(String construct) {
        this.construct = construct;
    }

    public String getConstruct() {
        return construct;
    }

    public String getStockagentcode() {
        return stockagentcode;
    }

    public void setStockagentcode(String stockagentcode) {
        this.stockagentcode = stockagentcode;
    }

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

    public String getStockname() {
        return stockname;
    }

    public void setStockname(String stockname) {
        this.stockname = stockname;
    }

    public String getStockdesc() {
        return stockdesc;
    }

    public void setStockdesc(String stockdesc) {
        this.stockdesc = stockdesc;
    }

    public String getStockkind() {
        return stockkind;
    }

    public void setStockkind(String stockkind) {
        this.stockkind = stockkind;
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

    public String getHoldername() {
        return holdername;
    }

    public void setHoldername(String holdername) {
        this.holdername = holdername;
    }

    public String getHoldermobile() {
        return holdermobile;
    }

    public void setHoldermobile(String holdermobile) {
        this.holdermobile = holdermobile;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public int getTransittime() {
        return transittime;
    }

    public void setTransittime(int transittime) {
        this.transittime = transittime;
    }

    public String getStockorder() {
        return stockorder;
    }

    public void setStockorder(String stockorder) {
        this.stockorder = stockorder;
    }

    public long getFreightrates() {
        return freightrates;
    }

    public void setFreightrates(long freightrates) {
        this.freightrates = freightrates;
    }

    public int getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(int carnumber) {
        this.carnumber = carnumber;
    }

    public int getClearingcycle() {
        return clearingcycle;
    }

    public void setClearingcycle(int clearingcycle) {
        this.clearingcycle = clearingcycle;
    }

    public String getHaulageoperatorname() {
        return haulageoperatorname;
    }

    public void setHaulageoperatorname(String haulageoperatorname) {
        this.haulageoperatorname = haulageoperatorname;
    }

    public long getHaulageoperatormoney() {
        return haulageoperatormoney;
    }

    public void setHaulageoperatormoney(long haulageoperatormoney) {
        this.haulageoperatormoney = haulageoperatormoney;
    }

    public int getLaterpaystate() {
        return laterpaystate;
    }

    public void setLaterpaystate(int laterpaystate) {
        this.laterpaystate = laterpaystate;
    }

    public int getLaterpaydays() {
        return laterpaydays;
    }

    public void setLaterpaydays(int laterpaydays) {
        this.laterpaydays = laterpaydays;
    }

    public boolean isAutocheck() {
        return autocheck;
    }

    public void setAutocheck(boolean autocheck) {
        this.autocheck = autocheck;
    }

    public boolean isAutoupdate() {
        return autoupdate;
    }

    public void setAutoupdate(boolean autoupdate) {
        this.autoupdate = autoupdate;
    }

    public int getAdvanceexpenditured() {
        return advanceexpenditured;
    }

    public void setAdvanceexpenditured(int advanceexpenditured) {
        this.advanceexpenditured = advanceexpenditured;
    }

    public boolean isWorkstock() {
        return workstock;
    }

    public void setWorkstock(boolean workstock) {
        this.workstock = workstock;
    }

    public boolean isOnlytotal() {
        return onlytotal;
    }

    public void setOnlytotal(boolean onlytotal) {
        this.onlytotal = onlytotal;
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

    public int getDrivernumber() {
        return drivernumber;
    }

    public void setDrivernumber(int drivernumber) {
        this.drivernumber = drivernumber;
    }

    public String getAgentmode() {
        return agentmode;
    }

    public void setAgentmode(String agentmode) {
        this.agentmode = agentmode;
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

    public long getCashmoney() {
        return cashmoney;
    }

    public void setCashmoney(long cashmoney) {
        this.cashmoney = cashmoney;
    }

    public long getOfflineserverfees() {
        return offlineserverfees;
    }

    public void setOfflineserverfees(long offlineserverfees) {
        this.offlineserverfees = offlineserverfees;
    }

    public boolean isOfflinepay() {
        return offlinepay;
    }

    public void setOfflinepay(boolean offlinepay) {
        this.offlinepay = offlinepay;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it are seen
     * by this model and by a later writeToParcel.
     */
    public List<TradepayrecordsBean> getTradepayrecords() {
        return tradepayrecords;
    }

    /**
     * Keeps the caller's list reference as given; null is accepted and stays null until the object
     * is rebuilt from a Parcel.
     */
    public void setTradepayrecords(List<TradepayrecordsBean> tradepayrecords) {
        this.tradepayrecords = tradepayrecords;
    }

    public List<SourcestockaddressesBean> getSourcestockaddresses() {
        return sourcestockaddresses;
    }

    public void setSourcestockaddresses(List<SourcestockaddressesBean> sourcestockaddresses) {
        this.sourcestockaddresses = sourcestockaddresses;
    }

    public List<TargetstockaddressesBean> getTargetstockaddresses() {
        return targetstockaddresses;
    }

    public void setTargetstockaddresses(List<TargetstockaddressesBean> targetstockaddresses) {
        this.targetstockaddresses = targetstockaddresses;
    }

    /**
     * Zero declares that the flattened form holds no special objects such as file descriptors;
     * every value written below is a primitive, a string or a list of the Parcelable beans.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores untagged values with no field names, so the reader depends purely on
     * position. Adding a field means inserting a write here and a read at the same position in the
     * Parcel constructor. One missing or extra entry shifts every later read onto the wrong value.
     * The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString on the receiving side returns null for such a
        // field, so a string left unset survives the round trip as null rather than as an empty
        // string.
        dest.writeString(this.stockagentcode);
        dest.writeString(this.stockcode);
        dest.writeString(this.companyname);
        dest.writeString(this.stockname);
        dest.writeString(this.stockdesc);
        dest.writeString(this.stockkind);
        dest.writeString(this.sourcename);
        dest.writeString(this.targetname);
        dest.writeString(this.holdername);
        dest.writeString(this.holdermobile);
        // Each write must be paired with a read of the same width in the constructor. For example,
        // reading dispatchdate back with readInt instead of readLong would misalign createdate,
        // state and everything after them.
        dest.writeLong(this.dispatchdate);
        dest.writeLong(this.createdate);
        dest.writeInt(this.state);
        dest.writeString(this.unit);
        dest.writeString(this.unitprice);
        dest.writeInt(this.transittime);
        dest.writeString(this.stockorder);
        dest.writeLong(this.freightrates);
        dest.writeInt(this.carnumber);
        dest.writeInt(this.clearingcycle);
        dest.writeString(this.haulageoperatorname);
        dest.writeLong(this.haulageoperatormoney);
        dest.writeInt(this.laterpaystate);
        dest.writeInt(this.laterpaydays);
        // Each flag becomes byte 1 for true or 0 for false. The reader treats any non-zero byte as
        // true.
        dest.writeByte(this.autocheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoupdate ? (byte) 1 : (byte) 0);
        dest.writeInt(this.advanceexpenditured);
        dest.writeByte(this.workstock ? (byte) 1 : (byte) 0);
        dest.writeByte(this.onlytotal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.stockagentmode);
        dest.writeLong(this.agentmoney);
        dest.writeLong(this.informationfees);
        dest.writeLong(this.vehiclefee);
        dest.writeLong(this.agentunitprice);
        dest.writeInt(this.drivernumber);
        dest.writeString(this.agentmode);
        dest.writeLong(this.appointmenttime);
        dest.writeByte(this.appointmented ? (byte) 1 : (byte) 0);
        dest.writeString(this.rulename);
        dest.writeLong(this.checkforfee);
        dest.writeInt(this.precisionrule);
        dest.writeString(this.allowlossunit);
        dest.writeString(this.ruleunitprice);
        dest.writeLong(this.cashmoney);
        dest.writeLong(this.offlineserverfees);
        dest.writeByte(this.offlinepay ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.length);
        // writeList records the list size and then writes each element through writeValue. For a
        // Parcelable element, writeValue stores its class name and calls that element's
        // writeToParcel, which is why the bean classes below must keep their own write and read
        // order consistent too.
        dest.writeList(this.tradepayrecords);
        dest.writeList(this.sourcestockaddresses);
        dest.writeList(this.targetstockaddresses);
    }

    /**
     * Used to build an instance field by field through the setters; every field keeps its Java
     * default until then.
     */
    public StockDetailModel() {
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel, consuming values in exactly
     * the written order. Being protected, it is reached from outside this package and its
     * subclasses through CREATOR. driverCaptains and freightUnitPrice stay null because nothing
     * was written for them.
     */
    protected StockDetailModel(Parcel in) {
        this.stockagentcode = in.readString();
        this.stockcode = in.readString();
        this.companyname = in.readString();
        this.stockname = in.readString();
        this.stockdesc = in.readString();
        this.stockkind = in.readString();
        this.sourcename = in.readString();
        this.targetname = in.readString();
        this.holdername = in.readString();
        this.holdermobile = in.readString();
        this.dispatchdate = in.readLong();
        this.createdate = in.readLong();
        this.state = in.readInt();
        this.unit = in.readString();
        this.unitprice = in.readString();
        this.transittime = in.readInt();
        this.stockorder = in.readString();
        this.freightrates = in.readLong();
        this.carnumber = in.readInt();
        this.clearingcycle = in.readInt();
        this.haulageoperatorname = in.readString();
        this.haulageoperatormoney = in.readLong();
        this.laterpaystate = in.readInt();
        this.laterpaydays = in.readInt();
        // A byte written as 1 reads back as true and 0 as false, and any other non-zero value
        // would also read as true. This matches the 1/0 encoding in writeToParcel.
        this.autocheck = in.readByte() != 0;
        this.autoupdate = in.readByte() != 0;
        this.advanceexpenditured = in.readInt();
        this.workstock = in.readByte() != 0;
        this.onlytotal = in.readByte() != 0;
        this.stockagentmode = in.readInt();
        this.agentmoney = in.readLong();
        this.informationfees = in.readLong();
        this.vehiclefee = in.readLong();
        this.agentunitprice = in.readLong();
        this.drivernumber = in.readInt();
        this.agentmode = in.readString();
        this.appointmenttime = in.readLong();
        this.appointmented = in.readByte() != 0;
        this.rulename = in.readString();
        this.checkforfee = in.readLong();
        this.precisionrule = in.readInt();
        this.allowlossunit = in.readString();
        this.ruleunitprice = in.readString();
        this.cashmoney = in.readLong();
        this.offlineserverfees = in.readLong();
        this.offlinepay = in.readByte() != 0;
        this.construct = in.readString();
        this.length = in.readString();
        // Each list is created empty before readList appends the parcelled elements into it.
        // readList fills the list it is given rather than returning one, so after this constructor
        // each list field is non-null. If the sender's list was empty, the field is an empty
        // ArrayList.
        this.tradepayrecords = new ArrayList<TradepayrecordsBean>();
        // The element class's loader lets the Parcel find the bean class by the class name that
        // writeList recorded for each element.
        in.readList(this.tradepayrecords, TradepayrecordsBean.class.getClassLoader());
        this.sourcestockaddresses = new ArrayList<SourcestockaddressesBean>();
        in.readList(this.sourcestockaddresses, SourcestockaddressesBean.class.getClassLoader());
        this.targetstockaddresses = new ArrayList<TargetstockaddressesBean>();
        in.readList(this.targetstockaddresses, TargetstockaddressesBean.class.getClassLoader());
    }

    /**
     * Android finds this static field by the exact name CREATOR when it rebuilds a
     * StockDetailModel, for example from Intent extras or through readParcelable. Renaming it or
     * making it non-static breaks unparceling.
     */
    public static final Parcelable.Creator<StockDetailModel> CREATOR = new Parcelable.Creator<StockDetailModel>() {
        @Override
        public StockDetailModel createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which must read the values in writeToParcel's
            // order.
            return new StockDetailModel(source);
        }

        @Override
        public StockDetailModel[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null. Android uses it
            // when it reads an array of this type and fills the slots itself.
            return new StockDetailModel[size];
        }
    };

    /**
     * One address entry in sourcestockaddresses, made of four strings. It has the same fields as
     * TargetstockaddressesBean but is a separate class, so a list of one type cannot be assigned
     * to the other's field without converting each entry.
     */
    public static class SourcestockaddressesBean implements Parcelable {

        private String addressname;
        private String contactsname;
        private String contactstel;
        private String addressdetail;

        public String getAddressname() {
            return addressname;
        }

        public void setAddressname(String addressname) {
            this.addressname = addressname;
        }

        public String getContactsname() {
            return contactsname;
        }

        public void setContactsname(String contactsname) {
            this.contactsname = contactsname;
        }

        public String getContactstel() {
            return contactstel;
        }

        public void setContactstel(String contactstel) {
            this.contactstel = contactstel;
        }

        public String getAddressdetail() {
            return addressdetail;
        }

        public void setAddressdetail(String addressdetail) {
            this.addressdetail = addressdetail;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The strings are written in the order addressname, contactsname, contactstel,
         * addressdetail, and the Parcel constructor below must read them in that same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.addressname);
            dest.writeString(this.contactsname);
            dest.writeString(this.contactstel);
            dest.writeString(this.addressdetail);
        }

        public SourcestockaddressesBean() {
        }

        /**
         * Reads the four strings back in the order written above. A null string on the sending
         * side comes back as null.
         */
        protected SourcestockaddressesBean(Parcel in) {
            this.addressname = in.readString();
            this.contactsname = in.readString();
            this.contactstel = in.readString();
            this.addressdetail = in.readString();
        }

        /**
         * Needed by readList in the outer class, which locates this class through the loader
         * passed there and then uses this CREATOR to build each element.
         */
        public static final Parcelable.Creator<SourcestockaddressesBean> CREATOR = new Parcelable.Creator<SourcestockaddressesBean>() {
            @Override
            public SourcestockaddressesBean createFromParcel(Parcel source) {
                return new SourcestockaddressesBean(source);
            }

            @Override
            public SourcestockaddressesBean[] newArray(int size) {
                return new SourcestockaddressesBean[size];
            }
        };
    }

    /**
     * One address entry in targetstockaddresses, with the same four string fields and the same
     * parcel layout as SourcestockaddressesBean. It is kept as its own type, so changes to one
     * class do not carry over to the other.
     */
    public static class TargetstockaddressesBean implements Parcelable {

        private String addressname;
        private String contactsname;
        private String contactstel;
        private String addressdetail;

        public String getAddressname() {
            return addressname;
        }

        public void setAddressname(String addressname) {
            this.addressname = addressname;
        }

        public String getContactsname() {
            return contactsname;
        }

        public void setContactsname(String contactsname) {
            this.contactsname = contactsname;
        }

        public String getContactstel() {
            return contactstel;
        }

        public void setContactstel(String contactstel) {
            this.contactstel = contactstel;
        }

        public String getAddressdetail() {
            return addressdetail;
        }

        public void setAddressdetail(String addressdetail) {
            this.addressdetail = addressdetail;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is addressname, contactsname, contactstel, addressdetail, matching the
         * read order in the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.addressname);
            dest.writeString(this.contactsname);
            dest.writeString(this.contactstel);
            dest.writeString(this.addressdetail);
        }

        public TargetstockaddressesBean() {
        }

        /**
         * Reads back in the order written by writeToParcel. Reordering either side would swap
         * values between fields, for example putting a phone value into contactsname, without any
         * error being raised.
         */
        protected TargetstockaddressesBean(Parcel in) {
            this.addressname = in.readString();
            this.contactsname = in.readString();
            this.contactstel = in.readString();
            this.addressdetail = in.readString();
        }

        /**
         * Used by the outer class's readList to build each element of targetstockaddresses.
         */
        public static final Parcelable.Creator<TargetstockaddressesBean> CREATOR = new Parcelable.Creator<TargetstockaddressesBean>() {
            @Override
            public TargetstockaddressesBean createFromParcel(Parcel source) {
                return new TargetstockaddressesBean(source);
            }

            @Override
            public TargetstockaddressesBean[] newArray(int size) {
                return new TargetstockaddressesBean[size];
            }
        };
    }

    /**
     * One entry of tradepayrecords, holding a long, four int fields and a stockcode string. It is
     * parceled in declaration order as one long, two ints, one string and two more ints.
     */
    public static class TradepayrecordsBean implements Parcelable {

        /**
         * Kept as a long and parceled with writeLong/readLong, so its full range survives the
         * round trip.
         */
        private long money;
        private int percent;
        private int kind;
        private String stockcode;
        private int payway;
        private int paynode;

        public long getMoney() {
            return money;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public String getStockcode() {
            return stockcode;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public int getPayway() {
            return payway;
        }

        public void setPayway(int payway) {
            this.payway = payway;
        }

        public int getPaynode() {
            return paynode;
        }

        public void setPaynode(int paynode) {
            this.paynode = paynode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is money, percent, kind, stockcode, payway, paynode. The string sits
         * between int values, so its read must stay in that exact position in the constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.money);
            dest.writeInt(this.percent);
            dest.writeInt(this.kind);
            dest.writeString(this.stockcode);
            dest.writeInt(this.payway);
            dest.writeInt(this.paynode);
        }

        public TradepayrecordsBean() {
        }

        /**
         * Mirrors writeToParcel value for value. Reading stockcode before kind, for instance,
         * would misread the bytes of both and of every later field.
         */
        protected TradepayrecordsBean(Parcel in) {
            this.money = in.readLong();
            this.percent = in.readInt();
            this.kind = in.readInt();
            this.stockcode = in.readString();
            this.payway = in.readInt();
            this.paynode = in.readInt();
        }

        /**
         * Used by the outer class's readList for each entry of tradepayrecords. The field must
         * stay public, static and named CREATOR for Android to find it.
         */
        public static final Parcelable.Creator<TradepayrecordsBean> CREATOR = new Parcelable.Creator<TradepayrecordsBean>() {
            @Override
            public TradepayrecordsBean createFromParcel(Parcel source) {
                return new TradepayrecordsBean(source);
            }

            @Override
            public TradepayrecordsBean[] newArray(int size) {
                return new TradepayrecordsBean[size];
            }
        };
    }
}
