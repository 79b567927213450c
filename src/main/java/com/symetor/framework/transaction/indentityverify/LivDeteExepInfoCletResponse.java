/*
 * Typed response for the LivDeteExepInfoClet request; it declares no data fields, and toString
 * always returns the same fixed text.
 */
package com.symetor.framework.transaction.indentityverify;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteResponse;

/**
  异常状态登记交易
  LivDeteExepInfoClet
 */

public class LivDeteExepInfoCletResponse extends SecurityServerTxRouteResponse {
    private static final String TAG = "LivDeteExepInfoCletResponse";
    public LivDeteExepInfoCletResponse() {
        super();
    }

    @Override
    public String toString() {
        return "LivDeteExepInfoCletResponse{" +
                '}';
    }
}
