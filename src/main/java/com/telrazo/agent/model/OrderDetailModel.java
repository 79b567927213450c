/*
 * Holds the full detail of one order as a mutable bean: order and company identity, route names,
 * cargo and vehicle descriptors, fee and payment terms, custodian and driver contacts, and three
 * nested lists for payment records, loading addresses and unloading addresses. No method computes
 * anything: each getter returns the stored field and each setter replaces it, so values stay at
 * Java defaults (null, 0, false) until something sets them. Money values come in mixed types, some
 * String and some int or long, so callers must convert them before doing arithmetic. The nested
 * static bean classes are filled and read the same way and hold no reference back to the outer
 * order.
 */
package com.telrazo.agent.model;

import java.util.List;

public class OrderDetailModel {
    /**
     * Stored and returned exactly as given; no URL format is checked anywhere in this class.
     */
    private String bailcontracturl;
    /**
     * A String, whereas the stateType codes in OrderState are ints, so comparing the two needs an
     * explicit conversion.
     */
    private String orderstate;
    private String ordernumber;
    private String companyname;
    private String companyphone;
    private String companyheadurl;
    private String sourcename;
    private String targetname;
    private String stockkind;
    private String vehiclelength;
    private String vehicleconstruct;
    /**
     * Text here, while PushRequestModel keeps stockUnit as a long, so moving a value between the
     * two models needs parsing or formatting.
     */
    private String stockunit;
    /**
     * Kept as text, like agentmoney, informationfees, vehiclefee and driverincome. Parse these
     * before comparing or summing, because string order differs from numeric order: for example,
     * "9" sorts after "10".
     */
    private String freightrates;
    private long stockdispatchdate;// 时间戳
    /**
     * An int code with no mapping defined here. TradepayrecordsBean has its own payway field of
     * the same type, and the two are set independently.
     */
    private int payway;
    /**
     * Defaults to false until set, so an order whose payload never sets it reads as not offline.
     */
    private boolean offlinepay;
    private int paymentdays;// 期限天数
    /**
     * A String even though its codes 0, 1 and 2 are integers. The same three codes and labels
     * appear as stateType in OrderState.getTypeList, so matching them needs Integer.parseInt or a
     * string comparison.
     */
    private String agentmode;// 0无委托费1固定金额2单价收取
    private String agentmoney;// 委托费
    private String agentcontracturl;
    /**
     * An int with no unit stated in this class; it stays 0 when unset.
     */
    private int transittime;
    private String holdername;// 保管人
    private String holdermobile;// 保管人联系方式
    private long createdate;// 订单创建时间
    private boolean workstock;// true代表工单
    private boolean autocheck;
    private String stockdesc;// 描述信息
    /**
     * Defaults to 0, which cannot be told apart from an explicit zero.
     */
    private int drivernumber ;// 司机数量
    private String informationfees;// 信息费
    private String vehiclefee;// 车辆费
    /**
     * An int here, while PushRequestModel keeps agentunitprice as a long. Moving a value into this
     * field needs a narrowing cast, which drops high bits for values above 2147483647.
     */
    private int agentunitprice;
    /**
     * An int, the same type as PushRequestModel.advanceexpenditured, so values copy across without
     * a cast.
     */
    private int advanceexpenditured;// 垫支费
    private String drivername;// 司机名称
    private String platenumber;// 车牌号
    private String driverphone;// 司机电话
    private String driverincome;// 司机收入
    /**
     * A long, unlike the String informationfees above. The two are separate fields and nothing
     * here keeps them in step.
     */
    private long offlineinformationfees;
    /**
     * Each of the three lists is null until set, so callers should null-check before iterating.
     */
    private List<TradepayrecordsBean> tradepayrecords;
    private List<SourcestockaddressesBean> sourcestockaddresses;
    private List<TargetstockaddressesBean> targetstockaddresses;
    private String orderPayFailDesc;// 支付失败描述

    public void setBailcontracturl(String bailcontracturl) {
        this.bailcontracturl = bailcontracturl;
    }

