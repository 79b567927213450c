/*
 * Rewrites a page-configuration JSON reply before the inherited parser sees it. Each element of
 * PAGE_ARRAY is copied into a new object in which any value that is itself a JSON object becomes
 * that object's JSON text, while other values are kept as they are. The rebuilt {"PAGE_ARRAY":
 * [...]} is then passed to MbsTransactionResponse.parseResult. Any other top-level keys in the
 * reply are dropped when this rewrite happens.
 */
package com.symetor.framework.transaction.pageConfig;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.pageConfig.Bean.CommonPageCfg;
import com.symetor.framework.transaction.MbsTransactionResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 软件框架-页面配置更新 Response
 */

public class MbsNJH001Response extends MbsTransactionResponse {

    /**
     * Starts as an empty list rather than null.
     */
    public List<CommonPageCfg> PAGE_ARRAY = new ArrayList<>();

    @Override
    public <T> T parseResult(String result) {
        MbsLogManager.logD("===============  result : " + result);
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(result).getAsJsonObject();
        // A missing PAGE_ARRAY key gives null here; like an empty array, it skips the rewrite
        // and passes the raw text through.
        JsonArray array = jsonObject.getAsJsonArray("PAGE_ARRAY");
        JsonObject jSend = null;
        if (array != null && array.size() > 0) {
            JsonArray jArray = new JsonArray();
            for (JsonElement jEle : array) {
                // Every array element must be a JSON object, because getAsJsonObject throws on
                // anything else.
                JsonObject jobject = jEle.getAsJsonObject();
                JsonObject jSendObject = new JsonObject();
                // 嵌套的对象转成字符串属性
                for (Map.Entry<String, JsonElement> entry : jobject.entrySet()) {
                    if (entry.getValue().isJsonObject()) {
                        // Example: {"CFG":{"a":1}} becomes {"CFG":"{\"a\":1}"}, so the inner
                        // object becomes a string field; arrays and primitives are copied
                        // unchanged.
                        jSendObject.addProperty(entry.getKey(), entry.getValue().toString());
                    } else {
                        jSendObject.add(entry.getKey(), entry.getValue());
                    }
                }
                if (!jSendObject.isJsonNull()){
                    jArray.add(jSendObject);
                }
            }
            jSend = new JsonObject();
            jSend.add("PAGE_ARRAY", jArray);
        }
        // The raw reply is used only when no rebuilt object exists.
        String jSendStr = (jSend != null ? jSend.toString() : result);
        return (T) super.parseResult(jSendStr);
    }
}
