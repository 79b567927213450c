/*
 * Sends the recognised ID card details. Every value is a string, including File_Nm, so unlike
 * SJPX00 nothing here is uploaded as a file.
 */
package com.symetor.framework.transaction.signContract;

import com.symetor.framework.transaction.ebank.EbsP3Request;

/**
 * 提交身份证识别信息，File_Nm、Upload_FlNm为SJPX00上传的正反面照片文件名
 */
public class EbsSJPX01Request extends EbsP3Request<EbsSJPX01Response> {

    /**
     * Read back from the parameter map and passed to the response parser as the transaction code.
     */
    @Parameter
    public String TXCODE = "SJPX01";
    @Parameter
    public String Cst_Nm = "";
    @Parameter
    public String Crdt_No = "";
    @Parameter
    public String Crdt_TpCd = "";
    @Parameter
    public String StrUsInd_2 = "";
    @Parameter
    public String Gnd_Cd = "";
    @Parameter
    public String Ethnct_Cd = "";
    @Parameter
    public String Brth_Dt = "";
    @Parameter
    public String AvlDt_Dt = "";
    @Parameter
    public String AvlDt_EdDt = "";
    @Parameter
    public String Inst_Chn_FullNm = "";
    @Parameter
    public String Dtl_Adr = "";
    @Parameter
    public String Cst_ID = "";
    @Parameter
    public String CHNL_CUST_NO = "";
    /**
     * A String here, so EbsP3Request sends the file name as text; the field with the same name in
     * SJPX00 is a File.
     */
    @Parameter
    public String File_Nm = "";
    @Parameter
    public String Upload_FlNm = "";
    /**
     * Like every field here, it defaults to "", so the async null check passes unless a caller
     * assigns null.
     */
    @Parameter
    public String BRANCHID = "";
    @Parameter
    public String USERID = "";

    public EbsSJPX01Request() {
        super(EbsSJPX01Response.class);
    }
}
