/*
 * Eagerly created singleton whose cleanMark opens the LocalMarking preferences in private mode
 * through MbsSharedPreferences and wipes every entry. It uses the application context, so it does
 * not hold on to any activity.
 */
package com.symetor.framework.pageConfig.Utils;

import android.content.Context;

import com.symetor.common.crypt.MbsSharedPreferences;
import com.symetor.framework.util.CcbContextUtils;

/**
 * 本地标记（如已读角标），保存在LocalMarking文件中
 */
class LocalMarkingUtils {

    private static final LocalMarkingUtils INSTANCE = new LocalMarkingUtils();

    private LocalMarkingUtils() {
    }

    static LocalMarkingUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 清除全部标记
     */
    void cleanMark() {
        new MbsSharedPreferences(CcbContextUtils.getCcbContext().getApplicationContext(), "LocalMarking",
                Context.MODE_PRIVATE).edit().clear().commit();
    }
}
