/*
 * Typed response for the LivingDetectFailReg request; it adds no fields to
 * SecurityServerTxRouteResponse, and toString returns fixed text.
 */
package com.symetor.framework.transaction.indentityverify;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteResponse;

/**
  活体检测失败登记交易
 */

public class LivingDetectFailRegResponse extends SecurityServerTxRouteResponse {
    private static final String TAG = "LivingDetectFailRegResponse";
    public LivingDetectFailRegResponse() {
        super();
    }

    @Override
    public String toString() {
        return "LivingDetectFailRegResponse{" +
                '}';
    }
}
