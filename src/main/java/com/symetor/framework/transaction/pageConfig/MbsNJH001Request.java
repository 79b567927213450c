/*
 * Declares NJH001 with the app version and the last known timestamp as parameters. Both default to
 * "" and are sent exactly as the caller sets them.
 */
package com.symetor.framework.transaction.pageConfig;

import com.symetor.framework.transaction.MbsRequest;

/**
 * 软件框架-页面配置更新 Request，服务器返回TIMESTAMP之后更新的配置
 */
public class MbsNJH001Request extends MbsRequest<MbsNJH001Response> {

    @Parameter
    public String txCode = "NJH001";
    @Parameter
    public String APP_VER = "";
    @Parameter
    public String TIMESTAMP = "";

    public MbsNJH001Request() {
        super(MbsNJH001Response.class);
    }
}
