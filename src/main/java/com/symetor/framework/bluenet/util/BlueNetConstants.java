/*
 * Maps the three certification type codes to their display names; get returns null for any other
 * code.
 */
package com.symetor.framework.bluenet.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 蓝网认证常量
 */
class BlueNetConstants {

    /**
     * 认证类型代码 → 授权弹框中显示的名称
     */
    static final Map<String, String> certTypeMap = new HashMap<String, String>();

    static {
        certTypeMap.put("01", "实名信息");
        certTypeMap.put("02", "手机号码");
        certTypeMap.put("03", "人脸信息");
    }
}
