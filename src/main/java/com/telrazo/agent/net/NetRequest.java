/*
 * Builds the parameter map for each remote call the app makes and passes it to the matching method
 * of the shared API service from AppContext.getNetWorkInstance(), returning the Observable that
 * method gives back. Each request method fills a fresh HashMap with a method name and its
 * arguments, then calls commonParams. That adds the fixed format and appcode entries, a default
 * version, the session when the model holds one, and a sign produced by SignUtil from the map as
 * it stands at that moment. Entries put before commonParams are therefore covered by the sign, and
 * entries put after it, such as the passwords in the login and payment calls, are sent unsigned.
 * The class is a lazily created singleton with no mutable state, and uploadImage alone goes
 * through its own NetworkManager aimed at a separate upload address.
 */
package com.telrazo.agent.net;

import android.text.TextUtils;

import com.telrazo.agent.BuildConfig;
import com.telrazo.agent.MainActivity;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.index.OrderFrg;
import com.telrazo.agent.index.SearchCaptainActivity;
import com.telrazo.agent.model.CallCarDetailModel;
import com.telrazo.agent.model.CallCarResultModel;
import com.telrazo.agent.model.CallDriverDetailModel;
import com.telrazo.agent.model.CarrierBean;
import com.telrazo.agent.model.CcbInfoModel;
import com.telrazo.agent.model.CcbParamsModel;
import com.telrazo.agent.model.CcbWalletStateModel;
import com.telrazo.agent.model.GoodsCountModel;
import com.telrazo.agent.model.ImageResult;
import com.telrazo.agent.model.KeFuBean;
import com.telrazo.agent.model.MainTipsModel;
import com.telrazo.agent.model.PayFailInfoBean;
import com.telrazo.agent.model.RopStatusResult;
import com.telrazo.agent.model.SearchCaptianResult;
import com.telrazo.agent.model.WalletModel;
import com.telrazo.agent.model.WalletNewModel;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.util.SignUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds no instance fields, so one shared object can serve all callers; all per-request data lives
 * in the local maps each method builds and discards.
 */
public class NetRequest {

    private static final String TAG = "NetRequest";

    /**
     * Returns the single instance kept by DataRequestHolder; the JVM creates it when the holder
     * class is first initialised, which happens on the first call here, and class initialisation
     * makes that creation thread-safe without explicit locking.
     */
    public static final NetRequest getInstance() {
        return DataRequestHolder.INSTANCE;
    }

    /**
     * A nested holder, so INSTANCE is built lazily on first use rather than when NetRequest itself
     * is loaded.
     */
    private static class DataRequestHolder {
        private static final NetRequest INSTANCE = new NetRequest();
    }

    // 添加公共参数并签名
    private void commonParams(HashMap<String, String> hashMap) {
        // Common entries are gathered in a separate map and merged afterwards with putAll, so
        // format, appcode and session overwrite any same-named values already in the caller's map,
        // while v is only added when the caller left it out.
        HashMap params = new HashMap();
        // A version the caller put before this call wins: login puts v=2.0 first, so this check
        // fails and 2.0 is kept, whereas getPubKey sets none and goes out as 1.0. A v put after
        // commonParams would not be covered by the sign.
        if (!hashMap.containsKey("v")) {
            params.put("v", "1.0");
        }
        // format and appcode are put unconditionally on every request, replacing any caller value
        // with the same key.
        params.put("format", "json");
        params.put("appcode", "200344");
        // The session is attached only when both the app model and its agentsession are non-null;
        // otherwise the request simply carries no session entry and is still signed and sent.
        if (AppContext.getContext().getModel() != null && AppContext.getContext().getModel().getAgentsession() != null)
            params.put("session", AppContext.getContext().getModel().getAgentsession());
        // The merge happens before signing so that the common entries are part of what SignUtil
        // receives.
        hashMap.putAll(params);

        String sign = null;
        try {
            // SignUtil.sign gets the whole map as it is now, including method, caller arguments
            // and common entries, and its result is stored under sign. Anything put into the map
            // after commonParams returns is sent but is not part of that input.
            sign = SignUtil.sign(hashMap);
            hashMap.put("sign", sign);
        } catch (Exception e) {
            // If signing throws, the stack trace is printed and the map is left without any sign
            // entry; the calling method carries on and builds the request anyway.
            e.printStackTrace();
        }

    }

    public Observable getPubKey() {

        // Carries only the method name and the common entries; with no v set it goes out as
        // version 1.0.
        HashMap map = new HashMap();
        map.put("method", "secure.key.create");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().getPubKey(map);

    }

    public Observable getLoginSms(String account, String ticket, String randStr) {
        // ticket and randStr are forwarded unchanged next to the account and, being put before
        // commonParams, are part of the signed set.
        HashMap map = new HashMap();
        map.put("method", "stockagent.account.login.sms.send");
        map.put("account", account);
        map.put("ticket", ticket);
        map.put("randStr", randStr);
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().getLoginSms(map);
    }

    public Observable loginSms(String account, String testNum) {
        // testNum carries the SMS code entered for this account, under the same key bindBank uses
        // for its code.
        HashMap map = new HashMap();
        map.put("method", "stockagent.account.login.by.sms");
        map.put("account", account);
        map.put("testNum", testNum);
        // getIMIEStatus is called twice, once for the emptiness test and once for the value. When
        // the test sees null or an empty string, TextUtils.isEmpty is true and fifteen '0'
        // characters are sent in its place.
        map.put("deviceNum", TextUtils.isEmpty(AppUtil.getIMIEStatus(AppContext.getContext())) ? "000000000000000" : AppUtil.getIMIEStatus(AppContext.getContext()));
        // deviceType is fixed at "4" here. The keys are camel case (deviceNum, deviceType), while
        // login below sends lower case devicenum and devicetype.
        map.put("deviceType", "4");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().getLoginSms(map);
    }

