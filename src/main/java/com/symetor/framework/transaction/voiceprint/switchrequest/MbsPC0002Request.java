/*
 * Builds the PC0002 request from a fixed txCode, a channel type defaulting to the MBS code "00"
 * and a timestamp taken when the object is constructed. Callers fill the user, type, parameter
 * name, parameter value and group fields through setters. Every field carries the transaction
 * parameter annotation, and all but txCode are also marked notNull = false. The constructor ties
 * the request to MbsPC0002Response and points it at the MBS host plus the path CcbAddress returns
 * for MBSBANKNEWURL.
 */
package com.symetor.framework.transaction.voiceprint.switchrequest;

import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.MbsRequest;
import com.symetor.framework.transaction.TransactionRequest;
import com.symetor.framework.util.PublicRequestParamterUtil;

public class MbsPC0002Request extends MbsRequest<MbsPC0002Response>{
    @TransactionRequest.Parameter
    public String txCode = "PC0002";

    @TransactionRequest.Parameter
    @ParameterChecker(notNull = false)
    public String UserId = "";

    @TransactionRequest.Parameter
    @ParameterChecker(notNull = false)
    public String ChanelType = PC0002_ChanelType.MBS.getValue();  // 00 渠道类型

    @TransactionRequest.Parameter
    @ParameterChecker(notNull = false)
    public String Type = "";

    @TransactionRequest.Parameter
    @ParameterChecker(notNull = false)
    public String ParamName = "";

    @TransactionRequest.Parameter
    @ParameterChecker(notNull = false)
    public String ParamValue = "";

    @TransactionRequest.Parameter
    @ParameterChecker(notNull = false)
    public String GroupId = "";

    @TransactionRequest.Parameter
    @ParameterChecker(notNull = false)
    public String Time = PublicRequestParamterUtil.getInstance().get12TimeStamp(); // 时间戳

    public String getChanelType() {
        return ChanelType;
    }

    public String getGroupId() {
        return GroupId;
    }

    public String getParamName() {
        return ParamName;
    }

    public String getParamValue() {
        return ParamValue;
    }

    public String getTime() {
        return Time;
    }

    public String getType() {
        return Type;
    }

    public String getUserId() {
        return UserId;
    }

    public void setChanelType(String chanelType) {
        ChanelType = chanelType;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public void setParamName(String paramName) {
        ParamName = paramName;
    }

    public void setParamValue(String paramValue) {
        ParamValue = paramValue;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }



    /**
     * Only one channel exists, and ChanelType defaults to its value "00".
     */
    public enum PC0002_ChanelType {
        MBS("00");

        private final String chanelType;

        PC0002_ChanelType(String type) {
            this.chanelType = type;
        }

        public String getValue() {
            return chanelType;
        }
    }

    public enum PC0002_TYPE {
        QUERY("1"), //查询
        UPDATE("2"), //更新
        DELETE("3"); //删除

        private final String type;

        PC0002_TYPE(String type) {
            this.type = type;
        }

        public String getValue() {
            return type;
        }
    }

    public MbsPC0002Request() {
        super(MbsPC0002Response.class);
        setUrl(CcbAddress.getHOST_MBS() + CcbAddress.getString(CcbAddress.MBSBANKNEWURL));
    }
}
