package com.symetor.framework.transaction.indentityverify;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteResponse;

/**
 * ZHCHIdentityVerify 应答
 */
public class ZHCHIdentityVerifyResponse extends SecurityServerTxRouteResponse {
}
