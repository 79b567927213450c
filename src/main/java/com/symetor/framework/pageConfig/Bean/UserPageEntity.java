package com.symetor.framework.pageConfig.Bean;

/**
 * 用户页面配置（PAGE_CFG）的内容
 */
public class UserPageEntity {
}
