/*
 * Declares the app's Retrofit endpoints. Every form method posts its params map as URL-encoded
 * fields to one of four shared router paths, so methods on the same path differ on the wire only
 * by the fields the caller puts in the map. The one upload method instead posts a multipart file
 * to its own path, with query parameters. Each method returns an RxJava Observable, so no request
 * is sent until it is subscribed. Most methods declare Object and leave parsing to the subscriber,
 * such as CustomObserver, which turns the response back into JSON and checks its code; a few
 * declare model classes.
 */
package com.telrazo.agent.net;

import com.telrazo.agent.MainActivity;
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
import com.telrazo.agent.model.RopResult;
import com.telrazo.agent.model.RopStatusResult;
import com.telrazo.agent.model.SearchCaptianResult;
import com.telrazo.agent.model.WalletModel;
import com.telrazo.agent.model.WalletNewModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Retrofit implements this interface with a proxy. Form fields come only from the HashMap, so a
 * null map, or a null key or value inside it, makes Retrofit fail the request with an
 * IllegalArgumentException rather than send an empty or partial body.
 */
public interface ApiService {
    String FINANCE_TYPE = "sjbFinance/router";
    String TOOL_TYPE = "sjbTool/router";
    /**
     * Used only by the four methods getPubKey, forgetPasswordCode, judgeCode and resetPassword;
     * every other form call goes to the tool, finance or all router.
     */
    String ACCOUNT_TYPE = "sjbAccount/router";
    /**
     * Shared by the privacy calls and the captain calls below.
     */
    String SJB_ALL="sjbAll/router";
    /**
     * Posts to the tool router, not the account router, even though the password and key calls
     * after it use ACCOUNT_TYPE. The path is chosen per method and not by a method's place in this
     * file.
     */
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> login(@FieldMap HashMap<String, String> params);
    /**
     * Declared as Object like most calls, so the caller gets whatever structure the converter
     * produces and must read the fields itself.
     */
    @FormUrlEncoded
    @POST(ApiService.ACCOUNT_TYPE)
    public Observable<Object> getPubKey(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.ACCOUNT_TYPE)
    public Observable<Object> forgetPasswordCode(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.ACCOUNT_TYPE)
    public Observable<Object> judgeCode(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.ACCOUNT_TYPE)
    public Observable<Object> resetPassword(@FieldMap HashMap<String, String> params);
    /**
     * From here through infomationRefun every call posts to TOOL_TYPE and returns Object. Only the
     * method name on the client and the map contents separate them.
     */
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> staticsList(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> changePassword(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> changePhone(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> phoneCode(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> getLoginSms(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> staticsCompanyQuery(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> staticsLineList(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> staticsLineListDetail(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> cicleQuery(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> infomationQuery(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> orderQuery(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> orderDetail(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> infomationRefun(@FieldMap HashMap<String, String> params);
    /**
     * This and receivablesListDetail go to FINANCE_TYPE, although they sit among tool-router
     * calls.
     */
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> receivablesList(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> receivablesListDetail(@FieldMap HashMap<String, String> params);

    /**
     * The run from calculatePrice to stockShare all uses TOOL_TYPE with an untyped result.
     */
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> calculatePrice(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> checkIC(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> addGroupMember(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> updateBefore(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> getContractBefore(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> contractGetSms(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> contractCheckSms(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> calculateServiceFee(@FieldMap HashMap<String, String> params);
    /**
     * ruleCreate, ruleList, ruleMoling, ruleDelete and ruleUpdate share one path and one
     * signature. Calling the wrong one with a valid map still builds the same kind of request, so
     * the method choice matters only for what the caller expects back.
     */
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> ruleCreate(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> ruleList(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> ruleMoling(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> ruleDelete(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> ruleUpdate(@FieldMap HashMap<String, String> params);
    /**
     * Driver and group calls here overlap in name with those further down (driverDelete vs
     * deleteDriver, addGroupMember vs memberAdd). All of them post to the same tool path, so each
     * sends only what its caller puts in the map.
     */
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> driverGroupList(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> queryDriverByKeyWord(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> driverAdd(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> driverDetail(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> changeGroupName(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> driverDelete(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> driverInvite(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> driverList(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> driverSearch(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> memberAdd(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> memberDelete(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> memberList(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> exportInfo(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> exportHistory(@FieldMap HashMap<String, String> params);

    /**
     * The agent, demand and stock calls keep the same tool path and Object result as the block
     * above.
     */
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> agentEnrollNumberList(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> agentDemandDetail(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> agentDemandOperate(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> pushStock(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> stockQuery(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> stockDetail(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> stockClose(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> stockShare(@FieldMap HashMap<String, String> params);

    //*************钱包*****************
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> setPayPassword(@FieldMap HashMap<String, String> params);
    /**
     * Wallet calls from setPayPassword onward use FINANCE_TYPE unless a method names another path.
     */
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> modifyPayPassword(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> checkPassword(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> bindBank(@FieldMap HashMap<String, String> params);
    /**
     * Same path and map type as bindBank; only the declared RopStatusResult differs. The response
     * is converted into that class, so the caller reads typed fields instead of a generic Object.
     */
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<RopStatusResult> bindBankV2(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> payAlias(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> bankListQuery(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> queryTransferInfo(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> transferHis(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> transferBank(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> removeBank(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> withdrawHistory(@FieldMap HashMap<String, String> params);

    /**
     * checkAccount through transferConractSign are untyped finance calls. Transfer contacts and
     * bank cards each have add, check and delete methods that differ only by name.
     */
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> checkAccount(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> contract(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> transferSMS(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> bankCard(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> addBankCheck(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> addBankSms(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> transferHisAdd(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> transferHisAddCheck(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> transferHisDelete(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> transferConract(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> transferConractSign(@FieldMap HashMap<String, String> params);
    /**
     * walletQuery, walletQuery2 and queryWallet post to the same finance path. They differ only in
     * the declared result: Object, WalletModel and WalletNewModel.
     */
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> walletQuery(@FieldMap HashMap<String, String> params);
    /**
     * Typed twin of walletQuery, for callers that want WalletModel fields directly.
     */
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<WalletModel> walletQuery2(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> walletQueryList(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> walletQueryListDetail(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> getWithdraw(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<Object> createWithdraw(@FieldMap HashMap<String, String> params);
    /**
     * The result is typed as CcbWalletStateModel, unlike the untyped finance calls around it.
     */
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<CcbWalletStateModel> ccbWalletState(@FieldMap HashMap<String, String> params);

    /**
     * Starts a group of tool-router calls with typed results: CallCarResultModel here, then
     * CallCarDetailModel and CallDriverDetailModel.
     */
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<CallCarResultModel> pubCallCar(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<CallCarDetailModel> queryOrderStatus(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<CallDriverDetailModel> queryCallDriverDetail(@FieldMap HashMap<String, String> params);

    /**
     * queryCcbInfo and queryCcbParams post to TOOL_TYPE, while ccbWalletState above uses
     * FINANCE_TYPE.
     */
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<CcbInfoModel> queryCcbInfo(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<CcbParamsModel> queryCcbParams(@FieldMap HashMap<String, String> params);

    /**
     * The group-member and driver-group calls from here to deleteDriver go back to untyped Object
     * results on the tool path.
     */
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> queryGroupMembers(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> removeGroupMember(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> deleteDriverGroup(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> createDriverGroup(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<Object> deleteDriver(@FieldMap HashMap<String, String> params);

    /**
     * Result converted into CarrierBean.
     */
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<CarrierBean> queryCarrierCmy(@FieldMap HashMap<String, String> params);

    /**
     * Returns RopStatusResult, the same result type used by bindBankV2, queryPrivacy and
     * readChargeDesc.
     */
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<RopStatusResult> complain(@FieldMap HashMap<String, String> params);

    /**
     * queryPrivacy and readPrivacy share SJB_ALL but declare different result classes:
     * RopStatusResult here and RopResult next.
     */
    @FormUrlEncoded
    @POST(ApiService.SJB_ALL)
    public Observable<RopStatusResult> queryPrivacy(@FieldMap HashMap<String, String> params);
    @FormUrlEncoded
    @POST(ApiService.SJB_ALL)
    public Observable<RopResult> readPrivacy(@FieldMap HashMap<String, String> params);

    /**
     * A tool-path call typed as RopStatusResult.
     */
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<RopStatusResult>  readChargeDesc(@FieldMap HashMap<String, String> params);

    /**获取货源数量*/
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<GoodsCountModel> queryGoodsCount(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @Headers("gateway:api")
    @POST(ApiService.TOOL_TYPE)
    public Observable<PayFailInfoBean> queryPayFailInfo(@FieldMap HashMap<String, String> params);

        /**
         * Typed as MainTipsModel. Apart from its extra indentation, it is declared like the other
         * form posts.
         */
        @FormUrlEncoded
        @POST(ApiService.TOOL_TYPE)
        public Observable<MainTipsModel>  queryMainTips(@FieldMap HashMap<String, String> params);

    //查询共享经纪人
    @FormUrlEncoded
    @POST(ApiService.SJB_ALL)
    public Observable<SearchCaptainActivity.CaptainResultList> queryCaptain(@FieldMap HashMap<String, String> params);
    //通过手机号查找经纪人
    @FormUrlEncoded
    @POST(ApiService.SJB_ALL)
    public Observable<SearchCaptianResult> searchByMobile(@FieldMap HashMap<String, String> params);
    //添加共享经纪人
    @FormUrlEncoded
    @POST(ApiService.SJB_ALL)
    public Observable<SearchCaptainActivity.ResultBean> addCaptain(@FieldMap HashMap<String, String> params);
    //删除共享经纪人
    @FormUrlEncoded
    @POST(ApiService.SJB_ALL)
    public Observable<SearchCaptainActivity.ResultBean> delCaptain(@FieldMap HashMap<String, String> params);
    //客服列表获取
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<KeFuBean> queryKeFu(@FieldMap HashMap<String, String> params);
    //查询订单列表
    @FormUrlEncoded
    @POST(ApiService.TOOL_TYPE)
    public Observable<OrderFrg.OrderListResult> queryOrderList(@FieldMap HashMap<String, String> params);
    /**
     * Carries the same gateway:api header as queryPayFailInfo. Its result type is a nested class
     * of MainActivity, just as queryCaptain and queryOrderList return nested classes of
     * SearchCaptainActivity and OrderFrg, so these signatures depend on those screen classes.
     */
    @FormUrlEncoded
    @Headers("gateway:api")
    @POST(ApiService.TOOL_TYPE)
    public Observable<MainActivity.ResultBean> queryOrderTip(@FieldMap HashMap<String, String> params);

//上传图片
    @Multipart
    @POST(ApiService.UPLOAD_URL)
    Observable<ImageResult> upLoadImage(@QueryMap Map<String, String> token, @Part MultipartBody.Part file);

    /**
     * Path used by upLoadImage above. Declaring it after its use compiles because interface
     * constants are resolved independently of declaration order. upLoadImage is the only multipart
     * call here: the token map is appended as URL query parameters rather than form fields, and
     * the file is sent as the single pre-built MultipartBody.Part, with whatever name and headers
     * the caller gave it.
     */
    String UPLOAD_URL = "common/api/file/upload" ;

    /**
     * Third wallet query on the finance path, typed as WalletNewModel.
     */
    @FormUrlEncoded
    @POST(ApiService.FINANCE_TYPE)
    public Observable<WalletNewModel> queryWallet(@FieldMap HashMap<String, String> params);

}
