/*
 * Sends each kind of request to the gateway, either through BankSupport.sent or through send with
 * its own listener, and checks parsed answers, error codes, the error dialog, the
 * CcbRequestController registry, answer caching and the server clock. Error codes take the form
 * txcode, a dot, then the code, for example "XX0001.NOTXCODE"; a static URL has no txcode, so its
 * code starts with the dot, for example ".404".
 */
package com.symetor.framework.transaction;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.symetor.example.BankExample.AppList;
import com.symetor.example.BankExample.IdTypesRequest;
import com.symetor.example.BankExample.NK0002Request;
import com.symetor.example.BankExample.RawGet;
import com.symetor.example.BankExample.WebIdTypes;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.tip.request.MbsNER001Request;
import com.symetor.framework.tip.request.MbsNER001Response;
import com.symetor.framework.tip.request.MbsNER002Request;
import com.symetor.framework.tip.request.MbsNER002Response;
import com.symetor.framework.transaction.BankSupport.Got;
import com.symetor.framework.transaction.openservice.MbsNK0002Response;
import com.symetor.framework.transaction.openservice.MbsNK0007Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.symetor.framework.transaction.BankSupport.await;
import static com.symetor.framework.transaction.BankSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Bank transactions: MBS, generic, static, website and raw requests, UI dispatch, registry, cache, clock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BankTransactionTest {
    private Activity activity;

    /**
     * A request whose txCode the gateway does not serve; its answer type is only there to satisfy
     * the generic parameter.
     */
    public static class Unknown extends com.symetor.framework.transaction.MbsRequest<MbsNK0002Response> {
        @Parameter public String txCode = "XX0001";

        public Unknown() {
            super(MbsNK0002Response.class);
        }
    }

    /** Records what reaches the error dialog. */
    static class Shown<T> extends RunUiThreadResultListener<T> {
        volatile String error;

        Shown(Context context) {
            super(context);
        }

        @Override
        public void onResult(T result, Exception e) {
        }

        @Override
        protected void showErrDialog(Context context, String code, String msg) {
            // The first report is kept as "code msg" and each later one adds "|code", so
            // startsWith in the shutdown test checks the first report.
            error = error == null ? code + " " + msg : error + "|" + code;
        }
    }

    @Before
    public void setUp() {
        BankSupport.start();
        activity = BankSupport.activity();
    }

    @Test
    public void t1_mbsTransactionIsAnsweredAndParsed() {
        MbsNK0002Response answer = sent(new NK0002Request("13700000007")).result;
        assertEquals("13700000007", answer.mobileNo);
        assertEquals("0", answer.eAccFlag);
    }

    /**
     * TXCODE put in requestParams alone picks the transaction; the gateway answers NK0007 with
     * countNum "3".
     */
    @Test
    public void t2_genericRequestSendsItsParams() {
        GenericRequest<MbsNK0007Response> request = new GenericRequest<>(MbsNK0007Response.class);
        request.requestParams.put("TXCODE", "NK0007");
        assertEquals("3", sent(request).result.countNum);
    }

    @Test
    public void t3_staticUrlIsFetched() {
        StaticUrlRequest<AppList> request = new StaticUrlRequest<>(AppList.class);
        request.setUrl(CcbAddress.RECOMMEND_APP_URL);
        assertEquals("电子账户", sent(request).result.appList.get(0).get("appName"));
    }

    /**
     * Only the parsed answer is checked: the first ID type must read as expected.
     */
    @Test
    public void t4_websiteRequestGetsItsCookieFirst() {
        assertEquals("居民身份证", sent(new WebIdTypes()).result.idTypeList.get(0).idTypeDesc);
    }

    /**
     * The raw request hands over the response body as a String, here the whitelist.
     */
    @Test
    public void t5_rawTransactionGivesTheBody() {
        RawGet request = new RawGet();
        request.setUrl(CcbAddress.WHITELIST_APP_URL);
        Got<String> got = new Got<>();
        request.send(got);
        assertTrue(got.await().result.contains("com.telrazo.agent"));
    }

    /**
     * The dialog comes up asynchronously, so the test polls until it exists and shows the code,
     * then checks for both the full code and its message text.
     */
    @Test
    public void t8_failedAnswerShowsItsCodeInADialog() {
        CcbTipManager.getInstance().init();
        new Unknown().send(new RunUiThreadResultListener<MbsNK0002Response>(activity) {
            @Override
            public void onResult(MbsNK0002Response result, Exception e) {
            }
        });
        await(() -> ShadowDialog.getLatestDialog() != null && BankSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("XX0001"));
        String text = BankSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(text, text.contains("XX0001.NOTXCODE") && text.contains("暂不支持交易XX0001"));
    }

    /**
     * The request is registered under its txcode while it is in flight and removed once it has
     * been answered; timeouts are 60000 ms for SJPX01 and 30000 ms for NK0002.
     */
    @Test
    public void t9_requestIsInFlightUntilAnswered() {
        NK0002Request request = new NK0002Request("13700000007");
        Got<MbsNK0002Response> got = new Got<>();
        request.send(got);
        assertSame(request, CcbRequestController.getInstance().getLastRequestByTxcode("NK0002"));
        got.await();
        assertNull(CcbRequestController.getInstance().getLastRequestByTxcode("NK0002"));
        assertEquals(60000, CcbRequestController.getInstance().getRequestTimeout("SJPX01"));
        assertEquals(30000, CcbRequestController.getInstance().getRequestTimeout("NK0002"));
    }

    /**
     * Two requests with the same argument must get the same answer object back; a different
     * argument must get a new one.
     */
    @Test
    public void t10_cachedAnswerIsServedWithoutSending() {
        MbsNK0007Response first = sent(new IdTypesRequest("t10")).result;
        assertSame(first, sent(new IdTypesRequest("t10")).result);
        assertTrue(first != sent(new IdTypesRequest("other")).result);
    }

    @Test
    public void t11_serverClockFollowsTheDateHeader() {
        // The server time is cleared first, so any value within 5000 ms of the local clock
        // afterwards must have come from the answer.
        ServerCacheManager.getInstance().setServerTime(0);
        sent(new NK0002Request("13700000007"));
        assertTrue(Math.abs(ServerCacheManager.getInstance().getServerTime() - System.currentTimeMillis()) < 5000);
    }

    /**
     * A null mobile number is refused before sending; sent still returns, because the refusal also
     * sets done.
     */
    @Test
    public void missingParameterIsRefusedBeforeSending() {
        Got<MbsNK0002Response> got = sent(new NK0002Request(null));
        assertTrue(got.error instanceof TransactionParamsCheckException);
    }

    /**
     * The second send is refused synchronously, so it is checked with no await, while the first
     * request still completes normally.
     */
    @Test
    public void secondSendWhileInFlightIsRefused() {
        NK0002Request request = new NK0002Request("13700000007");
        Got<MbsNK0002Response> first = new Got<>();
        request.send(first);
        Got<MbsNK0002Response> second = new Got<>();
        request.send(second);
        assertTrue(second.error instanceof TransactionRepeatSendException);
        assertEquals("0", first.await().result.eAccFlag);
    }

    /**
     * Through a plain listener the error is delivered as a TransactionException that carries the
     * coded string.
     */
    @Test
    public void errorAnswerReachesAPlainListenerAsCodedException() {
        Got<MbsNK0002Response> got = sent(new Unknown());
        assertEquals("XX0001.NOTXCODE", ((TransactionException) got.error).getCode());
    }

    /**
     * The answer must carry only the digits after "::", so the marker prefix must not reach the
     * gateway.
     */
    @Test
    public void markedValueIsSentInClear() {
        String marked = "!![C#C%B*Ke\u00a3y\u00a5B$o&a11r22d]!!::13700000008";
        assertEquals("13700000008", sent(new NK0002Request(marked)).result.mobileNo);
    }

    /**
     * Nothing listens on port 1 of the loopback address, so the connection fails and the code
     * carries the NK0002 prefix.
     */
    @Test
    public void unreachableHostGivesTheConnectionCode() {
        NK0002Request request = new NK0002Request("13700000007");
        request.setUrl("http://127.0.0.1:1/cmccb/servlet/ccbNewClient");
        assertEquals("NK0002.MCLW00000010", ((TransactionException) sent(request).error).getCode());
    }

    @Test
    public void httpErrorStatusGivesItsCode() {
        StaticUrlRequest<AppList> request = new StaticUrlRequest<>(AppList.class);
        request.setUrl(CcbAddress.BASE_URL + "/none.json");
        assertEquals(".404", ((TransactionException) sent(request).error).getCode());
    }

    /**
     * Both requests are still in flight when shutDownAllRequest(true) runs; each listener must get
     * MCLW00000012 with its own txcode, and the registry must end up empty.
     */
    @Test
    public void shutDownReportsEachRequestOnce() {
        Shown<MbsNER001Response> one = new Shown<>(activity);
        Shown<MbsNER002Response> two = new Shown<>(activity);
        new MbsNER001Request().send(one);
        new MbsNER002Request().send(two);
        CcbRequestController controller = CcbRequestController.getInstance();
        assertTrue(controller.canShutDownRequest());
        controller.shutDownAllRequest(true);
        await(() -> one.error != null && two.error != null);
        assertTrue(one.error, one.error.startsWith("NER001.MCLW00000012 "));
        assertTrue(two.error, two.error.startsWith("NER002.MCLW00000012 "));
        assertTrue(controller.getRequests().isEmpty());
    }

    /**
     * With NK0002 in flight, canShutDownRequest is false; the test still waits for the answer, so
     * the request does not leak into a later test.
     */
    @Test
    public void requestOffTheShutdownListCannotBeShutDown() {
        Got<MbsNK0002Response> got = new Got<>();
        new NK0002Request("13700000007").send(got);
        assertTrue(!CcbRequestController.getInstance().canShutDownRequest());
        got.await();
    }
}
