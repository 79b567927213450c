/*
 * Robolectric tests that drive the framework's request, security and data-sync flows against a
 * local gateway, printing one line per step through show. The gateway is started once per class.
 * Synchronous steps go through send, which waits on a Got until an answer or error arrives.
 * Callback flows write into one-element arrays that the test thread polls with await. Flows that
 * open a screen are stepped on with answer(launch()) before their result is awaited.
 */
package com.symetor.example;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import com.symetor.cloudauthentication.R;
import com.symetor.framework.tip.model.CityModel;
import com.symetor.framework.transaction.pageConfig.MbsNJH001Request;
import com.symetor.framework.tip.request.MbsNER001Request;
import com.symetor.framework.tip.request.MbsNER001Response;
import com.symetor.framework.tip.request.TipRequestManager;
import com.symetor.framework.ui.widget.CcbButtonGroupLinearLayout;
import android.Manifest;
import android.os.Bundle;
import com.symetor.framework.bluenet.util.AuthorizationController;
import com.symetor.framework.bluenet.util.VerifyAndAuthorizeTest;
import com.symetor.framework.ocr.CcbOcrIntentHelper;
import com.symetor.framework.ocr.ocrentity.OcrIDCardSideFrontEntity;
import com.symetor.framework.security.facerecognition.FaceModelCreateUtils;
import com.symetor.framework.security.facerecognition.FaceModelForSignContractUtils;
import com.symetor.framework.security.facerecognition.listener.IFaceRecognitionListener;
import com.symetor.framework.signcontract.CcbUploadIDcardHelper;
import com.symetor.framework.signcontract.model.SignContractSJPX03Model;
import com.symetor.framework.transaction.indentityverify.controller.IdentityVerifyRequestController;
import com.symetor.identityverify.controller.IdentityVerifyController;
import com.tendyron.liveness.impl.LivenessInstance;
import com.tendyron.ocrlib.impl.OcrlibInterfaceImpl;

import com.symetor.common.net.httpconnection.MbsRequest;
import com.symetor.common.net.httpconnection.SpUtil;
import com.symetor.common.param.CommonParam;
import com.symetor.common.safe.EbsSafeManager;
import com.symetor.framework.Ui;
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

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.bank.BankGateway;

import static com.symetor.framework.transaction.BankSupport.answer;
import static com.symetor.framework.transaction.BankSupport.await;
import static com.symetor.framework.transaction.BankSupport.click;
import static com.symetor.framework.transaction.BankSupport.launch;
import static com.symetor.framework.transaction.BankSupport.picture;
import static com.symetor.framework.transaction.BankSupport.smsCode;
import static org.robolectric.Shadows.shadowOf;

