/*
 * Sends website banking requests over the CCB website connection type, first refreshing cookies
 * once for the class by calling a fixed GET URL. send() checks the class-wide cookieRefreshed flag
 * under the class lock and runs refreshCookie if needed. It then builds an MbsRequest from the
 * browser User-Agent plus the request headers, the parameter map, the URL, the charset and the
 * method, and hands the raw result to a new instance of the response class for parsing. The
 * asynchronous send stores its listener, and send() passes the stored listener to parseResult.
 */
package com.symetor.framework.transaction.website;

import android.text.TextUtils;

import com.symetor.common.net.httpconnection.MbsConnectionTypeEnum;
import com.symetor.common.net.httpconnection.MbsRequest;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.CcbBaseTransactionResponse;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.transaction.TransactionRequest;
import com.symetor.framework.util.CcbContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 建设网站电子银行业务请求
 */

public class WebsiteRequestV1<T extends CcbBaseTransactionResponse>
		extends TransactionRequest<T> {
	private static final String REFRESHING_COOKIE_URL = CcbAddress
			.getHOST_CCBCOM()
			+ "/tran/WCCMainPlatV5?CCB_IBSVersion=V5&SERVLET_NAME=WCCMainPlatV5&TXCODE=100119&USERID=&SKEY=";
	private static final HashMap<String, String> HEADER = new HashMap<String, String>();
	private static final String TAG = "WebsiteRequestV1";

	private static final String USER_AGENT = "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2";
	/**
	 * Shared by every instance and every response type; once it is true, no later send refreshes
	 * cookies.
	 */
	private static boolean cookieRefreshed = false;
	static {
		HEADER.put("User-Agent", USER_AGENT);
	}
	private volatile boolean hasCookieRefresh = false;
	/**
	 * Subclasses set this false to skip the cookie step entirely.
	 */
	protected boolean refreshCookieRequired = true;

	boolean hasCookieRefresh() {
		return hasCookieRefresh;
	}

	/**
	 * 刷新Cookie
	 * 
	 * @throws TransactionException
	 */
	protected void refreshCookie() throws TransactionException {
		String refreshCookieUrl = REFRESHING_COOKIE_URL;
		MbsRequest httpRequest = new MbsRequest(true, CcbContextUtils.getCcbContext().getApplicationContext());
		Map<String, String> headers = new HashMap<String, String>();
		headers.putAll(HEADER);
		// Request headers go in after HEADER, so a request-supplied User-Agent replaces the
		// default one.
		headers.putAll(getHeaders());
		httpRequest.setHeader(headers);
		httpRequest.setUrl(refreshCookieUrl);
		httpRequest.setMethod("GET");
		MbsResult httpResult = httpRequest.http4Result(MbsConnectionTypeEnum.CONNECTION_CCBWEBSITE);
		// If the request or processResult throws, the flag stays false and the next send tries the
		// refresh again.
		processResult(httpResult);
		synchronized (WebsiteRequestV1.class) {
			cookieRefreshed = true;
		}
	}

	protected String urlPrefix = CcbAddress.getHOST_CCBCOM()
			+ "/tran/WCCMainPlatV5";

	public WebsiteRequestV1(Class<T> clazz) {
		super(clazz);
		setUrl(urlPrefix);
	}

	@Override
	public T send() throws TransactionException {
		if (refreshCookieRequired) {
			// 同步块一次性，只刷新一次Cookie
			synchronized (WebsiteRequestV1.class) {
				if (!cookieRefreshed) {
					refreshCookie();
				}
			}
		}
		MbsRequest httpRequest = new MbsRequest(true, CcbContextUtils.getCcbContext().getApplicationContext());
		// Zero means keep MbsRequest's default socket timeout.
		if (mRequestTimeOutOffset != 0) {
			httpRequest.soTimeOut = mRequestTimeOutOffset;
		}
		Map<String, String> headers = new HashMap<String, String>();
		headers.putAll(HEADER);
		headers.putAll(getHeaders());
		httpRequest.setHeader(headers);
		httpRequest.setParams(toMap());
		httpRequest.setUrl(getUrl());
		if (!TextUtils.isEmpty(responesChartset)) {
			httpRequest.setCharsetName(responesChartset);
		}
		httpRequest.setMethod(getMethod());
		MbsResult result = httpRequest.http4Result(MbsConnectionTypeEnum.CONNECTION_CCBWEBSITE);
		
		String txCode = null;
		try {
			// The transaction code is read from the parameters as TXCODE, falling back to txCode;
			// it stays null if neither is present.
			txCode = (String) httpRequest.getParams().get("TXCODE");
			if (TextUtils.isEmpty(txCode)) {
				txCode = (String) httpRequest.getParams().get("txCode");
			}
			T response = responseClass.newInstance();
			return (T) response.parseResult(result, this, txCode, mResultListener);
		} catch (Exception e) {
			// TransactionExceptions pass through unchanged; anything else, including a failure to
			// instantiate the response class, is wrapped with only its message.
			if (e instanceof TransactionException) {
				throw (TransactionException) e;
			}
			throw new TransactionException(e.getMessage());
		}

	}

	void setCookieRefresh(boolean hasCookieRefresh) {
		this.hasCookieRefresh = hasCookieRefresh;
	}


	private ResultListener mResultListener;

	public String responesChartset;

	@Override
	public void send(ResultListener<T> resultListener) {
		super.send(resultListener);
		mResultListener = resultListener;
	}

}
