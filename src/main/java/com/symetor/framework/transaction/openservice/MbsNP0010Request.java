/*
 * Builds the NP0010 request aimed at HOST_MBS plus the MBSBANKNEWURL path, carrying txCode, id and
 * modelId as annotated parameters. Extra values go either through setParam into MbsRequest's
 * parameter handling, or through the param field that overrideParams merges.
 */
package com.symetor.framework.transaction.openservice;

import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.MbsRequest;
import com.symetor.framework.transaction.TransactionRequest;

import java.util.HashMap;
import java.util.Map;

public class MbsNP0010Request extends MbsRequest<MbsNP0010Response> {

    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String txCode = "NP0010";

    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String id = "idNP0010";

    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String modelId = "addAccountDeposit";


    /**
     * When non-null, overrideParams copies its entries into sameLvlJsonValue with putAll,
     * replacing any keys of the same name.
     */
    HashMap<String, String> param;

    public MbsNP0010Request() {
        super(MbsNP0010Response.class);
        init();
    }

    /**
     * Called from the constructor, so every new instance already points at the MBSBANKNEWURL
     * address.
     */
    private void init() {
        setUrl(CcbAddress.getHOST_MBS() + CcbAddress.getString(CcbAddress.MBSBANKNEWURL));
    }

    @Override
    protected void addTransParams(Map<String, String> params) {
        super.addTransParams(params);
    }

    @Override
    protected void overrideParams() {
        if (param != null) {
            sameLvlJsonValue.putAll(param);
        }
    }


    /**
     * Hands the map to addTransParams, which here only delegates to MbsRequest; the param field is
     * left as it is.
     */
    public void setParam(HashMap<String, String> param) {
        addTransParams(param);
    }
}
