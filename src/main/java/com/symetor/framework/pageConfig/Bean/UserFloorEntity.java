package com.symetor.framework.pageConfig.Bean;

/**
 * 用户首页楼层配置（PAGE_CFG）的内容
 */
public class UserFloorEntity {
}
