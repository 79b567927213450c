package com.symetor.framework.transaction.indentityverify;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteResponse;

/**
 * JXEBFaceModelVerify 应答
 */
public class JXEBFaceModelVerifyResponse extends SecurityServerTxRouteResponse {
}