/**
 * The framework's bank jobs, run as a caller runs them against the bank gateway stand-in:
 * mvn -o -q test -Dtest=BankExample. Each job prints what it gave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BankExample {
    /**
     * Shared by all tests in the class; started before the first test and stopped after the last.
     */
    static BankGateway bank;
    Activity activity;

    @BeforeClass
    public static void startBank() {
        // Started on port 0, and its baseUrl is published as the system property bank.host before
        // any test runs.
        bank = BankGateway.start(0);
        System.setProperty("bank.host", bank.baseUrl());
    }

    @AfterClass
    public static void stopBank() {
        bank.stop();
    }

    @Before
    public void setUp() {
        // Framework setup is repeated before each test, then a fresh activity is built through the
        // full create, start and resume cycle.
        Ui.start();
        CcbTipManager.getInstance().init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A caller's MBS transaction: its fields are the parameters, its answer a framework response. */
    public static class NK0002Request extends com.symetor.framework.transaction.MbsRequest<MbsNK0002Response> {
        @Parameter public String txCode = "NK0002";
        @Parameter public String mobileNo;

        public NK0002Request(String mobileNo) {
            super(MbsNK0002Response.class);
            this.mobileNo = mobileNo;
        }
    }

    /** ID types, cached by the framework once answered. */
    public static class IdTypesRequest extends com.symetor.framework.transaction.MbsRequest<MbsNK0007Response> {
        @Parameter public String txCode = "NK0007";
        /**
         * RequestCache marks idType for caching, so a repeat request with the same idType can be
         * answered from the cache; the cache-hit step checks this by reference.
         */
        @Parameter @RequestCache public String idType;

        public IdTypesRequest(String idType) {
            super(MbsNK0007Response.class);
            this.idType = idType;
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

    /** A raw string transaction: GET a URL, hand back the body. */
    public static class RawGet extends GenericTransactionRequest {
        /**
         * Builds a plain HTTP call from this request's URL, method, headers and fields, and
         * returns the body after processResult.
         */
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

    /** A name/ID check through the security server's proxy. */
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
        // Prints the host joined with the bank URL path, so the run shows where these requests are
        // sent.
        show("MBS地址", CcbAddress.getHOST_MBS() + CcbAddress.getString(CcbAddress.MBSBANKURL));
        show("NK0002 电子账户标志", send(new NK0002Request("13800000001")).eAccFlag);

        // This step waits until showErrDialog is called, so this opening attempt is expected to
        // end in an error code rather than a result.
        MbsNP0010Request wrong = openAccount("000000");
        // One-element arrays let the anonymous listeners store values that the test thread reads
        // after await.
        String[] shown = new String[1];
        wrong.send(new RunUiThreadResultListener<MbsNP0010Response>(activity) {
            @Override
            public void onResult(MbsNP0010Response result, Exception e) {
            }

            @Override
            protected void showErrDialog(Context context, String code, String msg) {
                shown[0] = code + " " + msg;
                // Calling super keeps the framework's own error dialog, as well as recording the
                // code and message.
                super.showErrDialog(context, code, msg);
            }
        });
        await(() -> shown[0] != null);
        show("错误码对话框", shown[0]);

        // The SMS request comes before the second opening attempt, whose code is taken from
        // smsCode for the same mobile number.
        MbsNP0037Request sms = new MbsNP0037Request();
        sms.mobileNo = "13800000001";
        send(sms);
        send(openAccount(smsCode("13800000001")));
        MbsNK0002Response acc = send(new NK0002Request("13800000001"));
        // Prints the account flag, ID number and signing date returned once the account is open.
        show("开户后 NK0002", acc.eAccFlag + " " + acc.idNumber + " 签约日 " + acc.signDate);

        // A GenericRequest carries its transaction code only as an entry in requestParams, with no
        // subclass needed.
        GenericRequest<MbsNK0007Response> generic = new GenericRequest<>(MbsNK0007Response.class);
        generic.requestParams.put("TXCODE", "NK0007");
        show("通用请求 证件类型数", send(generic).countNum);

        // StaticUrlRequest fetches a fixed address and maps the body onto AppList.
        StaticUrlRequest<AppList> apps = new StaticUrlRequest<>(AppList.class);
        apps.setUrl(CcbAddress.RECOMMEND_APP_URL);
        show("推荐应用", send(apps).appList);

        show("网站交易 证件类型", send(new WebIdTypes()).idTypeList.get(0).idTypeDesc);

        RawGet raw = new RawGet();
        raw.setUrl(CcbAddress.WHITELIST_APP_URL);
        // Got is both the listener and the holder of the answer; await blocks until the raw body
        // has arrived.
        Got<String> rawGot = new Got<>();
        raw.send(rawGot);
        show("原始报文", rawGot.await().result);

        // This first request both fills the cache used by the later cache-hit step and stays the
        // in-flight request for its code until answered.
        IdTypesRequest ids = new IdTypesRequest("ALL");
        Got<MbsNK0007Response> first = new Got<>();
        ids.send(first);
        // Compared by reference while the request is still unanswered.
        show("在途交易", CcbRequestController.getInstance().getLastRequestByTxcode("NK0007") == ids);
        // Prints the timeouts the controller holds for two transaction codes, separated by a
        // slash.
        show("超时(ms) 上传/默认", CcbRequestController.getInstance().getRequestTimeout("SJPX00") + "/"
                + CcbRequestController.getInstance().getRequestTimeout("NK0007"));
        first.await();
        // Printed after the answer, so the count shows whether a finished request stays in the
        // controller's list.
        show("完成后在途数", CcbRequestController.getRequests().size());
        CcbRequestController controller = CcbRequestController.getInstance();
        String[] shutDown = new String[1];
        // NER001 is sent with a listener that records whichever of a result or an error dialog
        // reaches it.
        new MbsNER001Request().send(new RunUiThreadResultListener<MbsNER001Response>(activity) {
            @Override
            public void onResult(MbsNER001Response result, Exception e) {
                shutDown[0] = "仍然应答";
            }

            @Override
            protected void showErrDialog(Context context, String code, String msg) {
                shutDown[0] = code + " " + msg;
            }
        });
        // Checked while NER001 is still in flight.
        show("可中止(NER001在清单)", controller.canShutDownRequest());
        // Whether NER001 then ends through onResult or showErrDialog is written to shutDown and
        // printed.
        controller.shutDownAllRequest(true);
        await(() -> shutDown[0] != null);
        show("中止", shutDown[0]);
        // Reference equality with the first answer shows whether this repeat was served from the
        // cache.
        show("缓存命中", send(new IdTypesRequest("ALL")) == first.result);
        show("服务器时间", ServerCacheManager.getInstance().isServerTimeInitialized()
                + " " + new Date(ServerCacheManager.getInstance().getServerTime()));

        // Stores a routing rule that points a path prefix at the local gateway and turns the
        // channel flag on, so the next NK0002 goes through the transformed address. Clearing the
        // flag afterwards sends the later steps directly again.
        FileAccessUtil.getInstance().saveToCurrRules("{\"addrList\":[{\"RULE\":\"/cmccb\",\"ADDRESS_PREFIX\":\"" + bank.baseUrl()
                + "\",\"MULTI_CHANNEL\":\"mbs1\",\"CLIENT_TYPE\":\"00\"}]}");
        CommonParam.setParamValue("mbsChannel", "{\"result\":{\"isEnableMbsChannel\":true}}");
        show("通道地址", FileAccessUtil.getInstance().getTransformedUrl(new NK0002Request("").url));
        show("经通道 NK0002", send(new NK0002Request("13900000002")).eAccFlag);
        CommonParam.setParamValue("mbsChannel", null);

        // The address template set here is what channelNo2Url(5) builds the channel-5 URL from.
        CommonParam.setParamValue("ebsChannelParam", "{\"result\":{\"loongPayAddrTemplate\":\"" + bank.baseUrl()
                + "/CCBIS/B2CMainPlat_@_MB\"}}");
        EbsSJ5005Request sign = new EbsSJ5005Request();
        sign.setUrl(SpUtil.channelNo2Url(5));
        show("5号通道", sign.getUrl());
        // SIGNDATA is printed after setparams and before the request is sent.
        sign.setparams(map("ORDERID", "PO20240501001", "DEP_AMT", "88.00"));
        show("签名数据", sign.SIGNDATA);
        show("签名应答", send(sign).getClass().getSimpleName());

        // Going by the step labels, Type 2 sets the voiceprint switch and Type 1 reads it back for
        // the same user and group.
        MbsPC0004Request on = new MbsPC0004Request();
        on.UserId = "U0001";
        on.Type = "2";
        on.GroupId = "VOICE";
        on.ParamName = "voiceprintLogin";
        on.ParamValue = "1";
        // params prints the result code followed by each returned name=value pair.
        show("声纹开关已设", params(send(on)));
        MbsPC0004Request query = new MbsPC0004Request();
        query.UserId = "U0001";
        query.Type = "1";
        query.GroupId = "VOICE";
        show("声纹开关查询", params(send(query)));

        show("安全服务器 姓名核查", send(new NameCheck("110101199003071233", "张三")).CHECK_RESULT);
        // Encrypting the same text twice and comparing the results shows whether the encryption is
        // repeatable; the decrypt round trip is printed beside it.
        show("X11 本地加密可比", EbsSafeManager.encryptString("张三").equals(EbsSafeManager.encryptString("张三"))
                + " 解密 " + EbsSafeManager.decryptString(EbsSafeManager.encryptString("张三")));
    }

    @Test
    public void securityJobs() {
        // Grants camera permission in the Robolectric application before the face steps begin.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // picture(120) makes the image bytes handed to LivenessInstance for the face steps that
        // follow.
        byte[] face = picture(120);
        LivenessInstance.setFacePicture(face);

        boolean[] created = new boolean[1];
        FaceModelCreateUtils.createModel(activity, new FaceModelCreateUtils.IResultListener() {
            @Override
            public void success() {
                created[0] = true;
            }
        });
        // The flow is stepped on once, then the test waits for the success callback to set
        // created.
        answer(launch());
        await(() -> created[0]);
        show("人脸模型已建立", created[0]);

        // A null controller from getInstance is printed as a refusal, and any other value as
        // approval.
        show("IdentityVerifyController 授权", IdentityVerifyController.getInstance(RuntimeEnvironment.getApplication(), "") == null ? "拒绝" : "通过");
        IFaceRecognitionListener.SuccessResult[] captured = new IFaceRecognitionListener.SuccessResult[1];
        FaceModelForSignContractUtils.verify(activity, new FaceModelForSignContractUtils.ISignContractResultListener() {
            @Override
            public void success(IFaceRecognitionListener.SuccessResult result) {
                captured[0] = result;
            }
        });
        answer(launch());
        // There is no await here, so the capture callback must already have run by the time answer
        // returns.
        show("签约人脸采集", captured[0].getFaceInfoImgByte().length + " 字节");
        SignContractSJPX03Model[] model = new SignContractSJPX03Model[1];
        boolean[] ok = new boolean[1];
        // The captured HMac and image bytes are passed on to the identity check; its listener sets
        // model, which the following wait needs to be non-null.
        CcbUploadIDcardHelper.INSTANCE.sendIdentityVerifyForEN(activity, "1345", "FACE-WDFZ", "AUTH-001", captured[0].getHMac(),
                "张三", "110101199003071233", "", captured[0].getFaceInfoImgByte(), new CcbUploadIDcardHelper.ISignContractResultListener() {
                    @Override
                    public void openFinish(boolean success, SignContractSJPX03Model m) {
                        ok[0] = success;
                        model[0] = m;
                    }
                });
        await(() -> model[0] != null);
        show("人脸核身(EN, SM2签名)", ok[0] + " 流水 " + model[0].getSYS_EVT_TRACE_ID());

        // The liveness failure code applies only to this flow and is reset to 0 right after, so
        // later flows are unaffected.
        LivenessInstance.setFailure(6000);
        String[] failure = new String[1];
        IdentityVerifyController.startFaceRecognition(activity, "1345", "FACE-WDFZ", "AUTH-001", "张三", "110101199003071233", "", null,
                new CcbUploadIDcardHelper.ISignContractResultListener() {
                    @Override
                    public void openFinish(boolean success, SignContractSJPX03Model m) {
                    }

                    @Override
                    public void failed(Context context, String code, String msg) {
                        failure[0] = code + " " + msg;
                    }
                });
        answer(launch());
        LivenessInstance.setFailure(0);
        show("活体失败，已向安全服务器登记", failure[0]);

        // The Bundle holds the fields that OcrlibInterfaceImpl.setCard returns for the next scan.
        Bundle card = new Bundle();
        card.putString("com.tendyron.ocrlib.name", "张三");
        card.putString("com.tendyron.ocrlib.id", "110101199003071233");
        card.putString("com.tendyron.ocrlib.address", "北京市东城区");
        card.putByteArray("com.tendyron.ocrlib.picture", picture(200));
        OcrlibInterfaceImpl.setCard(card);
        OcrIDCardSideFrontEntity[] front = new OcrIDCardSideFrontEntity[1];
        CcbOcrIntentHelper.getInstance().startOcrIDcardSideFront(activity, new CcbOcrIntentHelper.OcrIntentListener<OcrIDCardSideFrontEntity>() {
            @Override
            public void onSuccess(OcrIDCardSideFrontEntity entity) {
                front[0] = entity;
            }
        });
        answer(launch());
        // Prints the recognised name and number and whether a card picture came back.
        show("身份证识别", front[0].getIDCardName() + " " + front[0].getIDCardID() + " 照片 " + (front[0].getIDCardPicture() != null));

        // checked[0] marks that the callback ran and checked[1] holds its outcome, so a false
        // outcome still ends the wait.
        boolean[] checked = new boolean[2];
        IdentityVerifyRequestController.getInstance().sendRID001(activity, "110101199003071233", "张三",
                new CcbUploadIDcardHelper.ICommonVerifyResultListener() {
                    @Override
                    public void openFinish(boolean success) {
                        checked[0] = true;
                        checked[1] = success;
                    }
                });
        await(() -> checked[0]);
        show("姓名身份证核查", checked[1]);
        // Holds the result map the listener receives, so the test can read one field from it.
        Map<?, ?>[] sent = new Map[1];
        IdentityVerifyRequestController.getInstance().sendYZSSCVerify(activity, "6217000000000001", "张三", "110101199003071233",
                "TOKEN1", "01", "6", new IdentityVerifyRequestController.IdentityVerifyResultListener() {
                    @Override
                    public void result(Map resultMap) {
                        sent[0] = resultMap;
                    }
                });
        await(() -> sent[0] != null);
        show("短信验证码(加密子报文)", sent[0].get("VldCDClrtxt_Inf_Cntnt"));
        Map<?, ?>[] verified = new Map[1];
        // The code checked is the one smsCode reports for the mobile number used earlier.
        IdentityVerifyRequestController.getInstance().sendMsgCodeVerify(activity, "110101199003071233", "TOKEN1", smsCode("13800000001"),
                new IdentityVerifyRequestController.IdentityVerifyResultListener() {
                    @Override
                    public void result(Map resultMap) {
                        verified[0] = resultMap;
                    }
                });
        await(() -> verified[0] != null);
        show("验证码校验通过 流水", verified[0].get("SYS_EVT_TRACE_ID"));

        String[] auth = new String[1];
        AuthorizationController.getInstance().startAuthorizationAndFootprint(activity, "张三", "1010", "110101199003071233", "01",
                "PLF001", "货运经纪", new AuthorizationController.AuthorizationAndFootprintListener() {
                    @Override
                    public void success() {
                        auth[0] = "授权并记录足迹";
                    }

                    @Override
                    public void fail() {
                        auth[0] = "失败";
                    }
                });
        // Consent dialogs are counted before starting, so the wait can spot the one this flow
        // opens and tap its allow button.
        int asked = VerifyAndAuthorizeTest.consents().size();
        await(() -> VerifyAndAuthorizeTest.consents().size() > asked);
        click(VerifyAndAuthorizeTest.consents().get(asked).getWindow().getDecorView(), "允许");
        await(() -> auth[0] != null);
        show("蓝网授权", auth[0]);
    }

    @Test
    public void syncAndSignContract() {
        // Declares new update times for two tables; parseCommUpdateTime then starts the sync, and
        // the wait ends once the city table records its new time.
        CommonParam.setParamValue("PT_TABLEUPDATE", "{\"RECORDS\":[{\"TABLENAME\":\"BC_CITY_SELECT_CLIENT\",\"UPD_TIMESTAMP\":\"20240101000000\"},"
                + "{\"TABLENAME\":\"PT_ERRCODE\",\"UPD_TIMESTAMP\":\"20240101000000\"}]}");
        TipRequestManager.getInstance().parseCommUpdateTime();
        await(() -> "20240101000000".equals(CcbTipManager.getInstance().getUpdateTime("BC_CITY_SELECT_CLIENT")));
        StringBuilder cities = new StringBuilder();
        // Prints the CFG value of every city now stored, separated by spaces.
        for (CityModel city : CcbTipManager.getInstance().getAllCityModels()) cities.append(city.getCFG()).append(' ');
        show("D5 城市表已同步(错误码表只读应急库)", cities);
        MbsNJH001Request pages = new MbsNJH001Request();
        // A TIMESTAMP later than the one synced above asks for newer page configuration.
        pages.TIMESTAMP = "20240201000000";
        show("D6 NJH001 新页面配置", send(pages).PAGE_ARRAY.get(0).PAGE_CFG);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        byte[] face = picture(90);
        LivenessInstance.setFacePicture(face);
        SignContractSJPX03Model[] signed = new SignContractSJPX03Model[1];
        boolean[] ok = new boolean[1];
        CcbUploadIDcardHelper.INSTANCE.startCustomSignContract(activity, "在线签约", "0", "李四", "13900000002", "1010", "310115000",
                "T0001", "E0001", "310115198511124566", new CcbUploadIDcardHelper.ISignContractResultListener() {
                    @Override
                    public void openFinish(boolean success, SignContractSJPX03Model model) {
                        ok[0] = success;
                        signed[0] = model;
                    }
                });
        Bundle card = new Bundle();
        card.putString("com.tendyron.ocrlib.name", "李四");
        card.putString("com.tendyron.ocrlib.sex", "女");
        card.putString("com.tendyron.ocrlib.nation", "汉");
        card.putString("com.tendyron.ocrlib.date", "1985-11-12");
        card.putString("com.tendyron.ocrlib.address", "上海市浦东新区");
        card.putString("com.tendyron.ocrlib.id", "310115198511124566");
        card.putByteArray("com.tendyron.ocrlib.picture", picture(200));
        card.putByteArray("com.tendyron.ocrlib.avatar", face);
        // The front of the card is scanned and uploaded first, then a second Bundle with the
        // back-side fields goes through the same page steps.
        Activity page = scanAndUpload(launch(), card);
        card = new Bundle();
        card.putString("com.tendyron.ocrlib.authority", "上海市公安局浦东分局");
        card.putString("com.tendyron.ocrlib.validity", "20150101-20350101");
        card.putByteArray("com.tendyron.ocrlib.picture", picture(210));
        page = scanAndUpload(launch(), card);
        // A final step completes the signing screen before the wait for the listener's model.
        answer(launch());
        await(() -> signed[0] != null);
        show("证件上传与签约", ok[0]);
    }

    /** Taps the card picture (the scanner reads card), then the upload button. */
    Activity scanAndUpload(Activity page, Bundle card) {
        // The card must be set before the tap, because the scan reads whichever card is set at
        // that moment.
        OcrlibInterfaceImpl.setCard(card);
        page.findViewById(R.id.iv_upload_IDcard).performClick();
        answer(launch());
        ((CcbButtonGroupLinearLayout) page.findViewById(R.id.btng_upload_IDcard)).getBtnRight1().performClick();
        return page;
    }

    /**
     * Builds an account-opening request for a fixed mobile number and holder; only the SMS code
     * differs between the failing and the succeeding attempt.
     */
    MbsNP0010Request openAccount(String code) {
        MbsNP0010Request open = new MbsNP0010Request();
        open.setParam(map("mobileNo", "13800000001", "smsCode", code, "eCustNm", "张三", "idNumber", "110101199003071233"));
        return open;
    }

    static String params(PCBaseResponse r) {
        // Starts with the result code, then appends each parameter as name=value, separated by
        // spaces.
        StringBuilder b = new StringBuilder(r.getResult());
        for (PCBaseResponse.ParamArray p : r.getParamArray()) b.append(' ').append(p.ParamName).append('=').append(p.ParamValue);
        return b.toString();
    }

    /**
     * Blocks until the request answers, which lets the tests chain steps in order on one thread.
     */
    static <T extends TransactionResponse> T send(TransactionRequest<T> request) {
        Got<T> got = new Got<>();
        request.send(got);
        got.await();
        // Any error fails the test at once as an AssertionError, so callers can use the result
        // directly.
        if (got.error != null) throw new AssertionError(got.error);
        return got.result;
    }

    static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        // Reads the arguments two at a time as key and value; an odd count throws on the last key,
        // and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static void show(String job, Object what) {
        // Each step is printed as one line, so a run can be read step by step from standard
        // output.
        System.out.println("== " + job + ": " + what);
    }
}
