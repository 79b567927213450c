/*
 * Declares one parameter, txCode NJH005, and hands MbsNJH005Response to the base class as the
 * parse type.
 */
package com.symetor.framework.tip.request;

import com.symetor.framework.transaction.MbsRequest;

/**
 * 下载页面配置表（楼层），应答在解析时写入本地库
 */
public class MbsNJH005Request extends MbsRequest<MbsNJH005Response> {

    @Parameter
    public String txCode = "NJH005";

    public MbsNJH005Request() {
        super(MbsNJH005Response.class);
    }
}
