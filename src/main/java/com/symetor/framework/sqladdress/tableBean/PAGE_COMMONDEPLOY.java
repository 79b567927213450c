/*
 * Row bean filled by column name through TableBeans.read. toCommonPageCfg copies its five columns
 * into a new CommonPageCfg.
 */
package com.symetor.framework.sqladdress.tableBean;

import android.database.Cursor;

import com.symetor.framework.pageConfig.Bean.CommonPageCfg;

/**
 * 应急库表 PAGE_COMMONDEPLOY：公共页面配置
 */
public class PAGE_COMMONDEPLOY {

    public String PAGE_ID;
    public String PAGE_TYPE;
    public String PAGE_CFG;
    public String PAGE_STATUS;
    public String UPD_TIMESTAMP;

    public PAGE_COMMONDEPLOY() {
    }

    public PAGE_COMMONDEPLOY(Cursor cursor) {
        TableBeans.read(this, cursor);
    }

    /**
     * Copies only the five stored columns. The transient entity fields of the result stay null, so
     * PAGE_CFG is not parsed here.
     */
    public CommonPageCfg toCommonPageCfg() {
        CommonPageCfg cfg = new CommonPageCfg();
        cfg.PAGE_ID = PAGE_ID;
        cfg.PAGE_TYPE = PAGE_TYPE;
        cfg.PAGE_CFG = PAGE_CFG;
        cfg.PAGE_STATUS = PAGE_STATUS;
        cfg.UPD_TIMESTAMP = UPD_TIMESTAMP;
        return cfg;
    }
}
