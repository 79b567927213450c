/*
 * Builds the SJ5005 request, whose SIGNDATA field is a text block assembled from a caller's
 * parameter map. The constructor turns needLoginEbs off. setparams fills SIGNDATA with order,
 * amount and a fixed merchant field. setparams2 instead points the request at HOST_EBS plus
 * /CCBIS/MobileClientMainPlat and fills SIGNDATA with account and amount fields.
 */
package com.symetor.framework.transaction.openservice;

import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.TransactionRequest;
import com.symetor.framework.transaction.ebank.EbsP3Request;

import java.util.HashMap;

public class EbsSJ5005Request extends EbsP3Request<EbsSJ5005Response> {

    @TransactionRequest.Parameter
    public String TXCODE ="SJ5005";
    @TransactionRequest.Parameter
    public String V_TXCODE = "TRNSMS";
    /**
     * Starts empty; only setparams or setparams2 fill it.
     */
    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String SIGNDATA = "";


    public EbsSJ5005Request() {
        super(EbsSJ5005Response.class);
        init();
    }



    /**
     * Each field is an SH, SN, IN and SI group joined by ; and fields are split by |. Example:
     * ORDERID 123 gives SH="1";SN="订单号";IN="0";SI="123"; followed by the amount and merchant
     * fields. A missing ORDERID or DEP_AMT throws NullPointerException through toString.
     */
    private  String getSignature(HashMap<String, String> param){
        String signatre = "";
        String show = "1";
        String orderId = "SI=\"" +param.get("ORDERID").toString()+"\";";
        String amt = "SI=\"" +param.get("DEP_AMT").toString()+"\";";
        signatre = "SH=\""+show+"\";SN=\"订单号\";IN=\"0\";" +orderId+
                "|SH=\""+show+"\";SN=\"支付金额\";IN=\"0\";" +amt+
                "|SH=\""+show+"\";SN=\"商户名称\";IN=\"0\";SI=\"建行商城账户\";|";
        return signatre;
    }


    /**
     * Builds two fields, each ending in |. ACC_NO must be present because toString is called on
     * it, while a missing AMOUNT is written as the text null.
     */
    private  String getSignatureExt(HashMap<String, String> param){

        String signatre = "";
        String show = "1";
        String accName = "SI=\""+param.get("ACC_NO").toString()+"\";|";
        String amt = "SI=\"" + param.get("AMOUNT")+"\";|";


        signatre = "SH=\""+show+"\";SN=\"缴费账号\";IN=\"0\";" + accName +
                "SH=\""+show+"\";SN=\"缴费金额\";IN=\"0\";" + amt;
        return signatre;
    }





    public void init() {
        needLoginEbs = false;

    }

    public void setparams(HashMap<String, String> param){
        SIGNDATA = getSignature(param);

    }

    public void setparams2(HashMap<String, String> param){
        setUrl( CcbAddress.getHOST_EBS() + "/CCBIS/MobileClientMainPlat");
        needLoginEbs = false;
        SIGNDATA = getSignatureExt(param);

    }


}
