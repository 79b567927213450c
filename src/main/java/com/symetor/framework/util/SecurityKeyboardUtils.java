/*
 * Decides whether password fields use the secure keyboard, and wires a field to either that
 * keyboard or the app's ordinary one. isUsingSecurityKeyBoard reads a server-delivered switch from
 * CommonParam, and its boolean can be passed as the required flag of
 * registerSecurityKbOnPasswordEditText, which configures the given Keyboard for encrypted input or
 * falls back to CcbKeyboard registration.
 */
package com.symetor.framework.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.param.CommonParam;
import com.symetor.framework.keyboard.CcbKeyboard;
import com.symetor.framework.keyboard.CcbKeyboardLayer;
import com.symetor.framework.ui.widget.CcbEditText;
import com.symetor.keyboard.Keyboard;

/**
 * 本地安全键盘工具类
 */

public class SecurityKeyboardUtils {
    //安全键盘开关参数名
    public static final String SECURITY_KEYBOARD_ANDROID = "securityKeyboard_android";
    /**
     * 安全键盘密码标志
     */
    public static final String SECURITY_KEYBORD_FLAG = "!![C#C%B*KeyB$oa11r22d]!!::";
    /**
     * 是否使用安全键盘
     */
    public static boolean isUsingSecurityKeyBoard() {
        MbsLogManager.logD(" CommonParam.hasParam(SECURITY_KEYBOARD_ANDROID) = "
                + CommonParam.hasParam(SECURITY_KEYBOARD_ANDROID) + ",");
        MbsLogManager.logD(" CommonParam.getParamValue(SECURITY_KEYBOARD_ANDROID) = "
                + CommonParam.getParamValue(SECURITY_KEYBOARD_ANDROID) + ",");
        // The switch defaults to on. Only an existing parameter whose value is exactly "0" turns
        // it off; a missing parameter, "1", or any other value, including null, returns true.
        if (CommonParam.hasParam(SECURITY_KEYBOARD_ANDROID)) {
            if ("0".equals(CommonParam.getParamValue(SECURITY_KEYBOARD_ANDROID))) {
                //"0"为命令关闭安全键盘
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
    /**
     * 注册安全键盘密码录入控件
     *
     * @param context        上下文
     * @param etLabel        EditText Label
     * @param required       是否使用安全键盘
     * @param securityKb     SecurityKeyboard instance
     * @param passwordLength Pwd Length
     * @param layer          Layer
     */
    public static void registerSecurityKbOnPasswordEditText(final Context context, final CcbEditText etLabel,
                                                            boolean required, final Keyboard securityKb, int passwordLength, @Nullable CcbKeyboardLayer layer) {
        // When required is true, securityKb must be non-null because bind runs before any check.
        // Type 0 is set first and replaced by 1 only for the DIG layer, so every other layer,
        // including null, keeps type 0; passwordLength caps the input length.
        if (required) {
            securityKb.bind(etLabel, null);
            securityKb.setEncrypt(true);
            securityKb.setShiftKey(false);
            securityKb.setKbType(0);
            securityKb.setNormalArrange(true);
            if (CcbKeyboardLayer.DIG == layer) {
                securityKb.setKbType(1);
            }
            securityKb.setInputLength(passwordLength);
            // Closes the secure keyboard when the field is detached from its window, so it is not
            // left open once the field is gone.
            etLabel.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View arg0) {
                }

                @Override
                public void onViewDetachedFromWindow(View arg0) {
                    if (null != securityKb) {
                        securityKb.close(true);
                    }
                }
            });
        } else {//其余控件注册普通键盘
            // Without a layer the field gets CcbKeyboard's default registration; otherwise the
            // given layer is passed through.
            if (null == layer) {
                CcbKeyboard.registerEditText(etLabel);
            } else {
                CcbKeyboard.registerEditText(etLabel, layer);
            }
        }
    }
}
