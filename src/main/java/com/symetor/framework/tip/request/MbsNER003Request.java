/*
 * Declares one parameter, txCode NER003, and hands MbsNER003Response to the base class as the
 * parse type.
 */
package com.symetor.framework.tip.request;

import com.symetor.framework.transaction.MbsRequest;

/**
 * 下载提示语表，应答在解析时写入本地库
 */
public class MbsNER003Request extends MbsRequest<MbsNER003Response> {

    @Parameter
    public String txCode = "NER003";

    public MbsNER003Request() {
        super(MbsNER003Response.class);
    }
}
