package com.symetor.common.net.httpconnection;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存网站请求的cookie的单例
 */
public class WebSiteCookieEntity extends CcbCookie {
	
	private Map<String, String> cookies = new HashMap<String, String>();

	/**
	 * Lazily created under the class lock, so concurrent first calls share a single
	 * instance.
	 */
	private static WebSiteCookieEntity cookieInstance;

	/**
	 * 获取cookie对象
	 */
	public static synchronized WebSiteCookieEntity getInstance() {
		if (cookieInstance == null) {
			cookieInstance = new WebSiteCookieEntity();
		}
		return cookieInstance;
	}
	
	/**
	 * 增加cookie
	 */
	@Override
	public void addCookie(String key, String value) {
		cookies.put(key, value);
	}

	/**
	 * 获取缓存的cookies
	 */
	@Override
	public Map<String, String> getCookies() {
		// Returns the live internal map, so callers see and make changes directly.
		return cookies;
	}

	
	
}
