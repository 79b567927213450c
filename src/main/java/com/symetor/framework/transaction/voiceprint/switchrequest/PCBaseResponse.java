/*
 * Reply shape for the PC requests: a result, an error message, a type and a list of parameter
 * entries, each entry holding group, name, value and time strings.
 */
package com.symetor.framework.transaction.voiceprint.switchrequest;

import com.symetor.framework.transaction.MbsTransactionResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class PCBaseResponse extends MbsTransactionResponse {

    private String Result;
    private String errMsg;
    private String Type;

    /**
     * Starts empty, so getParamArray returns a list rather than null unless setParamArray is given
     * null.
     */
    private ArrayList<ParamArray> ParamArray = new ArrayList<ParamArray>(); // List<应用参信息>

    /**
     * Non-static inner class, so each entry keeps a reference to its enclosing response.
     */
    public class ParamArray implements Serializable {
        public String GroupId;


        public String ParamName;


        public String ParamValue;


        public String Time;


    }

    public String getErrMsg() {
        return errMsg;
    }

    public ArrayList<ParamArray> getParamArray() {
        return ParamArray;
    }

    public String getResult() {
        return Result;
    }

    public String getType() {
        return Type;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setParamArray(ArrayList<ParamArray> paramArray) {
        ParamArray = paramArray;
    }

    public void setResult(String result) {
        Result = result;
    }

    public void setType(String type) {
        Type = type;
    }
}
