/*
 * Tests requests that go through the security server, and the EbsSafeManager encryption helpers.
 * Requests come in two kinds: proxy-style, through the Proxy subclass carrying a txcode, and
 * route-style, through YZSSCVerify and MsgCodeVerify. Each test starts the bank stub and sends
 * through BankSupport.sent. It then reads either the decrypted result or a TransactionException
 * whose code joins the transaction and the failure. The last test swaps in a local HTTP server
 * that returns plain text, to check how an answer that cannot be decrypted is reported.
 */
package com.symetor.framework.transaction.securityserver;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.symetor.common.safe.EbsSafeManager;
import com.symetor.framework.transaction.BankSupport;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.transaction.indentityverify.MbsRID001Response;
import com.symetor.framework.transaction.indentityverify.MsgCodeVerifyRequest;
import com.symetor.framework.transaction.indentityverify.YZSSCVerifyRequest;
import com.symetor.framework.transaction.indentityverify.YZSSCVerifyResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static com.symetor.framework.transaction.BankSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Security-server transactions (proxy and route, with the e-safe encryption) and the e-safe facade. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityServerTest {

    public static class Proxy extends SecurityServerRequest<MbsRID001Response> {
        @Parameter public String txcode;
        @Parameter public String ID = "110101199003071233";
        @Parameter public String NAME = "张三";

        public Proxy(String txcode) {
            super(MbsRID001Response.class);
            this.txcode = txcode;
        }
    }

    @Before
    public void setUp() {
        BankSupport.start();
    }

    @Test
    public void t6_proxyTransactionIsEncryptedBothWays() {
        // The stub's answer to RID001 must be decrypted back into MbsRID001Response before
        // CHECK_RESULT can be read.
        assertEquals("1200000000", sent(new Proxy("RID001")).result.CHECK_RESULT);
    }

    @Test
    public void t7_routeAnswerCarriesAnEncryptedSubBean() {
        YZSSCVerifyRequest request = new YZSSCVerifyRequest();
        request.Cst_Nm = "李四";
        request.Crdt_No = "310115198511124566";
        request.Tokn_Ctfn_ID = "T7";
        request.SMS_Vld_CD_Len = "4";
        YZSSCVerifyResponse answer = sent(request).result;
        assertEquals("000000", answer.getReturnCode());
        // The encoded info stays in the answer alongside the decoded sub bean.
        assertTrue(answer.getResultEncodeInfo().length() > 0);
        // The sub bean is read from the answer's encrypted part, and its text names the phone
        // ending 0002.
        assertEquals("验证码已发送至尾号0002的手机", ((YZSSCVerifyResponse.SubBean) answer.getSubJsonBean()).VldCDClrtxt_Inf_Cntnt);
        // Since SMS_Vld_CD_Len was 4, the stub's code for this phone number has four characters.
        assertEquals(4, BankSupport.smsCode("13900000002").length());
    }

    @Test
    public void x11_esafeFacadeEncryptsLocallyAndForTheServers() {
        String local = EbsSafeManager.encryptString("110101199003071233");
        // Local encryption must change the text and be reversible by decryptString.
        assertNotEquals("110101199003071233", local);
        assertEquals("110101199003071233", EbsSafeManager.decryptString(local));
        // Decrypting something that is not a cipher returns it unchanged instead of failing.
        assertEquals("not a cipher", EbsSafeManager.decryptString("not a cipher"));
        assertEquals("张三", EbsSafeManager.getDecryptString(EbsSafeManager.getEncryptString("张三")));
        // The byte-array overload takes UTF-8 bytes and decrypts back to the same text.
        assertEquals("运单", EbsSafeManager.getDecryptString(EbsSafeManager.getEncryptString("运单".getBytes(StandardCharsets.UTF_8))));
        // The Ssy pair is a separate encryption and must also round-trip.
        assertEquals("张三", EbsSafeManager.getSsyDecryptString(EbsSafeManager.getSsyEncryptString("张三")));
    }

    @Test
    public void proxyRefusalCarriesItsCode() {
        TransactionException e = (TransactionException) sent(new Proxy("ZZ0001")).error;
        // An unsupported txcode is refused with the code txcode + .NOTXCODE and a message naming
        // the transaction.
        assertEquals("ZZ0001.NOTXCODE", e.getCode());
        assertEquals("暂不支持交易ZZ0001", e.getMessage());
    }

    @Test
    public void routeRefusalCarriesItsCode() {
        MsgCodeVerifyRequest request = new MsgCodeVerifyRequest();
        request.Crdt_No = "110101199003071233";
        request.Tokn_Ctfn_ID = "NONE";
        request.SMS_Vld_CD = "000000";
        // The test expects this token and code pair to be refused with MsgCodeVerify.SMSCODE.
        assertEquals("MsgCodeVerify.SMSCODE", ((TransactionException) sent(request).error).getCode());
    }

    @Test
    public void answerThatDoesNotDecryptIsADefaultError() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "not a cipher".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        Proxy request = new Proxy("RID001");
        // Pointing this request at the local server makes the proxy answer plain text that cannot
        // be decrypted.
        request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/NCCB/CCBCommonProxy");
        TransactionException e = (TransactionException) sent(request).error;
        // Stopping right after the send frees the port before the assertions run.
        server.stop(0);
        // When the answer cannot be decrypted, the error code is the bare transaction code with no
        // suffix.
        assertEquals("RID001", e.getCode());
    }
}
