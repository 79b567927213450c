package com.symetor.framework.transaction.indentityverify;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteResponse;

/**
 * SHFHIdentityVerify 应答
 */
public class SHFHIdentityVerifyResponse extends SecurityServerTxRouteResponse {
}
