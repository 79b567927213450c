package com.symetor.framework.transaction.voiceprint.switchrequest;

/**
 * 声纹开关 PC0004 应答
 */
public class MbsPC0004Response extends PCBaseResponse {
}
