/*
 * One row of the common page config table. PAGE_ID and PAGE_TYPE both carry the ORM's Unique
 * annotation, and PAGE_STATUS controls loading.
 */
package com.symetor.framework.pageConfig.Bean;

import com.symetor.framework.database.liteormsource.db.annotation.Unique;

/**
 * 公共页面配置表的一行。PAGE_TYPE：0页面，1首页楼层；PAGE_STATUS为0时不加载。
 */
public class CommonPageCfg {

    @Unique
    public String PAGE_ID;
    @Unique
    public String PAGE_TYPE;
    public String PAGE_CFG;
    public String PAGE_STATUS;
    public String UPD_TIMESTAMP;

    /** PAGE_CFG转成的对象，不入库 */
    public transient ComPageEntity comPageEntity;
    /**
     * Also transient, so Java serialization leaves it out like comPageEntity.
     */
    public transient ComFloorEntity comFloorEntity;
}