    public Observable login(String account, String password, String secureKey) {
        HashMap map = new HashMap();
        map.put("account", account);
        // Same device fallback as loginSms: an empty or null device value becomes fifteen '0'
        // characters, but the key is lower-case devicenum.
        map.put("devicenum", TextUtils.isEmpty(AppUtil.getIMIEStatus(AppContext.getContext())) ? "000000000000000" : AppUtil.getIMIEStatus(AppContext.getContext()));
        map.put("devicetype", "4");
        map.put("method", "stockagent.login");
        // secureKey is supplied by the caller and is put before signing, so it is covered by the
        // sign.
        map.put("secureKey", secureKey);
        // v=2.0 has to be in the map before commonParams runs; otherwise the default 1.0 would be
        // added and signed instead.
        map.put("v", "2.0");
        commonParams(map);
        // password is put only after commonParams has signed the map, so it travels with the
        // request but is not part of what SignUtil received. Moving this line above commonParams
        // would change the sign value.
        map.put("password", password);

        return AppContext.getNetWorkInstance().getApiService().login(map);
    }

    public Observable stockQuery(String stockagentstate, String start, String limit) {
        HashMap map = new HashMap();
        // stockagentstate, start and limit arrive as strings and are forwarded untouched; no range
        // or format check happens here.
        map.put("stockagentstate", stockagentstate);
        map.put("method", "stockagent.stock.query");
        map.put("start", start);
        map.put("limit", limit);
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().stockQuery(map);
    }

