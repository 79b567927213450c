/*
 * Process-wide LRU cache of responses keyed by request identity. getCacheKey builds a key from the
 * request's class name and its public fields marked RequestCache. Lookup and clearing compute that
 * same key, while putCacheResponse uses whatever key the caller passes. Null responses are never
 * stored.
 */
package com.symetor.framework.transaction;

import android.support.v4.util.LruCache;

import com.symetor.common.log.MbsLogManager;

import java.lang.reflect.Field;

/**
 * 请求缓存
 */
public class CcbRequestCache<T extends TransactionResponse> {
    /**
     * This class does not override LruCache's sizeOf, so each entry counts as 1 and the limit is
     * 1024*1024*4 = 4,194,304 entries.
     */
    private static final int REQUEST_CACHE_SIZE = 1024 * 1024 * 4;
    private static CcbRequestCache mInstance;
    private LruCache<String, T> mRequestLruCache;

    private CcbRequestCache() {
        mRequestLruCache = new LruCache<>(REQUEST_CACHE_SIZE);
    }

    public static synchronized CcbRequestCache getInstance() {
        if (mInstance == null) {
            mInstance = new CcbRequestCache();
        }
        return mInstance;
    }

    /**
     * 清除所有缓存
     */
    public void clearAllCache() {
        mRequestLruCache.evictAll();
    }

    /**
     * 清除对应请求的缓存
     */
    public void clearCache(TransactionRequest request) {
        mRequestLruCache.remove(getCacheKey(request));
    }

    /**
     * 获取当前请求缓存的Key，包括
     * 拥有RequestCache注解的相关字段
     * <br/><br/>
     * <p>Key值由：</p>
     * 类名#参数值1#参数值2
     */
    protected String getCacheKey(TransactionRequest request) {
        String cacheKey = request.getClass().getName();

        // getFields covers public fields only, including inherited ones. Example: a request class
        // Req with annotated values 10 and "abc" gives "Req#10#abc".
        for (Field field : request.getClass().getFields()) {
            if (field.isAnnotationPresent(TransactionRequest.RequestCache.class)) {
                try {
                    // A null annotated field is written into the key as "null".
                    cacheKey = String.format("%s#%s", cacheKey, String.valueOf(field.get(request)));
                } catch (Exception e) {
                    // A field that cannot be read is logged and left out of the key, so its value
                    // then has no effect on lookups.
                    MbsLogManager.logE(e.toString());
                }
            }
        }

        return cacheKey;
    }

    /**
     * 获取当前请求的缓存应答
     */
    public T getCacheResponse(TransactionRequest request) {
        return mRequestLruCache.get(getCacheKey(request));
    }

    /**
     * 增加缓存
     */
    public void putCacheResponse(String cacheKey, T response) {
        // A null response is silently ignored, so an existing entry under the same key is kept.
        if (response == null)
            return;

        mRequestLruCache.put(cacheKey, response);
    }
}
