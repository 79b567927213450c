/*
 * Builds the RID001 request to the MBS host, typed to MbsRID001Response through MbsRequest. The
 * constructor fixes the URL, and callers set the public @Parameter fields. overrideParams copies
 * the param map into sameLvlJsonValue when that map is non-null.
 */
package com.symetor.framework.transaction.indentityverify;

import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.MbsRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡三要素/四要素+实名计（RID001）
 */
public class MbsRID001Request extends MbsRequest<MbsRID001Response> {

    HashMap<String,String> param;

    public MbsRID001Request() {
        super(MbsRID001Response.class);

        init();
    }

    private void init() {
        // The URL is the MBS host followed by the string stored under MBSBANKURL. It is computed
        // once here, so later address changes never reach an existing request.
        setUrl(CcbAddress.getHOST_MBS() + CcbAddress.getString(CcbAddress.MBSBANKURL));
    }

    @Override
    protected void addTransParams(Map<String,String> param) {
        super.addTransParams(param);
    }


    @Override
    protected void overrideParams() {
        // Does not call super.overrideParams. A null param skips the merge; otherwise each of its
        // entries is copied into sameLvlJsonValue.
        if (param != null)
            sameLvlJsonValue.putAll(param);

    }

    /**
     * Hands the map to addTransParams, which only defers to MbsRequest; it does not assign the
     * param field.
     */
    public void setParam(HashMap<String,String> param) {
        addTransParams(param);
    }

    @Parameter
    public String txCode = "RID001";

    /** 身份证号 */
    @Parameter
    public String ID = "";

    /** 银行卡户名 */
    @Parameter
    public String NAME = "";

    /** 银行卡银行编码 */
    @Parameter
    public String BANK_CODE = "";

    /** 银行卡号 */
    @Parameter
    public String USER_CODE = "";

    /** 业务类型 */
    @Parameter
    public String BUSINESS_CODE = "";

    /** 委托日期 */
    @Parameter
    public String ENTRUST_DATE = "";

    /** 银行卡有效期 */
    @Parameter
    @ParameterChecker(notNull = false)
    public String VALID_BEGIN = "";

    /** 绑定场景标识 */
    @Parameter
    @ParameterChecker(notNull = false)
    public String SCENE_LABEL = "";

    /** 客户名称 */
    @Parameter
    @ParameterChecker(notNull = false)
    public String USER_NAME = "";

    /** 客户登录帐户 */
    @Parameter
    @ParameterChecker(notNull = false)
    public String REMARK = "";


    @Parameter
    public String channel_id_s = "";

    @Parameter
    public String INM_ORG_TELLER_ID_s = "";

    @Parameter
    public String branch_id_s = "";

    @Parameter
    public String requester_id_s = "";

    @Parameter
    public String INM_OPR_VR_ID_s = "";
}
