/*
 * Builds the NP0037 request aimed at HOST_MBS plus the MBSBANKURL path, with txCode, mobileNo and
 * modelId as annotated parameters. It shares NP0010's two routes for extra values, setParam and
 * the merged param field.
 */
package com.symetor.framework.transaction.openservice;

import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.MbsRequest;
import com.symetor.framework.transaction.TransactionRequest;

import java.util.HashMap;
import java.util.Map;

public class MbsNP0037Request extends MbsRequest<MbsNP0037Response>{

    @TransactionRequest.Parameter
    public String txCode = "NP0037";

    /**
     * Starts as an empty string; the caller must assign the mobile number before sending.
     */
    @TransactionRequest.Parameter
    public String mobileNo = "";

    @TransactionRequest.Parameter
    public String modelId = "addAccountDeposit";


    HashMap<String,String> param;

    public MbsNP0037Request() {
        super(MbsNP0037Response.class);
        init();
    }

    private void init(){
        setUrl(CcbAddress.getHOST_MBS() + CcbAddress.getString(CcbAddress.MBSBANKURL));
    }

    @Override
    protected void addTransParams(Map<String, String> params) {
        super.addTransParams(params);
    }

    /**
     * A non-null param map is merged into sameLvlJsonValue with putAll, so its entries replace
     * keys of the same name.
     */
    @Override
    protected void overrideParams() {
        if(param!=null) {
            sameLvlJsonValue.putAll(param);
        }
    }

    /**
     * Passes the map straight to addTransParams without storing it in the param field.
     */
    public void setParam(HashMap<String,String> param){
        addTransParams(param);
    }
}
