/*
 * Ties each connection type to the cookie store MbsRequest uses for it; the first two get fresh
 * stores, the website type takes WebSiteCookieEntity.getInstance().
 */
package com.symetor.common.net.httpconnection;

/**
 * 连接类型，每种类型保存自己的cookie
 */
public enum MbsConnectionTypeEnum {
    /** 手机银行 */
    CONNECTION_CCBBANK(new CcbCookie()),
    /** 网上银行 */
    CONNECTION_CCBNETBANK(new CcbCookie()),
    /** 建设网站 */
    CONNECTION_CCBWEBSITE(WebSiteCookieEntity.getInstance());

    final CcbCookie cookie;

    MbsConnectionTypeEnum(CcbCookie cookie) {
        this.cookie = cookie;
    }
}
