/*
 * Sends open-service and voiceprint-switch requests to the bank stub started in setUp, and checks
 * the result or error returned by BankSupport.sent. The payment tests build SIGNDATA through
 * EbsSJ5005Request's two setters, or set it directly to check a refusal. The e-account test chains
 * an SMS request, the opening request and an account query that all use one mobile number. The
 * voiceprint test sets, reads and removes one switch for a user.
 */
package com.symetor.framework.transaction.openservice;

import android.app.Application;

import com.symetor.example.BankExample.NK0002Request;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.BankSupport;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.transaction.voiceprint.switchrequest.MbsPC0002Request;
import com.symetor.framework.transaction.voiceprint.switchrequest.MbsPC0004Request;
import com.symetor.framework.transaction.voiceprint.switchrequest.PCBaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static com.symetor.framework.transaction.BankSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Payment signature data, e-account opening, voiceprint switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenServiceTest {

    @Before
    public void setUp() {
        BankSupport.start();
    }

    /**
     * Pairs consecutive arguments as key and value, so map("a", "1", "b", "2") gives {a=1, b=2}.
     * An odd count makes kv[i + 1] throw ArrayIndexOutOfBoundsException on the last key.
     */
    static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Builds an e-account opening request for the given mobile number and SMS code, with a fixed
     * name and ID number that the account query later reads back.
     */
    static MbsNP0010Request open(String mobile, String code) {
        MbsNP0010Request request = new MbsNP0010Request();
        request.setParam(map("mobileNo", mobile, "smsCode", code, "eCustNm", "李四", "idNumber", "310115198511124566"));
        return request;
    }

    /**
     * Flattens the answer's parameters into space-separated name=value pairs. trim drops the
     * trailing space, and an empty array gives "".
     */
    static String values(PCBaseResponse answer) {
        StringBuilder b = new StringBuilder();
        for (PCBaseResponse.ParamArray p : answer.getParamArray()) b.append(p.ParamName).append('=').append(p.ParamValue).append(' ');
        return b.toString().trim();
    }

    @Test
    public void t15_paymentSignatureDataIsAccepted() {
        EbsSJ5005Request request = new EbsSJ5005Request();
        request.setparams(map("ORDERID", "PO15", "DEP_AMT", "15.00"));
        // SIGNDATA is expected to describe each item with SH, SN, IN and SI fields ending in |,
        // the order ID first and the amount second.
        assertTrue(request.SIGNDATA.startsWith("SH=\"1\";SN=\"订单号\";IN=\"0\";SI=\"PO15\";|SH=\"1\";SN=\"支付金额\";IN=\"0\";SI=\"15.00\";|"));
        assertNull(sent(request).error);
    }

    @Test
    public void paymentOfAnAccountGoesToTheLoggedInServlet() {
        EbsSJ5005Request request = new EbsSJ5005Request();
        request.setparams2(map("ACC_NO", "6217000000000015", "AMOUNT", "20.00"));
        // setparams2 sends the request to the MobileClientMainPlat servlet on the EBS host
        // instead.
        assertEquals(CcbAddress.getHOST_EBS() + "/CCBIS/MobileClientMainPlat", request.getUrl());
        assertTrue(request.SIGNDATA.contains("SI=\"6217000000000015\";|"));
        assertNull(sent(request).error);
    }

    @Test
    public void signatureDataWithoutItemsIsRefused() {
        EbsSJ5005Request request = new EbsSJ5005Request();
        // A header with no item after it is refused with the code SJ5005.SIGNDATA.
        request.SIGNDATA = "SH=\"1\";";
        assertEquals("SJ5005.SIGNDATA", ((TransactionException) sent(request).error).getCode());
    }

    @Test
    public void t16_eAccountIsOpenedWithTheTextedCode() {
        MbsNP0037Request sms = new MbsNP0037Request();
        sms.mobileNo = "13700000016";
        assertNull(sent(sms).error);
        // The code must be the one the stub recorded for this number when the SMS request was
        // sent, so the SMS request has to come first.
        assertNull(sent(open("13700000016", BankSupport.smsCode("13700000016"))).error);
        MbsNK0002Response account = sent(new NK0002Request("13700000016")).result;
        // After opening, the account query reports eAccFlag 1 and the ID number given to the
        // opening request.
        assertEquals("1", account.eAccFlag);
        assertEquals("310115198511124566", account.idNumber);
    }

    @Test
    public void t17_voiceprintSwitchIsSetQueriedAndRemoved() {
        MbsPC0004Request set = new MbsPC0004Request();
        set.UserId = "U17";
        set.Type = "2";
        set.GroupId = "VOICE";
        set.ParamName = "voiceprintLogin";
        set.ParamValue = "1";
        // Type 2 sets the switch, and the answer echoes the stored pair.
        assertEquals("voiceprintLogin=1", values(sent(set).result));
        MbsPC0004Request query = new MbsPC0004Request();
        query.UserId = "U17";
        query.Type = "1";
        // Type 1 on the same request class reads the user's switches back.
        assertEquals("voiceprintLogin=1", values(sent(query).result));
        MbsPC0002Request userLevel = new MbsPC0002Request();
        userLevel.UserId = "U17";
        userLevel.Type = "1";
        // The PC0002 query is expected to return nothing for this user although the PC0004 switch
        // is set.
        assertEquals("", values(sent(userLevel).result));
        // Reusing the set request with Type 3 removes the switch, and the answer is then empty.
        set.Type = "3";
        assertEquals("", values(sent(set).result));
    }
}
