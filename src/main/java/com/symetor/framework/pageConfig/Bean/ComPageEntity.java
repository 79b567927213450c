package com.symetor.framework.pageConfig.Bean;

/**
 * 公共页面配置（PAGE_CFG）的内容
 */
public class ComPageEntity {
}
