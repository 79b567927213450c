package com.symetor.example;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.symetor.common.net.httpconnection.MbsRequest;
import com.symetor.common.net.httpconnection.SpUtil;
import com.symetor.common.param.CommonParam;
import com.symetor.common.safe.EbsSafeManager;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.transaction.BankSupport.Got;
import com.symetor.framework.transaction.CcbRequestController;
import com.symetor.framework.transaction.GenericRequest;
import com.symetor.framework.transaction.GenericResponse;
import com.symetor.framework.transaction.RunUiThreadResultListener;
import com.symetor.framework.transaction.ServerCacheManager;
import com.symetor.framework.transaction.StaticUrlRequest;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.transaction.TransactionRequest;
import com.symetor.framework.transaction.TransactionResponse;
import com.symetor.framework.transaction.generic.GenericTransactionRequest;
import com.symetor.framework.transaction.indentityverify.MbsRID001Response;
import com.symetor.framework.transaction.mbsChannel.FileAccessUtil;
import com.symetor.framework.transaction.openservice.EbsSJ5005Request;
import com.symetor.framework.transaction.openservice.MbsNK0002Response;
import com.symetor.framework.transaction.openservice.MbsNK0007Response;
import com.symetor.framework.transaction.openservice.MbsNP0010Request;
import com.symetor.framework.transaction.openservice.MbsNP0010Response;
import com.symetor.framework.transaction.openservice.MbsNP0037Request;
import com.symetor.framework.transaction.securityserver.SecurityServerRequest;
import com.symetor.framework.transaction.voiceprint.switchrequest.MbsPC0004Request;
import com.symetor.framework.transaction.voiceprint.switchrequest.PCBaseResponse;
import com.symetor.framework.transaction.website.WebsiteRequestV1;
import com.symetor.framework.util.CcbContextUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.PrintStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.bank.BankGateway;

import static com.symetor.framework.transaction.BankSupport.await;

