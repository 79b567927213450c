/*
 * Declares one parameter, txCode NER001, and hands MbsNER001Response to the base class as the
 * parse type.
 */
package com.symetor.framework.tip.request;

import com.symetor.framework.transaction.MbsRequest;

/**
 * 下载错误代码表，应答在解析时写入本地库
 */
public class MbsNER001Request extends MbsRequest<MbsNER001Response> {

    @Parameter
    public String txCode = "NER001";

    public MbsNER001Request() {
        super(MbsNER001Response.class);
    }
}
