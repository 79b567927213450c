/*
 * Does the same rewrite as the common page reply, but for user page configuration. Each object
 * value inside the PAGE_ARRAY elements is turned into its JSON string. The rebuilt {"PAGE_ARRAY":
 * [...]} is handed to the inherited parseResult, and any other top-level keys are dropped. When
 * PAGE_ARRAY is missing or empty, the original text is parsed instead.
 */
package com.symetor.framework.transaction.pageConfig;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.pageConfig.Bean.UserPageCfg;
import com.symetor.framework.transaction.MbsTransactionResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

public class MbsNJH002Response extends MbsTransactionResponse {

    /**
     * Has no initializer, so it stays null until something assigns it.
     */
    public List<UserPageCfg> PAGE_ARRAY;

    @Override
    public <T> T parseResult(String result) {
        MbsLogManager.logD("===============  result : " + result);
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(result).getAsJsonObject();
        // A missing PAGE_ARRAY key, like an empty array, leaves result unchanged.
        JsonArray array = jsonObject.getAsJsonArray("PAGE_ARRAY");
        JsonObject jSend = null;
        if (array != null && array.size() > 0) {
            JsonArray jArray = new JsonArray();
            for (JsonElement jEle : array) {
                // Throws if an array element is not a JSON object.
                JsonObject jobject = jEle.getAsJsonObject();
                JsonObject jSendObject = new JsonObject();
                // 嵌套的对象转成字符串属性
                for (Map.Entry<String, JsonElement> entry : jobject.entrySet()) {
                    if (entry.getValue().isJsonObject()) {
                        // Example: {"LAYOUT":{"x":2}} becomes {"LAYOUT":"{\"x\":2}"}; arrays and
                        // primitive values are copied as they are.
                        jSendObject.addProperty(entry.getKey(), entry.getValue().toString());
                    } else {
                        jSendObject.add(entry.getKey(), entry.getValue());
                    }
                }
                if (!jSendObject.isJsonNull()) {
                    jArray.add(jSendObject);
                }
            }
            jSend = new JsonObject();
            jSend.add("PAGE_ARRAY", jArray);
        }
        // Uses the rebuilt text when PAGE_ARRAY had entries, otherwise the untouched reply.
        String jSendStr = (jSend != null ? jSend.toString() : result);
        return (T) super.parseResult(jSendStr);
    }
}
