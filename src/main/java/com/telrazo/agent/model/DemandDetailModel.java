/*
 * Holds one demand's detail for display: the vehicles needed and enrolled, a deadline, a contact,
 * a status, a share link and a nested order record, plus a separate nested type for one enrollment
 * entry. Values are set and read through plain accessors with no checks. Only getExpectIncome and
 * the nested order's getInformationFee and getFreightUnitPrice replace a null or empty string with
 * "--". The nested order type can be written to and rebuilt from an Android Parcel, and it must
 * read its fields back in exactly the order writeToParcel writes them. The outer class does not
 * implement Parcelable.
 */
package com.telrazo.agent.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 货源详情
 */

public class DemandDetailModel {

    private int demandId;
    private String expectIncome;//预计服务费
    private int vehicleNum;//需要车数
    /**
     * No code here ties enrollNumCount to vehicleNum, so the enrolled count can exceed or trail
     * the needed count.
     */
    private int enrollNumCount;//已报名车数
    private long deadlineLoadDate;//要求到港时间
    private String contactName;//联系人
    private String contactMobile;//联系电话
    private int status;//状态
    private String statusText;//状态描述
    private String shareUrl;//分享url
    /**
     * Null until setOrderDetailRsp is called. getOrderDetailRsp returns it as is, so code that
     * reads order fields through it must handle null.
     */
    private AgentOrderDetailRsp orderDetailRsp;//订单内容

    /**
     * Static nested, so the static CREATOR can build instances without an enclosing
     * DemandDetailModel.
     */
    public static class AgentOrderDetailRsp implements Parcelable{
        private String orderSnKey;
        private String orderSn;//订单号
        private String sourceCityName;//起运地
        private String targetCityMame;//目的地
        private String firstStockName;//品名
        private String supplyName;//供应商
        private String buyerName;//买方
        private String agentName;//服务商
        private String informationFee;//信息费
        private String freightUnitPrice;//运费单价
        private int tradeStockState;//交易状态
        /**
         * Public, so it can be read or changed directly as well as through isPublishStatusFlag and
         * setPublishStatusFlag.
         */
        public boolean publishStatusFlag;

        /**
         * Rebuilds an instance from a Parcel in the exact order writeToParcel wrote it: ten
         * strings, then the flag as one byte, then tradeStockState. This order differs from the
         * field declaration order, where tradeStockState comes before publishStatusFlag. A new
         * field must go at the same position in both methods, or every later read shifts onto the
         * wrong value.
         */
        protected AgentOrderDetailRsp(Parcel in) {
            orderSnKey = in.readString();
            orderSn = in.readString();
            sourceCityName = in.readString();
            targetCityMame = in.readString();
            firstStockName = in.readString();
            supplyName = in.readString();
            buyerName = in.readString();
            agentName = in.readString();
            informationFee = in.readString();
            freightUnitPrice = in.readString();
            // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0.
            publishStatusFlag = in.readByte() != 0;
            tradeStockState = in.readInt();
        }

        /**
         * Android's Parcelable contract requires a public static field named CREATOR.
         * Unmarshalling code looks it up by that name to rebuild instances.
         */
        public static final Creator<AgentOrderDetailRsp> CREATOR = new Creator<AgentOrderDetailRsp>() {
            @Override
            public AgentOrderDetailRsp createFromParcel(Parcel in) {
                return new AgentOrderDetailRsp(in);
            }

            @Override
            public AgentOrderDetailRsp[] newArray(int size) {
                // The returned array has the requested length with every slot null.
                return new AgentOrderDetailRsp[size];
            }
        };

        public String getOrderSnKey() {
            return orderSnKey;
        }

