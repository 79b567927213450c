/*
 * One row of the user page config table, keyed by PAGE_ID and PAGE_TYPE, both marked Unique for
 * the ORM. Unlike CommonPageCfg it has no PAGE_STATUS column.
 */
package com.symetor.framework.pageConfig.Bean;

import com.symetor.framework.database.liteormsource.db.annotation.Unique;

/**
 * 用户页面配置表的一行。PAGE_TYPE：0页面，1首页楼层。
 */
public class UserPageCfg {

    @Unique
    public String PAGE_ID;
    @Unique
    public String PAGE_TYPE;
    public String PAGE_CFG;
    public String UPD_TIMESTAMP;

    /** PAGE_CFG转成的对象，不入库 */
    public transient UserPageEntity userPageEntity;
    public transient UserFloorEntity userFloorEntity;
}
