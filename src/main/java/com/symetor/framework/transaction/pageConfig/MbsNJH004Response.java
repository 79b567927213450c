/*
 * Holds the module-configuration reply as a list of ConfigEntity records. The public parseResult
 * passes the text straight to MbsTransactionResponse without changing it. The private helper first
 * checks that the text is a valid JSON object, re-serializes it through org.json and then
 * delegates. On empty input or any failure, the helper returns a new, empty MbsNJH004Response.
 */
package com.symetor.framework.transaction.pageConfig;

import android.text.TextUtils;

import com.symetor.framework.transaction.MbsTransactionResponse;
import com.symetor.framework.util.CcbLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MbsNJH004Response extends MbsTransactionResponse implements Serializable{
    //所有的模块
    public List<ConfigEntity> FUNC_ARRAY = new ArrayList<ConfigEntity>();

    @Override
    public <T> T parseResult(String result) {
        return super.parseResult(result);
    }

    /**
     * Returns a fresh instance, not this one, when the input is empty or when parsing fails. Any
     * exception from the JSON constructor or the superclass parse is logged and swallowed.
     * Example: "" yields an object whose FUNC_ARRAY is empty.
     */
    private <T> T handleMbsNJH004Response(String result) {
        MbsNJH004Response response = new MbsNJH004Response();
        if (TextUtils.isEmpty(result)) {
            return (T) response;
        }
        JSONObject jsonObject = null;
        try {
            CcbLogger.debug("MbsNJH004Response", "=result=" + result.toString());
            jsonObject = new JSONObject(result);
            CcbLogger.debug("MbsNJH004Response", "=jsonObject=" + jsonObject.toString());
            // Passes on the re-serialized org.json text rather than the original string, so
            // whitespace and formatting may differ.
            return (T) super.parseResult(jsonObject.toString());
        } catch (Exception e) {
            CcbLogger.error("MbsNJH004Response", e.toString());
        }
        return (T) response;
    }


    /**
     * 模块配置信息bean
     * ConfigEntity
     */
    public static class ConfigEntity implements Serializable {
        //模块id
        public String FUNC_ID = "";
        //模块名称
        public String FUNC_NAME = "";
        //模块状态标志
        public String FUNC_FLAG = "";
        //模块维护状态
        public String FUNC_STATUS = "";
        //模块关键字
        public String FUNC_KEYWORD = "";
        //图标
        public String FUNC_ICON = "";
        /*
         * 模块最后更新时间
         */
        public String UPD_TIMESTAMP = "";
        /*
         * 模块主类
         */
        public String CLASS_NAME = "";
        /*
         * 模块显示名称
         */
        public String FUNC_DISP_NAME = "";

        @Override
        public String toString() {
            return "ConfigEntity{" +
                    "FUNC_ID='" + FUNC_ID + '\'' +
                    ", FUNC_NAME='" + FUNC_NAME + '\'' +
                    ", FUNC_FLAG='" + FUNC_FLAG + '\'' +
                    ", FUNC_STATUS='" + FUNC_STATUS + '\'' +
                    ", FUNC_KEYWORD='" + FUNC_KEYWORD + '\'' +
                    ", FUNC_ICON='" + FUNC_ICON + '\'' +
                    ", UPD_TIMESTAMP='" + UPD_TIMESTAMP + '\'' +
                    ", CLASS_NAME='" + CLASS_NAME + '\'' +
                    ", FUNC_DISP_NAME='" + FUNC_DISP_NAME + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints the list through each ConfigEntity's toString.
        return "MbsNJH004Response{" +
                "FUNC_ARRAY=" + FUNC_ARRAY +
                '}';
    }
}