        public void setOrderSnKey(String orderSnKey) {
            this.orderSnKey = orderSnKey;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getSourceCityName() {
            return sourceCityName;
        }

        public void setSourceCityName(String sourceCityName) {
            this.sourceCityName = sourceCityName;
        }

        public String getTargetCityMame() {
            return targetCityMame;
        }

        public void setTargetCityMame(String targetCityMame) {
            this.targetCityMame = targetCityMame;
        }

        public String getFirstStockName() {
            return firstStockName;
        }

        public void setFirstStockName(String firstStockName) {
            this.firstStockName = firstStockName;
        }

        public String getSupplyName() {
            return supplyName;
        }

        public void setSupplyName(String supplyName) {
            this.supplyName = supplyName;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public void setBuyerName(String buyerName) {
            this.buyerName = buyerName;
        }

        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty, so either one yields "--". A value
         * of " " is returned unchanged because it is not empty. The field itself is never altered,
         * so writeToParcel still writes the raw value, null included.
         */
        public String getInformationFee() {
            return TextUtils.isEmpty(informationFee) ? "--" : informationFee;
        }

        public void setInformationFee(String informationFee) {
            this.informationFee = informationFee;
        }

        /**
         * Same placeholder rule as getInformationFee: a null or "" price reads as "--", and any
         * other string is returned as stored.
         */
        public String getFreightUnitPrice() {
            return TextUtils.isEmpty(freightUnitPrice) ? "--" : freightUnitPrice;
        }

        public void setFreightUnitPrice(String freightUnitPrice) {
            this.freightUnitPrice = freightUnitPrice;
        }

        public boolean isPublishStatusFlag() {
            return publishStatusFlag;
        }

        public void setPublishStatusFlag(boolean publishStatusFlag) {
            this.publishStatusFlag = publishStatusFlag;
        }

        public int getTradeStockState() {
            return tradeStockState;
        }

        public void setTradeStockState(int tradeStockState) {
            this.tradeStockState = tradeStockState;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(orderSnKey);
            dest.writeString(orderSn);
            dest.writeString(sourceCityName);
            dest.writeString(targetCityMame);
            dest.writeString(firstStockName);
            dest.writeString(supplyName);
            dest.writeString(buyerName);
            dest.writeString(agentName);
            dest.writeString(informationFee);
            dest.writeString(freightUnitPrice);
            dest.writeByte((byte) (publishStatusFlag ? 1 : 0));
            dest.writeInt(tradeStockState);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public AgentOrderDetailRsp getOrderDetailRsp() {
        return orderDetailRsp;
    }

    public void setOrderDetailRsp(AgentOrderDetailRsp orderDetailRsp) {
        this.orderDetailRsp = orderDetailRsp;
    }

    public int getEnrollNumCount() {
        return enrollNumCount;
    }

    public void setEnrollNumCount(int enrollNumCount) {
        this.enrollNumCount = enrollNumCount;
    }

    /**
     * A null or empty expectIncome reads as "--". For example, after setExpectIncome("") this
     * returns "--", while "120" comes back as "120".
     */
    public String getExpectIncome() {
        return TextUtils.isEmpty(expectIncome) ? "--" : expectIncome;
    }

    public void setExpectIncome(String expectIncome) {
        this.expectIncome = expectIncome;
    }

    public int getDemandId() {
        return demandId;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }

    public int getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(int vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public long getDeadlineLoadDate() {
        return deadlineLoadDate;
    }

    public void setDeadlineLoadDate(long deadlineLoadDate) {
        this.deadlineLoadDate = deadlineLoadDate;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /** 已报名单号列表model */
    public class EnrollNumberRsp{

        /**
         * Being a non-static inner class, each EnrollNumberRsp is tied to an enclosing
         * DemandDetailModel instance and can only be created through one, as in model.new
         * EnrollNumberRsp().
         */
        private int id;
        private String enrollName;//车主姓名
        private String vehicleNumber;//车辆牌照号码
        private String enrollPhone;//电话
        private long expectDate;//最晚到港时间
        private String statusText;//状态的描述
        private int status;//报名的状态
        /**
         * Kept apart from status. Setting one never changes the other, and nothing here derives
         * statusText from either.
         */
        private int arriveStatus;//到港状态

        public int getId() {
            return id;
        }
        public void setId(int id) {
            this.id = id;
        }
        public String getEnrollName() {
            return enrollName;
        }
        public void setEnrollName(String enrollName) {
            this.enrollName = enrollName;
        }
        public String getVehicleNumber() {
            return vehicleNumber;
        }
        public void setVehicleNumber(String vehicleNumber) {
            this.vehicleNumber = vehicleNumber;
        }
        public String getEnrollPhone() {
            return enrollPhone;
        }
        public void setEnrollPhone(String enrollPhone) {
            this.enrollPhone = enrollPhone;
        }
        public long getExpectDate() {
            return expectDate;
        }
        public void setExpectDate(long expectDate) {
            this.expectDate = expectDate;
        }
        public String getStatusText() {
            return statusText;
        }
        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }
        public int getStatus() {
            return status;
        }
        public void setStatus(int status) {
            this.status = status;
        }

        public int getArriveStatus() {
            return arriveStatus;
        }

        public void setArriveStatus(int arriveStatus) {
            this.arriveStatus = arriveStatus;
        }
    }
}
