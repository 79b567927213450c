package com.symetor.framework.transaction.voiceprint.switchrequest;

/**
 * 声纹开关 PC0002 应答
 */
public class MbsPC0002Response extends PCBaseResponse {
}
