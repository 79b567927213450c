/*
 * Eagerly created singleton that keeps the last SignContractSJPX03Model given to setModel. Each
 * call replaces the stored one.
 */
package com.symetor.framework.signcontract.securtity;

import com.symetor.framework.signcontract.model.SignContractSJPX03Model;

/**
 * 缓存签约验证返回的信息
 */
public class CcbAccountSettingHelper {

    private static final CcbAccountSettingHelper INSTANCE = new CcbAccountSettingHelper();

    /**
     * Starts null and is overwritten by each setModel call. It is neither volatile nor
     * synchronized.
     */
    private SignContractSJPX03Model model;

    private CcbAccountSettingHelper() {
    }

    public static CcbAccountSettingHelper getInstance() {
        return INSTANCE;
    }

    public void setModel(SignContractSJPX03Model model) {
        this.model = model;
    }
}