    public String getBailcontracturl() {
        return bailcontracturl;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanyphone() {
        return companyphone;
    }

    public void setCompanyphone(String companyphone) {
        this.companyphone = companyphone;
    }

    public String getCompanyheadurl() {
        return companyheadurl;
    }

    public void setCompanyheadurl(String companyheadurl) {
        this.companyheadurl = companyheadurl;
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

    public String getStockkind() {
        return stockkind;
    }

    public void setStockkind(String stockkind) {
        this.stockkind = stockkind;
    }

    public String getVehiclelength() {
        return vehiclelength;
    }

    public void setVehiclelength(String vehiclelength) {
        this.vehiclelength = vehiclelength;
    }

    public String getVehicleconstruct() {
        return vehicleconstruct;
    }

    public void setVehicleconstruct(String vehicleconstruct) {
        this.vehicleconstruct = vehicleconstruct;
    }

    public String getStockunit() {
        return stockunit;
    }

    public void setStockunit(String stockunit) {
        this.stockunit = stockunit;
    }

    public long getStockdispatchdate() {
        return stockdispatchdate;
    }

    public void setStockdispatchdate(long stockdispatchdate) {
        this.stockdispatchdate = stockdispatchdate;
    }

    public int getPayway() {
        return payway;
    }

    public void setPayway(int payway) {
        this.payway = payway;
    }

    public boolean isOfflinepay() {
        return offlinepay;
    }

    public void setOfflinepay(boolean offlinepay) {
        this.offlinepay = offlinepay;
    }

    public int getPaymentdays() {
        return paymentdays;
    }

    public void setPaymentdays(int paymentdays) {
        this.paymentdays = paymentdays;
    }

    public String getAgentmode() {
        return agentmode;
    }

    public void setAgentmode(String agentmode) {
        this.agentmode = agentmode;
    }

    public String getAgentmoney() {
        return agentmoney;
    }

    public void setAgentmoney(String agentmoney) {
        this.agentmoney = agentmoney;
    }

    public String getFreightrates() {
        return freightrates;
    }

    public void setFreightrates(String freightrates) {
        this.freightrates = freightrates;
    }

    public String getAgentcontracturl() {
        return agentcontracturl;
    }

    public void setAgentcontracturl(String agentcontracturl) {
        this.agentcontracturl = agentcontracturl;
    }

    public int getTransittime() {
        return transittime;
    }

    public void setTransittime(int transittime) {
        this.transittime = transittime;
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

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public boolean isWorkstock() {
        return workstock;
    }

    public void setWorkstock(boolean workstock) {
        this.workstock = workstock;
    }

    public boolean isAutocheck() {
        return autocheck;
    }

    public void setAutocheck(boolean autocheck) {
        this.autocheck = autocheck;
    }

    public String getStockdesc() {
        return stockdesc;
    }

    public void setStockdesc(String stockdesc) {
        this.stockdesc = stockdesc;
    }

    public int getDrivernumber() {
        return drivernumber;
    }

    public void setDrivernumber(int drivernumber) {
        this.drivernumber = drivernumber;
    }

    public String getInformationfees() {
        return informationfees;
    }

    public void setInformationfees(String informationfees) {
        this.informationfees = informationfees;
    }

    public String getVehiclefee() {
        return vehiclefee;
    }

    public void setVehiclefee(String vehiclefee) {
        this.vehiclefee = vehiclefee;
    }

    public int getAgentunitprice() {
        return agentunitprice;
    }

    public void setAgentunitprice(int agentunitprice) {
        this.agentunitprice = agentunitprice;
    }

    public int getAdvanceexpenditured() {
        return advanceexpenditured;
    }

    public void setAdvanceexpenditured(int advanceexpenditured) {
        this.advanceexpenditured = advanceexpenditured;
    }

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public String getPlatenumber() {
        return platenumber;
    }

    public void setPlatenumber(String platenumber) {
        this.platenumber = platenumber;
    }

    public String getDriverphone() {
        return driverphone;
    }

    public void setDriverphone(String driverphone) {
        this.driverphone = driverphone;
    }

    public String getDriverincome() {
        return driverincome;
    }

    public void setDriverincome(String driverincome) {
        this.driverincome = driverincome;
    }

    public long getOfflineinformationfees() {
        return offlineinformationfees;
    }

    public void setOfflineinformationfees(long offlineinformationfees) {
        this.offlineinformationfees = offlineinformationfees;
    }

    /**
     * Returns the stored list itself, not a copy, so changes to the returned list alter this
     * model.
     */
    public List<TradepayrecordsBean> getTradepayrecords() {
        return tradepayrecords;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through the getter.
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

    public String getOrderPayFailDesc() {
        return orderPayFailDesc;
    }

    public void setOrderPayFailDesc(String orderPayFailDesc) {
        this.orderPayFailDesc = orderPayFailDesc;
    }

    /**
     * One entry of tradepayrecords. All its numeric fields are plain ints with no meaning assigned
     * here, and stockcode is its only text field.
     */
    public static class TradepayrecordsBean {

        /**
         * An int, so amounts above 2147483647 cannot be held; contrast the String money fields on
         * the outer class.
         */
        private int money;
        private int payway;
        /**
         * No range is enforced, and nothing in this class ties percent to money.
         */
        private int percent;
        private int kind;
        private String stockcode;
        private int paynode;

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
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
    }

    /**
     * Has the same four String fields as TargetstockaddressesBean but is a separate type, so a
     * list of one cannot be assigned to the other's field without copying each entry.
     */
    public static class SourcestockaddressesBean {
        /**
         * "addressname": "装货地名称",
         * "addressdetail": "装货地址",
         * "contactsname": "装货联系人",
         * "contactstel": "装货人电话"
         */

        private String addressname;
        private String contactsname;
        /**
         * Held as a String, so leading zeros and a plus sign survive.
         */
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
    }

    /**
     * Unloading-side counterpart, identical field for field to SourcestockaddressesBean.
     */
    public static class TargetstockaddressesBean {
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
    }
    /**
     * A public field with no getter or setter, unlike every other field of the outer class, so it
     * can only be read and written directly. Despite its position after the nested classes, it
     * belongs to the outer class.
     */
    public   String freightUnitPrice ;
}
