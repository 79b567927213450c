/*
 * Checks how request URLs are rewritten and routed, under Robolectric. FileAccessUtil rewrites a
 * URL from a saved list of address rules and an MBS channel switch. SpUtil builds EBS channel
 * addresses from a JSON parameter and stores addresses per amount. CcbAddress supplies the MBS
 * host. Each test starts the bank stub through BankSupport.start, and the returned base URL serves
 * both as rule prefix and as host. tearDown clears the two CommonParam entries the tests set, so
 * one test's channel settings do not carry into the next.
 */
package com.symetor.framework.transaction.mbsChannel;

import android.app.Application;

import com.symetor.common.net.httpconnection.SpUtil;
import com.symetor.common.param.CommonParam;
import com.symetor.example.BankExample.NK0002Request;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.BankSupport;
import com.symetor.framework.transaction.openservice.MbsNP0010Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.symetor.framework.transaction.BankSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Channel and address routing: MBS channel rules, EBS channel addresses, the address book. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoutingTest {
    /**
     * Base URL of the stub for this test, used as the prefix in rules and as the host of the URLs
     * being rewritten.
     */
    private String bank;

    @Before
    public void setUp() {
        bank = BankSupport.start();
    }

    @After
    public void tearDown() {
        // CommonParam is shared global state, so a switch or channel parameter left set here would
        // change routing in later tests.
        CommonParam.setParamValue("mbsChannel", null);
        CommonParam.setParamValue("ebsChannelParam", null);
    }

    /**
     * Builds one address rule as JSON. For example, rule("/cmccb", bank, "mbs1", "00") gives RULE
     * /cmccb, ADDRESS_PREFIX bank, MULTI_CHANNEL mbs1 and CLIENT_TYPE 00. Values are joined
     * without escaping, so they must not contain quotes.
     */
    static String rule(String rule, String prefix, String channel, String type) {
        return "{\"RULE\":\"" + rule + "\",\"ADDRESS_PREFIX\":\"" + prefix + "\",\"MULTI_CHANNEL\":\"" + channel + "\",\"CLIENT_TYPE\":\"" + type + "\"}";
    }

    @Test
    public void t12_mbsRequestGoesThroughItsChannel() {
        FileAccessUtil.getInstance().saveToCurrRules("{\"addrList\":[" + rule("/cmccb", bank, "mbs1", "00") + "]}");
        CommonParam.setParamValue("mbsChannel", "{\"result\":{\"isEnableMbsChannel\":true}}");
        NK0002Request request = new NK0002Request("13700000012");
        // The rewrite keeps the matched path and puts the rule's channel after its prefix: bank +
        // /mbs1 + /cmccb/servlet/ccbNewClient.
        assertEquals(bank + "/mbs1/cmccb/servlet/ccbNewClient", FileAccessUtil.getInstance().getTransformedUrl(request.url));
        // With the channel enabled the request still reaches the stub, and the mobile number comes
        // back in the result.
        assertEquals("13700000012", sent(request).result.mobileNo);
    }

    @Test
    public void t13_ebsChannelAddressesComeFromTheParameter() {
        // The @ in the template marks where a channel number goes, while P1 is given as its own
        // address and the multi-channel flag as false.
        CommonParam.setParamValue("ebsChannelParam", "{\"result\":{\"loongPayAddrTemplate\":\"" + bank + "/CCBIS/B2CMainPlat_@_MB\","
                + "\"loongPayAddrP1\":\"" + bank + "/CCBIS/B2CMainPlat_P1\",\"EbsMultiChannelOnOffFlag\":false}}");
        // Channel numbers fill the template as two digits: 5 becomes 05, and 12 stays 12.
        assertEquals(bank + "/CCBIS/B2CMainPlat_05_MB", SpUtil.channelNo2Url(5));
        assertEquals(bank + "/CCBIS/B2CMainPlat_12_MB", SpUtil.channelNo2Url(12));
        // Channel 1 is expected to take the separate P1 address, not the template.
        assertEquals(bank + "/CCBIS/B2CMainPlat_P1", SpUtil.channelNo2Url(1));
        assertFalse(SpUtil.getEbsChannelFlag());
        SpUtil.saveCustomerAddr(RuntimeEnvironment.getApplication(), bank + "/CCBIS/B2CMainPlat_07_MB", "500.00");
        assertEquals(bank + "/CCBIS/B2CMainPlat_07_MB", SpUtil.getCustomerAddr(RuntimeEnvironment.getApplication(), "500.00"));
        // An amount with no saved address gives an empty string, not null.
        assertEquals("", SpUtil.getCustomerAddr(RuntimeEnvironment.getApplication(), "600.00"));
    }

    @Test
    public void t14_addressBookFollowsTheSetting() {
        assertEquals(System.getProperty("bank.host"), CcbAddress.getHOST_MBS());
        assertEquals(CcbAddress.getHOST_MBS() + CcbAddress.getString(CcbAddress.MBSBANKNEWURL), new MbsNP0010Request().getUrl());
    }

    @Test
    public void matchingRuleWinsAndTheLastDefaultRuleServesTheRest() {
        FileAccessUtil.getInstance().saveToCurrRules("{\"addrList\":[" + rule("/a", "http://x", "c1", "00") + ","
                + rule("/cmccb", bank, "mbs2", "01") + "," + rule("/b", "http://y", "c2", "00") + "]}");
        assertEquals("http://y/c2/other/servlet", FileAccessUtil.getInstance().getTransformedUrl(bank + "/other/servlet"));
        // The second rule matches /cmccb, so its prefix and mbs2 are used even though other rules
        // come before and after it.
        assertEquals(bank + "/mbs2/cmccb/servlet/x", FileAccessUtil.getInstance().getTransformedUrl(bank + "/cmccb/servlet/x"));
    }

    @Test
    public void hostWithoutAPathGoesToTheDefaultRule() {
        FileAccessUtil.getInstance().saveToCurrRules("{\"addrList\":[" + rule("/cmccb", "http://y", "c2", "00") + "]}");
        assertEquals("http://y/c2", FileAccessUtil.getInstance().getTransformedUrl(bank));
    }

    @Test
    public void withoutRulesTheUrlStays() {
        FileAccessUtil.getInstance().clearCurrRules();
        // With the rules cleared the rewrite gives null, and the channel counts as disabled.
        assertNull(FileAccessUtil.getInstance().getTransformedUrl(bank + "/cmccb/servlet/ccbNewClient"));
        assertFalse(FileAccessUtil.getIsMbsChannelEnable());
        // An explicit false setting keeps it disabled as well.
        CommonParam.setParamValue("mbsChannel", "{\"result\":{\"isEnableMbsChannel\":false}}");
        assertFalse(FileAccessUtil.getIsMbsChannelEnable());
    }
}
