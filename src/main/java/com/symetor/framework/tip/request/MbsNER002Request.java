/*
 * Declares one parameter, txCode NER002, and hands MbsNER002Response to the base class as the
 * parse type.
 */
package com.symetor.framework.tip.request;

import com.symetor.framework.transaction.MbsRequest;

/**
 * 下载导航表，应答在解析时写入本地库
 */
public class MbsNER002Request extends MbsRequest<MbsNER002Response> {

    @Parameter
    public String txCode = "NER002";

    public MbsNER002Request() {
        super(MbsNER002Response.class);
    }
}