/**
 * The framework's bank jobs, run as a caller runs them against the bank gateway stand-in:
 * mvn -o -q test -Dtest=BankExample. Each job prints what it gave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BankExample {
    static BankGateway bank;
    static final StringBuilder log = new StringBuilder();
    Activity activity;

    @BeforeClass
    public static void startBank() {
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String s) {
                log.append(s).append('\n');
                super.println(s);
            }
        });
        bank = BankGateway.start(0);
        System.setProperty("bank.host", bank.baseUrl());
    }

    @AfterClass
    public static void stopBank() {
        bank.stop();
    }

    @Before
    public void setUp() {
        CcbContextUtils.getCcbContext().setApplicationContext(RuntimeEnvironment.getApplication());
        CcbTipManager.getInstance().init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A caller's MBS transaction (T1): its fields are the parameters, its answer a framework response. */
    public static class NK0002Request extends com.symetor.framework.transaction.MbsRequest<MbsNK0002Response> {
        @Parameter public String txCode = "NK0002";
        @Parameter public String mobileNo;

        public NK0002Request(String mobileNo) {
            super(MbsNK0002Response.class);
            this.mobileNo = mobileNo;
        }
    }

    /** ID types, cached by the framework once answered (T10). */
    public static class IdTypesRequest extends com.symetor.framework.transaction.MbsRequest<MbsNK0007Response> {
        @Parameter public String txCode = "NK0007";
        @Parameter @RequestCache public String idType = "ALL";

        public IdTypesRequest() {
            super(MbsNK0007Response.class);
        }
    }

    public static class AppList extends GenericResponse {
        public List<Map<String, String>> appList;
    }

    public static class WebIdTypes extends WebsiteRequestV1<MbsNK0007Response> {
        @Parameter public String TXCODE = "NK0007";

        public WebIdTypes() {
            super(MbsNK0007Response.class);
        }
    }

    /** A raw string transaction (T5): GET a URL, hand back the body. */
    public static class RawGet extends GenericTransactionRequest {
        @Override
        protected String send() throws TransactionException {
            MbsRequest http = new MbsRequest(false, null);
            http.setUrl(getUrl());
            http.setMethod(getMethod());
            http.setHeader(getHeaders());
            http.setParams(toMap());
            return processResult(http.http4Result());
        }
    }

    /** A name/ID check through the security server's proxy (T6). */
    public static class NameCheck extends SecurityServerRequest<MbsRID001Response> {
        @Parameter public String txcode = "RID001";
        @Parameter public String ID;
        @Parameter public String NAME;

        public NameCheck(String id, String name) {
            super(MbsRID001Response.class);
            ID = id;
            NAME = name;
        }
    }

    @Test
    public void bankTransactions() {
        show("T14 MBS地址", CcbAddress.getHOST_MBS() + CcbAddress.getString(CcbAddress.MBSBANKURL));
        show("T1 NK0002 电子账户标志", send(new NK0002Request("13800000001")).eAccFlag);

        MbsNP0010Request wrong = openAccount("000000");
        String[] shown = new String[1];
        wrong.send(new RunUiThreadResultListener<MbsNP0010Response>(activity) {
            @Override
            public void onResult(MbsNP0010Response result, Exception e) {
            }

            @Override
            protected void showErrDialog(Context context, String code, String msg) {
                shown[0] = code + " " + msg;
                super.showErrDialog(context, code, msg);
            }
        });
        await(() -> shown[0] != null);
        show("T8 错误码对话框", shown[0]);

        MbsNP0037Request sms = new MbsNP0037Request();
        sms.mobileNo = "13800000001";
        send(sms);
        send(openAccount(smsCode("13800000001")));
        MbsNK0002Response acc = send(new NK0002Request("13800000001"));
        show("T16 开户后 NK0002", acc.eAccFlag + " " + acc.idNumber + " 签约日 " + acc.signDate);

        GenericRequest<MbsNK0007Response> generic = new GenericRequest<>(MbsNK0007Response.class);
        generic.requestParams.put("TXCODE", "NK0007");
        show("T2 通用请求 证件类型数", send(generic).countNum);

        StaticUrlRequest<AppList> apps = new StaticUrlRequest<>(AppList.class);
        apps.setUrl(CcbAddress.RECOMMEND_APP_URL);
        show("T3 推荐应用", send(apps).appList);

        show("T4 网站交易 证件类型", send(new WebIdTypes()).idTypeList.get(0).idTypeDesc);

        RawGet raw = new RawGet();
        raw.setUrl(CcbAddress.WHITELIST_APP_URL);
        Got<String> rawGot = new Got<>();
        raw.send(rawGot);
        show("T5 原始报文", rawGot.await().result);

        IdTypesRequest ids = new IdTypesRequest();
        Got<MbsNK0007Response> first = new Got<>();
        ids.send(first);
        show("T9 在途交易", CcbRequestController.getInstance().getLastRequestByTxcode("NK0007") == ids);
        show("T9 超时(ms) 上传/默认", CcbRequestController.getInstance().getRequestTimeout("SJPX00") + "/"
                + CcbRequestController.getInstance().getRequestTimeout("NK0007"));
        first.await();
        show("T9 完成后在途数", CcbRequestController.getRequests().size());
        show("T10 缓存命中", send(new IdTypesRequest()) == first.result);
        show("T11 服务器时间", ServerCacheManager.getInstance().isServerTimeInitialized()
                + " " + new Date(ServerCacheManager.getInstance().getServerTime()));

        FileAccessUtil.getInstance().saveToCurrRules("{\"addrList\":[{\"RULE\":\"/cmccb\",\"ADDRESS_PREFIX\":\"" + bank.baseUrl()
                + "\",\"MULTI_CHANNEL\":\"mbs1\",\"CLIENT_TYPE\":\"00\"}]}");
        CommonParam.setParamValue("mbsChannel", "{\"result\":{\"isEnableMbsChannel\":true}}");
        show("T12 通道地址", FileAccessUtil.getInstance().getTransformedUrl(new NK0002Request("").url));
        show("T12 经通道 NK0002", send(new NK0002Request("13900000002")).eAccFlag);
        CommonParam.setParamValue("mbsChannel", null);

        CommonParam.setParamValue("ebsChannelParam", "{\"result\":{\"loongPayAddrTemplate\":\"" + bank.baseUrl()
                + "/CCBIS/B2CMainPlat_@_MB\"}}");
        EbsSJ5005Request sign = new EbsSJ5005Request();
        sign.setUrl(SpUtil.channelNo2Url(5));
        show("T13 5号通道", sign.getUrl());
        sign.setparams(map("ORDERID", "PO20240501001", "DEP_AMT", "88.00"));
        show("T15 签名数据", sign.SIGNDATA);
        show("T15 签名应答", send(sign).getClass().getSimpleName());

        MbsPC0004Request on = new MbsPC0004Request();
        on.UserId = "U0001";
        on.Type = "2";
        on.GroupId = "VOICE";
        on.ParamName = "voiceprintLogin";
        on.ParamValue = "1";
        show("T17 声纹开关已设", params(send(on)));
        MbsPC0004Request query = new MbsPC0004Request();
        query.UserId = "U0001";
        query.Type = "1";
        query.GroupId = "VOICE";
        show("T17 声纹开关查询", params(send(query)));

        show("T6 安全服务器 姓名核查", send(new NameCheck("110101199003071233", "张三")).CHECK_RESULT);
        show("X11 本地加密可比", EbsSafeManager.encryptString("张三").equals(EbsSafeManager.encryptString("张三"))
                + " 解密 " + EbsSafeManager.decryptString(EbsSafeManager.encryptString("张三")));
    }

    MbsNP0010Request openAccount(String code) {
        MbsNP0010Request open = new MbsNP0010Request();
        open.setParam(map("mobileNo", "13800000001", "smsCode", code, "eCustNm", "张三", "idNumber", "110101199003071233"));
        return open;
    }

    static String params(PCBaseResponse r) {
        StringBuilder b = new StringBuilder(r.getResult());
        for (PCBaseResponse.ParamArray p : r.getParamArray()) b.append(' ').append(p.ParamName).append('=').append(p.ParamValue);
        return b.toString();
    }

    static <T extends TransactionResponse> T send(TransactionRequest<T> request) {
        Got<T> got = new Got<>();
        request.send(got);
        got.await();
        if (got.error != null) throw new AssertionError(got.error);
        return got.result;
    }

    /** The last code the gateway texted to this number (it writes each SMS to its log). */
    static String smsCode(String mobile) {
        Matcher m = Pattern.compile("SMS to " + mobile + ": 验证码 (\\d+)").matcher(log);
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static void show(String job, Object what) {
        System.out.println("== " + job + ": " + what);
    }
}