    public Observable queryPrivacy() {
        HashMap map = new HashMap();
        // Both privacy calls fix devicetype at "3", unlike the "4" sent by the two login calls.
        map.put("devicetype", "3");
        map.put("method", "privacy.agreement.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().queryPrivacy(map);
    }

    public Observable readPrivacy() {
        HashMap map = new HashMap();
        map.put("devicetype", "3");
        map.put("method", "privacy.agreement.save");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().readPrivacy(map);
    }

    public Observable queryAgentTips() {
        // queryAgentTips and queryAgentTips2 build identical maps and use the same service method,
        // queryMainTips. They differ only in the declared return type: a raw Observable here,
        // Observable<MainTipsModel> below.
        HashMap map = new HashMap();
        map.put("method", "stockagent.query.info.tip");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().queryMainTips(map);
    }

    public Observable<RopStatusResult> readChargeDesc() {
        // Only the method name and common entries are sent; the response is typed as
        // RopStatusResult.
        HashMap map = new HashMap();
        map.put("method", "stockagent.view.rechargeInstructions");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().readChargeDesc(map);
    }

    public Observable<CcbInfoModel> queryCcbInfo() {
        // Parameterless apart from the common entries; the result is typed as CcbInfoModel.
        HashMap map = new HashMap();
        map.put("method", "stockagent.query.payInfo");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().queryCcbInfo(map);
    }

    public Observable<MainTipsModel> queryAgentTips2() {
        HashMap map = new HashMap();
        map.put("method", "stockagent.query.info.tip");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().queryMainTips(map);
    }

    public Observable<WalletNewModel> queryWallet() {
        // Sent with method wallet.query and typed WalletNewModel, which differs from walletQuery
        // and walletQuery2, both of which use account.detail.query.
        HashMap map = new HashMap();
        map.put("method", "wallet.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().queryWallet(map);
    }

    public Observable stockDetail(String stockcode, String stockagentcode) {
        HashMap map = new HashMap();
        // stockcode and stockagentcode are both required together here and in updateBefore and
        // queryCarrierCmy, which send the same pair.
        map.put("stockcode", stockcode);
        map.put("stockagentcode", stockagentcode);
        map.put("method", "stockagent.stock.detailquery");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().stockDetail(map);
    }

    public Observable orderQuery(HashMap params) {
        // The caller's entries are copied into a new map, so method, common entries and sign are
        // never written back into params. A method key in params is overwritten by the fixed one
        // below, while a v in params survives commonParams.
        HashMap map = new HashMap();
        map.putAll(params);
        map.put("method", "stockagent.order.list.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().orderQuery(map);
    }

    public Observable circleQuery(String start, String limit) {
        HashMap map = new HashMap();
        // start and limit are passed as strings exactly as the caller formatted them; the service
        // method called is cicleQuery.
        map.put("start", start);
        map.put("limit", limit);
        map.put("method", "stockagent.driver.freiendquery");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().cicleQuery(map);
    }

    public Observable driverGroupList() {
        HashMap map = new HashMap();
        // grouptype is fixed at "1" for listing, deleting and creating groups in this block.
        map.put("grouptype", "1");
        map.put("method", "query.group.list");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().driverGroupList(map);
    }

    public Observable deleteDriverGroup(int id) {
        HashMap map = new HashMap();
        // The int id becomes its decimal string, for example 42 becomes "42".
        map.put("id", id + "");
        map.put("grouptype", "1");
        map.put("method", "delete.group.by.id");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().deleteDriverGroup(map);
    }

    public Observable createDriverGroup(String groupname, String usercodes) {
        HashMap map = new HashMap();
        // usercodes is sent as one string, with no splitting or validation here.
        map.put("usercodes", usercodes);
        map.put("groupname", groupname);
        map.put("grouptype", "1");
        map.put("method", "create.group");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().createDriverGroup(map);
    }

    public Observable deleteDriver(String usercode) {
        HashMap map = new HashMap();
        // Removes by usercode with the freiend.delete method, distinct from driverDelete below,
        // which uses stockagent.agent.delete.
        map.put("usercode", usercode);
        map.put("method", "stockagent.driver.freiend.delete");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().deleteDriver(map);
    }

    public Observable queryDriverByKeyWord(String keyword) {
        HashMap map = new HashMap();
        map.put("keyword", keyword);
        map.put("method", "stockagent.driver.querybykeyword");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().queryDriverByKeyWord(map);
    }

    public Observable driverDetail(String usercode) {
        HashMap map = new HashMap();
        // A single usercode selects the driver; the same key is used by deleteDriver,
        // driverDelete, driverAdd and driverInvite.
        map.put("usercode", usercode);
        map.put("method", "stockagent.driver.detailquery");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().driverDetail(map);
    }

    public Observable driverList() {

        // Only the method name and common entries are sent, so the list is scoped by the session
        // alone when one is present.
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "stockagent.agent.driverlist");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().driverList(map);
    }

    public Observable driverDelete(String usercode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("usercode", usercode);
        map.put("method", "stockagent.agent.delete");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().driverDelete(map);
    }

    public Observable driverSearch(String keyword) {
        HashMap<String, String> map = new HashMap<>();
        // keyword is sent verbatim; the method name suggests matching by mobile or name, but any
        // matching happens on the server.
        map.put("keyword", keyword);
        map.put("method", "stockagent.query.bymobileorname");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().driverSearch(map);
    }

    public Observable driverAdd(String usercode) {
        HashMap<String, String> map = new HashMap<>();
        // Adds by usercode; driverDelete and driverAdd differ only in method name and service
        // call.
        map.put("usercode", usercode);
        map.put("method", "stockagent.agent.insert");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().driverAdd(map);
    }

    public Observable staticsList(String companycode, long startTime, long endTime) {
        HashMap map = new HashMap();
        map.put("companycode", companycode);
        // startTime and endTime are longs turned into decimal strings, for example 1000L becomes
        // "1000". No unit conversion or ordering check is done, so an end before the start is sent
        // as given.
        map.put("begindate", startTime + "");
        map.put("enddate", endTime + "");
        map.put("method", "stockagent.company.statics.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().staticsList(map);
    }

    public Observable staticsCompanyQuery() {
        HashMap map = new HashMap();
        // Takes no arguments; only the method and common entries are sent.
        map.put("method", "stockagent.company.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().staticsCompanyQuery(map);
    }

    public Observable staticsLineList(String loadCode,String unloadCode, long startTime, long endTime) {
        HashMap map = new HashMap();
        // loadCode and unloadCode are sent under lower-case keys loadcode and unloadcode, with the
        // same begindate and enddate conversion as staticsList.
        map.put("loadcode", loadCode);
        map.put("unloadcode", unloadCode);
        map.put("begindate", startTime + "");
        map.put("enddate", endTime + "");
        map.put("method", "stockagent.company.line.statics.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().staticsLineList(map);
    }

    public Observable staticsLineListDetail(int start, int limit,String dateformat,String loadcode,String unloadcode) {
        HashMap map = new HashMap();
        map.put("dateformat", dateformat);
        map.put("loadcode", loadcode);
        map.put("unloadcode", unloadcode);
        // start and limit ints are converted to strings, for example 0 and 20 become "0" and "20".
        // dateformat is forwarded as a plain string.
        map.put("start", start + "");
        map.put("limit", limit + "");
        map.put("method", "stockagent.company.line.list.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().staticsLineListDetail(map);
    }

    public Observable exportInfo(HashMap params) {
        HashMap map = new HashMap();
        // Same copy-then-override pattern as orderQuery: the caller's params are copied and only
        // method is forced.
        map.putAll(params);
        map.put("method", "stockagent.company.line.statics.email");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().exportInfo(map);
    }

    public Observable exportHistory(int start, int limit) {
        HashMap map = new HashMap();
        // start and limit ints are sent as decimal strings, the same paging pair used by
        // staticsLineListDetail.
        map.put("start", start + "");
        map.put("limit", limit + "");
        map.put("method", "stockagent.agentinfo.export.history");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().exportHistory(map);
    }

    public Observable ruleList() {
        HashMap<String, String> map = new HashMap<>();
        // Only the method and common entries are sent.
        map.put("method", "stockagent.order.rule.query");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().ruleList(map);
    }

    public Observable ruleDelete(String codes) {
        HashMap<String, String> map = new HashMap<>();
        // The codes argument goes under rulecodes as one string, so deleting several rules relies
        // on the caller's own joined format.
        map.put("rulecodes", codes);
        map.put("method", "stockagent.order.rule.delete");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().ruleDelete(map);
    }

    public Observable ruleCreate(HashMap params) {
        HashMap map = new HashMap();
        // ruleCreate and ruleUpdate build identical maps from the caller's params and differ only
        // in method name and service call.
        map.putAll(params);
        map.put("method", "stockagent.order.rule.create");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().ruleCreate(map);
    }

    public Observable ruleUpdate(HashMap params) {
        HashMap map = new HashMap();
        map.putAll(params);
        map.put("method", "stockagent.order.rule.update");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().ruleUpdate(map);
    }

    public Observable ruleMoling() {
        HashMap map = new HashMap();
        // No arguments beyond the common entries.
        map.put("method", "stockagent.order.presiousrule.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().ruleMoling(map);
    }

    public Observable infomationQuery(HashMap params) {
        HashMap map = new HashMap();
        // Copies the caller's filter entries and forces the method, so params is left unchanged.
        map.putAll(params);
        map.put("method", "stockagent.agentinfo.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().infomationQuery(map);
    }

    public Observable memberList() {
        HashMap<String, String> map = new HashMap<>();
        // Only the method and common entries are sent.
        map.put("method", "stockagent.member.query");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().memberList(map);
    }

    public Observable memberAdd(String membername, String membermobile) {
        HashMap<String, String> map = new HashMap<>();
        // Name and mobile are forwarded as given; no format check is done on membermobile here.
        map.put("membername", membername);
        map.put("membermobile", membermobile);
        map.put("method", "stockagent.member.create");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().memberAdd(map);
    }

    public Observable memberDelete(String agentmembercode) {
        HashMap<String, String> map = new HashMap<>();
        // A single agentmembercode selects the member to remove.
        map.put("agentmembercode", agentmembercode);
        map.put("method", "stockagent.member.delete");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().memberDelete(map);
    }

    public Observable checkIC(String idcode) {
        HashMap<String, String> map = new HashMap<>();
        // The lower-case parameter idcode is sent under the camel-case key idCode.
        map.put("idCode", idcode);
        map.put("method", "stockagent.agent.id.check");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().checkIC(map);
    }

    public Observable phoneCode(String mobile) {
        HashMap<String, String> map = new HashMap<>();
        // The mobile given here is the number the SMS is sent to; changePhone then sends that
        // mobile together with the received code.
        map.put("mobile", mobile);
        map.put("method", "stockagent.agent.sms");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().phoneCode(map);
    }

    public Observable changePhone(String mobile, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The verification code is sent under authCode, the same key contractCheckSms uses.
        map.put("authCode", code);
        map.put("method", "stockagent.agent.change.mobile");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().changePhone(map);
    }

    public Observable changePassword(String oldpassword, String newpassword, String securekey) {
        HashMap<String, String> map = new HashMap<>();
        // Unlike login and checkPassword, both old and new passwords are put before commonParams,
        // so they are part of the signed set. secureKey and v=2.0 are also set first, so the
        // version is not defaulted.
        map.put("oldpassword", oldpassword);
        map.put("newpassword", newpassword);
        map.put("method", "stockagent.updatepassword");
        map.put("secureKey",securekey);
        map.put("v","2.0");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().changePassword(map);
    }

    public Observable walletQuery() {
        HashMap map = new HashMap();
        // walletQuery and walletQuery2 send the same method account.detail.query; they call
        // different service methods, and only the second declares a WalletModel result.
        map.put("method", "account.detail.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().walletQuery(map);
    }

    public Observable<WalletModel> walletQuery2() {
        HashMap map = new HashMap();
        map.put("method", "account.detail.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().walletQuery2(map);
    }

    public Observable<CcbWalletStateModel> ccbWalletState() {
        HashMap map = new HashMap();
        // Only the method and common entries are sent; the result is typed CcbWalletStateModel.
        map.put("method", "account.agent.wallet.info.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().ccbWalletState(map);
    }

    public Observable walletQueryList(boolean isToady, int pageNo, int pageSize, String time) {
        HashMap map = new HashMap();
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        // isToady chooses the key for time: true sends it as tradetimeday, false as tradetime, so
        // only one of the two is ever present. For example pageNo 1 and pageSize 20 become "1" and
        // "20", and querytype is always "1".
        map.put(isToady ? "tradetimeday" : "tradetime", time);
        map.put("querytype", "1");
        map.put("method", "account.moneychange.querylist");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().walletQueryList(map);
    }

    public Observable walletQueryListDetail(String tradeid, String querydate) {
        HashMap<String, String> map = new HashMap<>();
        // tradeid and querydate are both forwarded as strings to select one entry.
        map.put("querydate", querydate);
        map.put("tradeid", tradeid);
        map.put("method", "account.moneychange.detail.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().walletQueryListDetail(map);
    }

    public Observable receivablesList(int querytype, String querydate, int pagenum) {
        HashMap map = new HashMap();
        // Sends pagenum with no page size, whereas receivablesListDetail below sends pagenum and
        // pagesize. querytype is converted from int, for example 2 becomes "2".
        map.put("querytype", querytype + "");
        map.put("querydate", querydate);
        map.put("pagenum", pagenum + "");
        map.put("method", "laterpay.detail.list");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().receivablesList(map);
    }

    public Observable receivablesListDetail(int querytype, int pagenum, int pagesize, String querydate) {
        HashMap map = new HashMap();
        // All three int parameters become decimal strings; querydate is forwarded as given.
        map.put("querytype", querytype + "");
        map.put("pagenum", pagenum + "");
        map.put("pagesize", pagesize + "");
        map.put("querydate", querydate);
        map.put("method", "laterpay.query.order.detail");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().receivablesListDetail(map);
    }

    public Observable orderDetail(String ordernumber) {
        HashMap<String, String> map = new HashMap<>();
        // One ordernumber selects the order.
        map.put("ordernumber", ordernumber);
        map.put("method", "stockagent.order.detail.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().orderDetail(map);
    }

    public Observable contract(String contractNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("contractNum", contractNum);
        // clientType and isHidden are both fixed at "0", so only contractNum varies between calls.
        map.put("clientType", "0");
        map.put("isHidden", "0");
        map.put("method", "contract.offfind");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().contract(map);
    }

    public Observable contractGetSms() {
        HashMap<String, String> map = new HashMap<>();
        // No arguments; the code goes to whatever destination the server picks for the session,
        // and contractCheckSms below checks it.
        map.put("method", "stockagent.authcode.contract.sms");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().contractGetSms(map);
    }

    public Observable contractCheckSms(String code) {
        HashMap<String, String> map = new HashMap<>();
        // The code the user received is sent under authCode.
        map.put("authCode", code);
        map.put("method", "stockagent.authcode.contract.checksms");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().contractCheckSms(map);
    }

    public Observable bankListQuery() {
        HashMap<String, String> map = new HashMap<>();
        // Only the method and common entries are sent.
        map.put("method", "bankcard.bound.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().bankListQuery(map);
    }

    public Observable removeBank(String cardNum) {
        HashMap<String, String> map = new HashMap<>();
        // The card to unbind is identified by cardNum, the same key addBankCheck and bindBank use.
        map.put("cardNum", cardNum);
        map.put("method", "bankcard.remove");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().removeBank(map);
    }

    public Observable checkPassword(String pwd,String securekey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "account.password.check");
        map.put("secureKey",securekey);
        // v=2.0 and secureKey are set before signing and so are signed.
        map.put("v","2.0");
        commonParams(map);
        // The password is added after commonParams, so it is sent but not part of the signed set,
        // the same as in login and payAlias.
        map.put("password", pwd);
        return AppContext.getNetWorkInstance().getApiService().checkPassword(map);
    }

    public Observable changePayPassword(String oldPwd, String pwd, String securekey) {
        HashMap<String, String> map = new HashMap<>();
        // An empty or null oldPwd selects the reset path, any other value the modify path; the
        // choice sets the method name, the password keys and the service call.
        boolean flag = TextUtils.isEmpty(oldPwd);
        map.put("method", flag ? "account.password.reset" : "account.password.modify");
        map.put("secureKey",securekey);
        map.put("v","2.0");
        // Signing happens before either branch adds its password entries, so password, newPassword
        // and oldPassword are all sent unsigned.
        commonParams(map);
        // For example oldPwd "" with pwd "X" gives account.password.reset with password=X through
        // setPayPassword, while oldPwd "A" gives account.password.modify with oldPassword=A and
        // newPassword=X through modifyPayPassword.
        if (flag) {
            map.put("password", pwd);
            return AppContext.getNetWorkInstance().getApiService().setPayPassword(map);
        } else {
            map.put("newPassword", pwd);
            map.put("oldPassword", oldPwd);
            return AppContext.getNetWorkInstance().getApiService().modifyPayPassword(map);
        }
    }

    public Observable payAlias(String pwd,String securekey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "account.passwordalias.query");
        map.put("v","2.0");
        map.put("secureKey",securekey);
        commonParams(map);
        // The password goes in after signing; createWithdraw sends a passwordalias value under a
        // lower-case key.
        map.put("password", pwd);

        return AppContext.getNetWorkInstance().getApiService().payAlias(map);
    }

    public Observable bankCard(String bankCard) {
        HashMap<String, String> map = new HashMap<>();
        // The card number is sent under bankCardNumber, unlike the cardNum key used by the bank
        // binding calls.
        map.put("bankCardNumber", bankCard);
        map.put("method", "transfer.bankcard.check");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().bankCard(map);
    }

    public Observable checkAccount(HashMap params) {
        HashMap<String, String> map = new HashMap<>();
        // The caller's params are copied and the method forced, so params is left untouched.
        map.putAll(params);
        map.put("method", "transfer.check.account");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().checkAccount(map);
    }

    public Observable transferBank(HashMap params) {
        HashMap map = new HashMap();
        // transferBank, queryTransferInfo, transferConract and transferConractSign all follow the
        // same copy, set method and sign pattern and differ only in method name and service call.
        map.putAll(params);
        map.put("method", "transfer.bankcard");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().transferBank(map);
    }

    public Observable queryTransferInfo(HashMap params) {
        HashMap map = new HashMap();
        map.putAll(params);
        map.put("method", "transfer.handingcode.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().queryTransferInfo(map);
    }

    public Observable transferSMS(boolean isV2) {
        HashMap map = new HashMap();
        // The phone number is read from the current model's agentmobile rather than taken as an
        // argument, so the model must be set before this is called.
        map.put("phoneNum", AppContext.getContext().getModel().getAgentmobile());
        map.put("method", "transfer.send.sms");
        // With isV2 true, v is 2.0 and signed as such; with false no v is set here and
        // commonParams adds 1.0.
        if (isV2)
            map.put("v", "2.0");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().transferSMS(map);
    }

    public Observable transferConract(HashMap params) {
        HashMap map = new HashMap();
        map.putAll(params);
        map.put("method", "transfer.bankcard.contract.query");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().transferConract(map);
    }

    public Observable transferConractSign(HashMap params) {
        HashMap map = new HashMap();
        map.putAll(params);
        map.put("method", "transfer.bankcard.contract.sign");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().transferConractSign(map);
    }

    public Observable transferHis() {
        HashMap map = new HashMap();
        // Takes no arguments; only the method and common entries are sent.
        map.put("method", "transfer.bankcard.his");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().transferHis(map);
    }

    public Observable transferHisDelete(String codes) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "transfer.bankcard.his.delete");
        // The codes string goes under bankCards as one value.
        map.put("bankCards", codes);
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().transferHisDelete(map);
    }

    public Observable transferHisAddCheck(HashMap params) {
        HashMap<String, String> map = new HashMap<>();
        // Copies the caller's params before adding method and common entries, the same as
        // transferHisAdd below.
        map.putAll(params);
        map.put("method", "transfer.add.bank.check");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().transferHisAddCheck(map);
    }

    public Observable transferHisAdd(HashMap params) {
        HashMap map = new HashMap();
        map.putAll(params);
        map.put("method", "transfer.add.bank");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().transferHisAdd(map);
    }

    public Observable addBankCheck(String cardNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cardNum", cardNum);
        // The ID number and real name come from the current model, so it must be non-null; only
        // the card number comes from the caller.
        map.put("cardidNum", AppContext.getContext().getModel().getIdcode());
        map.put("realName", AppContext.getContext().getModel().getAgentname());
        map.put("method", "bankcard.check.match");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().addBankCheck(map);

    }

    public Observable addBankSms() {
        HashMap<String, String> map = new HashMap<>();
        // Sends no card or phone; only the method and common entries go out.
        map.put("method", "bankcard.sms.send");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().addBankSms(map);
    }

    public Observable bindBank(String cardNum, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cardNum", cardNum);
        // The SMS code goes under testNum, the key loginSms also uses.
        map.put("testNum", code);
        map.put("method", "bankcard.bind");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().bindBank(map);
    }

    public Observable<RopStatusResult> bindBankV2(String realName, String idCardNum, String cardNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("realName", realName);
        map.put("idCardNum", idCardNum);
        map.put("cardNum", cardNum);
        // It shares the method name bankcard.bind with bindBank. v=2.0, set before signing, sets
        // it apart, and it sends real name and ID number from its arguments instead of an SMS
        // code.
        map.put("v", "2.0");
        map.put("method", "bankcard.bind");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().bindBankV2(map);
    }

    public Observable createWithdraw(String cardnum, String money, String passwordAlias) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cardNum", cardnum);
        // money is sent as the exact string given, with no parsing or scaling. Every entry here,
        // including passwordalias, is put before commonParams and so is signed.
        map.put("money", money);
        map.put("passwordalias", passwordAlias);
        map.put("method", "trade.withdraw.create");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().createWithdraw(map);
    }

    public Observable getWithdraw() {
        HashMap map = new HashMap();
        // Only the method and common entries are sent.
        map.put("method", "account.agent.withdeawmoney.query");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().getWithdraw(map);
    }

    public Observable withdrawHistory(int pageNo, int pageSize) {
        HashMap map = new HashMap();
        // pageNo and pageSize ints become decimal strings, the same paging keys as
        // walletQueryList.
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        map.put("method", "trade.withdrea.query.list");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().withdrawHistory(map);
    }

    public Observable stockClose(String stockagentcode) {
        HashMap map = new HashMap();
        // Only stockagentcode is sent, unlike stockDetail and updateBefore, which send stockcode
        // as well.
        map.put("stockagentcode", stockagentcode);
        map.put("method", "stockagent.stock.updatestate");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().stockClose(map);

    }

    public Observable updateBefore(String stockcode, String stockagentcode) {
        HashMap map = new HashMap();
        // Sends the same stockcode and stockagentcode pair as stockDetail under a different method
        // name.
        map.put("stockcode", stockcode);
        map.put("stockagentcode", stockagentcode);
        map.put("method", "stockagent.stock.updatebeforevalidate");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().updateBefore(map);

    }

    public Observable calculatePrice(String stockcode, int agentmode, long money) {
        HashMap map = new HashMap();
        map.put("stockcode", stockcode);
        // agentmode and money become decimal strings, for example 2 and 15000L give "2" and
        // "15000"; no unit scaling is applied to money here.
        map.put("agentmode", agentmode + "");
        map.put("money", money + "");
        map.put("method", "stockagent.stock.agentcalculate");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().calculatePrice(map);
    }

    public Observable queryServiceFee() {
        HashMap map = new HashMap();
        // No arguments; the service method called is calculateServiceFee.
        map.put("method", "stockagent.systemgloab.tax.query");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().calculateServiceFee(map);
    }

    public Observable pushStock(HashMap params) {
        HashMap map = new HashMap();
        // The caller's stock fields are copied and the method forced, so the caller's map is left
        // unchanged.
        map.putAll(params);
        map.put("method", "stockagent.stock.update");
        commonParams(map);

        return AppContext.getNetWorkInstance().getApiService().pushStock(map);
    }

    public Observable driverInvite(String usercode, String invitememo) {
        HashMap<String, String> map = new HashMap<>();
        // invitememo is forwarded as given next to the usercode.
        map.put("invitememo", invitememo);
        map.put("usercode", usercode);
        map.put("method", "stockagent.driver.invite");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().driverInvite(map);
    }

    public Observable queryGroupMembers(String id) {
        HashMap<String, String> map = new HashMap<>();
        // Here the group id is a String, whereas deleteDriverGroup takes an int and converts it.
        map.put("id", id);
        map.put("method", "query.mebs.in.group");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().queryGroupMembers(map);
    }

    public Observable changeGroupName(String id, String name, String type) {
        HashMap<String, String> map = new HashMap<>();
        // grouptype comes from the caller here, while the list, create and delete calls above fix
        // it at "1".
        map.put("grouptype", type);
        map.put("groupname", name);
        map.put("id", id);
        map.put("method", "update.group.name");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().changeGroupName(map);
    }

    public Observable removeGroupMember(String id, String usercodes) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // usercodes is one string, the same key createDriverGroup and addGroupMember use.
        map.put("usercodes", usercodes);
        map.put("method", "remove.meb.from.group");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().removeGroupMember(map);
    }

    public Observable addGroupMember(String id, String usercodes) {
        HashMap<String, String> map = new HashMap<>();
        // Adds the usercodes to the group with the given id; it mirrors removeGroupMember apart
        // from the method name.
        map.put("usercodes", usercodes);
        map.put("id", id);
        map.put("method", "add.meb.to.group");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().addGroupMember(map);
    }

    public Observable getContractBefore(HashMap params, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.putAll(params);
        // type is put after the caller's entries, so it replaces any contacttype already present
        // in params.
        map.put("contacttype", type);
        map.put("method", "stockagent.contract.detailquerybefore");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().getContractBefore(map);
    }

    public Observable stockShare(HashMap params) {
        HashMap<String, String> map = new HashMap<>();
        // The caller's params are copied and only the method is forced.
        map.putAll(params);
        map.put("method", "stockagent.agent.share");

        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().stockShare(map);
    }

    // 获取忘记密码的验证码
    public Observable forgetPasswordCode(String account, String ticket, String randStr) {
        HashMap<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("method", "account.sms.forget.password");
        map.put("ticket", ticket);
        map.put("randStr", randStr);
        // v is 2.6 here, set before signing, while judgeCode and resetPassword below use 2.3.
        map.put("v", "2.6");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().forgetPasswordCode(map);
    }

    // 判断验证码是否正确
    public Observable judgeCode(String account, String smsnumber) {
        HashMap<String, String> map = new HashMap<>();
        // The SMS code is sent under the key password.
        map.put("password", smsnumber);
        map.put("account", account);
        map.put("method", "account.sms.check.forget.password");
        map.put("v", "2.3");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().judgeCode(map);
    }

    // 重置密码
    public Observable resetPassword(String account, String newpass, String smsnumber, String secureKey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("account", account);
        // newpass, smsnumber and secureKey all go in before commonParams, so unlike login the new
        // password is part of the signed set. It shares account.password.reset with the reset
        // branch of changePayPassword but sends v=2.3 and different keys.
        map.put("newpass", newpass);
        map.put("smsnumber", smsnumber);
        map.put("secureKey", secureKey);
        map.put("method", "account.password.reset");
        map.put("v", "2.3");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().resetPassword(map);
    }

    // 信息部  退订接口
    public Observable infomaionRefun(String preordercode, String memo) {
        HashMap<String, String> map = new HashMap<>();
        // preordercode and memo are forwarded as given; the service method called is
        // infomationRefun.
        map.put("preordercode", preordercode);
        map.put("memo", memo);
        map.put("method", "stockagent.agentinfo.refund");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().infomationRefun(map);
    }

    // 查询车辆
    public Observable<SearchCaptianResult> searchByMoblie(String mobile) {
        HashMap<String, String> map = new HashMap<>();
        // A single mobile value is the whole query; its result is typed SearchCaptianResult.
        map.put("mobile", mobile);
        map.put("method", "driverCaptain.captainVehicle.query.mobile");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().searchByMobile(map);
    }

    // 获取车队长列表
    public Observable<SearchCaptainActivity.CaptainResultList> queryCaptain() {
        HashMap<String, String> map = new HashMap<>();
        // Only the method and common entries are sent.
        map.put("method", "driverCaptain.agent.rel.list");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().queryCaptain(map);
    }

    // 订单列表
    public Observable<OrderFrg.OrderListResult> queryOrderList(int pageType, int pageNum, int pageSize) {

        HashMap<String, String> map = new HashMap<>();
        map.put("method", "stockagent.agent.order.list");
        // The pageType value is sent as orderStatus, and the int paging values become strings, for
        // example 1 and 10 become "1" and "10".
        map.put("orderStatus", pageType + "");
        map.put("pageNo", pageNum + "");
        map.put("pageSize", pageSize + "");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().queryOrderList(map);
    }

    // 通过id确定 买/卖车人信息
    public Observable<CallDriverDetailModel> queryCallDriverDetail(String enrollNumberId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "stockagent.agent.enrollNumber.detail");
        // One enrollNumberId selects the record.
        map.put("enrollNumberId", enrollNumberId);
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().queryCallDriverDetail(map);
    }

    // 通过订单编号查询 订单状态
    public Observable<CallCarDetailModel> queryOrderStatus(String orderSnKey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "stockagent.agent.demand.detail");
        map.put("orderSnKey", orderSnKey);
        // pageNum and pageSize are both fixed at "0". agentDemandDetail uses the same method name
        // but passes them from its caller, along with a demandId.
        map.put("pageNum", "0");
        map.put("pageSize", "0");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().queryOrderStatus(map);
    }

    // 获取品类排行,找车列表
    public Observable<GoodsCountModel> queryGoodsCount() {
        HashMap<String, String> map = new HashMap<>();
        // Only the method and common entries are sent.
        map.put("method", "stockagent.agent.statis");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().queryGoodsCount(map);
    }

    // 发布找车
    public Observable<CallCarResultModel> pubCallCar(String vgoodscode, String vehicleNum, String deadlineLoadDate,
                                                     String contactName, String contactMobile) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "stockagent.agent.publish.demand");
        // vgoodscode is sent under orderSnKey, the key queryOrderStatus and agentEnrollNumberList
        // also use.
        map.put("orderSnKey", vgoodscode);
        map.put("vehicleNum", vehicleNum);
        // deadlineLoadDate is forwarded as the caller formatted it, with no parsing here.
        map.put("deadlineLoadDate", deadlineLoadDate);
        map.put("contactName", contactName);
        map.put("contactMobile", contactMobile);
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().pubCallCar(map);
    }

    // 查询 提现/充值配置参数
    public Observable<CcbParamsModel> queryCcbParams(String transTypeEq) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "stockagent.sdkinfo.query");
        map.put("orderSnKey", transTypeEq);
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().queryCcbParams(map);
    }

    // 发起提现
    public Observable<CcbParamsModel> queryCcbWithDrawParams(HashMap<String, String> params) {
        HashMap<String, String> map = new HashMap<>();
        // method is put before putAll here, so a method entry in params would replace it. The
        // request then goes through the same queryCcbParams service method and CcbParamsModel type
        // as queryCcbParams.
        map.put("method", "stockagent.money.transfer");
        map.putAll(params);
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().queryCcbParams(map);
    }

    // 车队长 删除操作
    public Observable<SearchCaptainActivity.ResultBean> delCaptain(String captainCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "driverCaptain.agent.rel.delete");
        // captainCode is sent under the plural key captainCodes; addCaptain uses the same key and
        // differs only in method name and service call.
        map.put("captainCodes", captainCode);
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().delCaptain(map);
    }

    // 车队长 添加操作
    public Observable<SearchCaptainActivity.ResultBean> addCaptain(String captainCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "driverCaptain.agent.rel.add");
        map.put("captainCodes", captainCode);
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().addCaptain(map);
    }

    // 查询客服列表
    public Observable<KeFuBean> queryKeFu() {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "custom.service.url.config.query");
        // clientType "1" and roleType "3" are fixed, so this call takes no arguments.
        map.put("clientType", "1");
        map.put("roleType", "3");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().queryKeFu(map);
    }

