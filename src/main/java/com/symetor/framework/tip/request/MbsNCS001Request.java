/*
 * Declares one parameter, txCode NCS001, and hands MbsNCS001Response to the base class as the
 * parse type.
 */
package com.symetor.framework.tip.request;

import com.symetor.framework.transaction.MbsRequest;

/**
 * 下载城市表，应答在解析时写入本地库
 */
public class MbsNCS001Request extends MbsRequest<MbsNCS001Response> {

    @Parameter
    public String txCode = "NCS001";

    public MbsNCS001Request() {
        super(MbsNCS001Response.class);
    }
}
