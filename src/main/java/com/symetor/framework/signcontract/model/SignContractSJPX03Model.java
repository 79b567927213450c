/*
 * Carries the strings for one contract-signing exchange: identity number and name, signing data,
 * agreement and contract text, the ID-card block, the comparison and encryption results, and
 * ID-card details. It holds no logic. Each field is read and written through a plain getter and
 * setter, and six of the fields are also public, so callers can assign them directly. Nothing is
 * checked or converted, so other code reads back whatever format a caller stored.
 */
package com.symetor.framework.signcontract.model;

public class SignContractSJPX03Model {
    //  原有必填字段
    private String Crdt_No;//Y证件号码
    private String Cst_Nm;//Y证件姓名
    /**
     * Comm_Auth_Fields, SYS_EVT_TRACE_ID and base64_Ecrp_Txn_Inf start as empty strings, so their
     * getters return "" rather than null until set. Every other field, including the public
     * consult and content, starts as null.
     */
    public String Comm_Auth_Fields = "";//Y电子签名报文中加密信息加密串，base64转的，
    public String SYS_EVT_TRACE_ID = "";//Y电子签名流水号，
    public String consult;//Y协议信息，非银行信息，
    public String content;//Y合同内容 RSA加密，
    public String base64_Ecrp_Txn_Inf = "";//二代证信息

    // 输出字段	Cmp_Rslt_Ind ;Enc_Rslt_Info;Smlr_Dgr_Cmnt
    private String Cmp_Rslt_Ind;//Y比对结果标记
    private String Smlr_Dgr_Cmnt;//Y比对结果描述
    private String Enc_Rslt_Info;//Y加密结果信息


    // 证件照片信息
    private String IDCardSex;   //性别
    private String IDCardNation;   //国籍
    private String IDCardBirthday;  //生日

    private String IDCardAddress; //地址
    private String IDCardAuthority; //发证机关
    private String IDCardValidBegin; //有效期开始
    private String IDCardValidEnd;

    public String getBase64_Ecrp_Txn_Inf() {
        return base64_Ecrp_Txn_Inf;
    }

    public void setBase64_Ecrp_Txn_Inf(String base64_Ecrp_Txn_Inf) {
        this.base64_Ecrp_Txn_Inf = base64_Ecrp_Txn_Inf;
    }

    public String getCmp_Rslt_Ind() {
        return Cmp_Rslt_Ind;
    }

    public void setCmp_Rslt_Ind(String cmp_Rslt_Ind) {
        this.Cmp_Rslt_Ind = cmp_Rslt_Ind;
    }

    public String getComm_Auth_Fields() {
        return Comm_Auth_Fields;
    }

    public void setComm_Auth_Fields(String comm_Auth_Fields) {
        this.Comm_Auth_Fields = comm_Auth_Fields;
    }

    public String getConsult() {
        return consult;
    }

    public void setConsult(String consult) {
        this.consult = consult;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCrdt_No() {
        return Crdt_No;
    }

    public void setCrdt_No(String crdt_No) {
        this.Crdt_No = crdt_No;
    }

    public String getCst_Nm() {
        return Cst_Nm;
    }

    public void setCst_Nm(String cst_Nm) {
        this.Cst_Nm = cst_Nm;
    }

    public String getEnc_Rslt_Info() {
        return Enc_Rslt_Info;
    }

    public void setEnc_Rslt_Info(String enc_Rslt_Info) {
        this.Enc_Rslt_Info = enc_Rslt_Info;
    }

    public String getIDCardAddress() {
        return IDCardAddress;
    }

    public void setIDCardAddress(String IDCardAddress) {
        this.IDCardAddress = IDCardAddress;
    }

    public String getIDCardAuthority() {
        return IDCardAuthority;
    }

    public void setIDCardAuthority(String IDCardAuthority) {
        this.IDCardAuthority = IDCardAuthority;
    }

    public String getIDCardBirthday() {
        return IDCardBirthday;
    }

    public void setIDCardBirthday(String IDCardBirthday) {
        this.IDCardBirthday = IDCardBirthday;
    }

    public String getIDCardNation() {
        return IDCardNation;
    }

    public void setIDCardNation(String IDCardNation) {
        this.IDCardNation = IDCardNation;
    }

    public String getIDCardSex() {
        return IDCardSex;
    }

    public void setIDCardSex(String IDCardSex) {
        this.IDCardSex = IDCardSex;
    }

    public String getIDCardValidBegin() {
        return IDCardValidBegin;
    }

    public void setIDCardValidBegin(String IDCardValidBegin) {
        this.IDCardValidBegin = IDCardValidBegin;
    }

    public String getIDCardValidEnd() {
        return IDCardValidEnd;
    }

    public void setIDCardValidEnd(String IDCardValidEnd) {
        this.IDCardValidEnd = IDCardValidEnd;
    }

    public String getSYS_EVT_TRACE_ID() {
        return SYS_EVT_TRACE_ID;
    }

    public void setSYS_EVT_TRACE_ID(String SYS_EVT_TRACE_ID) {
        this.SYS_EVT_TRACE_ID = SYS_EVT_TRACE_ID;
    }

    public String getSmlr_Dgr_Cmnt() {
        return Smlr_Dgr_Cmnt;
    }

    public void setSmlr_Dgr_Cmnt(String smlr_Dgr_Cmnt) {
        this.Smlr_Dgr_Cmnt = smlr_Dgr_Cmnt;
    }

    /**
     * Prints only six fields, each wrapped in single quotes, so an unset one shows as 'null'. The
     * name, agreement, contract text, second-generation ID data and ID-card details are left out
     * of the output.
     */
    @Override
    public String toString() {
        return "SignContractSJPX03Model{" +
                "Crdt_No='" + Crdt_No + '\'' +
                ", Comm_Auth_Fields='" + Comm_Auth_Fields + '\'' +
                ", SYS_EVT_TRACE_ID='" + SYS_EVT_TRACE_ID + '\'' +
                ", Cmp_Rslt_Ind='" + Cmp_Rslt_Ind + '\'' +
                ", Smlr_Dgr_Cmnt='" + Smlr_Dgr_Cmnt + '\'' +
                ", Enc_Rslt_Info='" + Enc_Rslt_Info + '\'' +
                '}';
    }
}