    public Observable<CarrierBean> queryCarrierCmy(String stockcode, String stockagentcode) {
        HashMap<String, String> map = new HashMap<>();
        // Sends the same stockcode and stockagentcode pair as stockDetail.
        map.put("method", "stockagent.stocktaxcompany.listquery");
        map.put("stockcode", stockcode);
        map.put("stockagentcode", stockagentcode);
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().queryCarrierCmy(map);
    }

    public Observable agentDemandDetail(String vgoodscode, String keepCarId, String pageNo, String pageSize) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderSnKey", vgoodscode);
        map.put("method", "stockagent.agent.demand.detail");
        // keepCarId goes under demandId and pageNo under pageNum. All four values are strings
        // forwarded untouched.
        map.put("demandId", keepCarId);
        map.put("pageNum", pageNo);
        map.put("pageSize", pageSize);
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().agentDemandDetail(map);
    }

    // 货代找车报名列表
    public Observable agentEnrollNumberList(String orderSnKey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderSnKey", orderSnKey);
        map.put("pageNo", "1");
        // Always asks for page 1 with pageSize Integer.MAX_VALUE, sent as "2147483647", so the
        // whole list is requested in one response with no client-side paging.
        map.put("pageSize", "" + Integer.MAX_VALUE);
        map.put("method", "stockagent.agent.enrollnumber.list");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().agentEnrollNumberList(map);
    }

    // 找车详情,拨打电话,调用接口
    public Observable agentDemandOperate(int demandId, int status) {
        HashMap<String, String> map = new HashMap<>();
        // demandId and status ints become decimal strings, for example 7 and 1 give "7" and "1".
        map.put("demandId", demandId + "");
        map.put("status", status + "");
        map.put("method", "stockagent.agent.demand.operate");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().agentDemandOperate(map);
    }

    // 找车报名列表,拨打电话,调用接口
    public Observable agentEnrollNumberOperate(String enrollNumberId) {
        HashMap<String, String> map = new HashMap<>();
        // Only the enrollNumberId is sent with the method.
        map.put("enrollNumberId", enrollNumberId);
        map.put("method", "stockagent.agent.enrollNumber.operate");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().agentDemandOperate(map);
    }

    // 首页订单提示
    public Observable<MainActivity.ResultBean> queryOrderTip() {
        HashMap<String, String> map = new HashMap<>();
        // Only the method and common entries are sent.
        map.put("method", "stockagent.query.order.tip");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().queryOrderTip(map);
    }

    // 订单提醒 点击去处理
    public Observable<PayFailInfoBean> queryPayFailInfo() {
        HashMap<String, String> map = new HashMap<>();
        // No arguments; the result is typed PayFailInfoBean.
        map.put("method", "stockagent.query.payFailInfo");
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().queryPayFailInfo(map);
    }

    // 投诉入口
    public Observable<RopStatusResult> complain(String mode, String content, String url) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "stockagent.agent.complain");
        // mode goes under type and content under commentContent. url is forwarded as given.
        map.put("type", mode);
        map.put("commentContent", content);
        map.put("url", url);
        commonParams(map);
        return AppContext.getNetWorkInstance().getApiService().complain(map);
    }

    // 上传图片
    public Observable<ImageResult> uploadImage(File file) {

        HashMap<String, String> params = new HashMap<>();
        // This map holds only the common entries and the sign, with no method key, so the file
        // content is not part of what SignUtil receives.
        commonParams(params);

        // The file is wrapped with media type image/jpg whatever its actual format. okhttp reads
        // the file when the request body is written, not at this point.
        RequestBody fileData = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The form field is named "file" and the part's filename is the file's own name.
        MultipartBody.Part fileBody =
                MultipartBody.Part.createFormData("file", file.getName(), fileData);

        // A new NetworkManager aimed at BuildConfig.UPLOAD_URL is built for each upload instead of
        // the shared instance, so uploads go to that address while every other call here uses
        // AppContext.getNetWorkInstance().
        return new NetworkManager(AppContext.getContext(), BuildConfig.UPLOAD_URL).getApiService().upLoadImage(params, fileBody);

    }

}
