/*
 * Builds the PC0004 request, which carries the same fields as PC0002 plus a DeviceId that defaults
 * to PublicRequestParamterUtil's device id. Defaults for DeviceId and Time are read once, when the
 * object is constructed. Callers fill the user, type, parameter and group fields through setters.
 * Only ParamValue carries @ParameterChecker(notNull = false); the other fields have just
 * @Parameter. The constructor binds MbsPC0004Response and the same MBS URL as PC0002.
 */
package com.symetor.framework.transaction.voiceprint.switchrequest;

import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.MbsRequest;
import com.symetor.framework.util.PublicRequestParamterUtil;

public class MbsPC0004Request extends MbsRequest<MbsPC0004Response>{
    @Parameter
    public String txCode = "PC0004";

    @Parameter
    public String UserId = "";

    @Parameter
    public String ChanelType = PC0004_ChanelType.MBS.getValue();  // 00 渠道类型

    @Parameter
    public String DeviceId = PublicRequestParamterUtil.getInstance().getDeviceId();
    // 设备号

    @Parameter
    public String Type = "";

    @Parameter
    public String ParamName = "";

    @ParameterChecker(notNull = false)
    @Parameter
    public String ParamValue = "";

    @Parameter
    public String GroupId = "";

    @Parameter
    public String Time = PublicRequestParamterUtil.getInstance().get12TimeStamp(); // 时间戳

    public String getChanelType() {
        return ChanelType;
    }

    public void setChanelType(String chanelType) {
        ChanelType = chanelType;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getParamName() {
        return ParamName;
    }

    public void setParamName(String paramName) {
        ParamName = paramName;
    }

    public String getParamValue() {
        return ParamValue;
    }

    public void setParamValue(String paramValue) {
        ParamValue = paramValue;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }



    public enum PC0004_ChanelType {
        MBS("00");

        private final String chanelType;

        PC0004_ChanelType(String type) {
            this.chanelType = type;
        }

        public String getValue() {
            return chanelType;
        }
    }

    /**
     * Same codes as PC0002_TYPE, kept as a separate enum for this request.
     */
    public enum PC0004_TYPE {
        QUERY("1"), //查询
        UPDATE("2"), //更新
        DELETE("3"); //删除

        private final String type;

        PC0004_TYPE(String type) {
            this.type = type;
        }

        public String getValue() {
            return type;
        }
    }

    public MbsPC0004Request() {
        super(MbsPC0004Response.class);
        setUrl(CcbAddress.getHOST_MBS() + CcbAddress.getString(CcbAddress.MBSBANKNEWURL));
    }
}
