/*
 * Keeps page and home-floor configuration records in a local ORM database, split into common
 * entries pushed from the server and per-user entries saved on the device. Common entries are
 * seeded from a bundled JSON asset by init. They are refreshed incrementally by an NJH001 request
 * that carries the newest stored update stamp, and updateCommonPageCfgByCommonParam sends that
 * request when a header parameter reports a different stamp. Common reads skip the normal database
 * when the emergency flag says to read only the emergency database, and they fall back to the
 * emergency database when the normal one yields nothing usable. The newest common and user stamps
 * are kept as yyyyMMddHHmmss strings in a private preferences file. One lazily created instance
 * owns the database handle and the optional callback.
 */
package com.symetor.framework.pageConfig.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.symetor.common.crypt.MbsEditor;
import com.symetor.common.crypt.MbsSharedPreferences;
import com.symetor.common.log.MbsLogManager;
import com.symetor.common.param.CommonParam;
import com.symetor.common.util.JsonUtils;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.database.CcbLiteOrmDBUtils;
import com.symetor.framework.pageConfig.Bean.ComFloorEntity;
import com.symetor.framework.pageConfig.Bean.ComPageEntity;
import com.symetor.framework.pageConfig.Bean.CommonPageCfg;
import com.symetor.framework.pageConfig.Bean.UserFloorEntity;
import com.symetor.framework.pageConfig.Bean.UserPageCfg;
import com.symetor.framework.pageConfig.Bean.UserPageEntity;
import com.symetor.framework.pageConfig.callBack.UploadCallBack;
import com.symetor.framework.sqladdress.database.CcbSqlEmergencyManager;
import com.symetor.framework.sqladdress.database.CcbSqlTableConstants;
import com.symetor.framework.sqladdress.tableBean.PAGE_COMMONDEPLOY;
import com.symetor.framework.sqladdress.utils.SqlEmergencyUtils;
import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.tip.model.FlowModel;
import com.symetor.framework.transaction.pageConfig.MbsNJH001Request;
import com.symetor.framework.transaction.pageConfig.MbsNJH001Response;
import com.symetor.framework.util.CcbContextUtils;
import com.symetor.framework.util.CcbLogger;
import com.symetor.framework.util.CcbUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageCfgUtils {

    /**
     * Database file opened once by the constructor; both the common and the user configuration
     * tables live in it.
     */
    private static final String DB_NAME = "pageCfg.db";
    private static final String PAGECFG_FILE_DIR = "pageCfg/pageCfg.json";
    private static final String KEY_USER_TIMESTAMP = "KEY_USER_TIMESTAMP";
    private static final String KEY_COMMNON_TIMESTAMP = "KEY_COMMNON_TIMESTAMP";

    private static final String TAG = "PageCfgUtils";

    //版本类别：页面
    private static final String TYPE_PAGE = "0";
    //版本类别：首页楼层
    private static final String TYPE_FLOOR = "1";

    /**
     * Created in the constructor and shared by every instance method, so all reads and writes go
     * to the same pageCfg.db.
     */
    private CcbLiteOrmDBUtils ccbLiteOrmDBUtils;
    /**
     * Holds the single instance created on the first getInstance call.
     */
    private static PageCfgUtils instance;

    private static final String SHARE_PREFERENCE_FILE_NAME = "PageCfgSharePreference";

    /**
     * Notified only by setUserPageCfg, after a user row is inserted or updated; while it is null
     * no one is notified.
     */
    private UploadCallBack callBack;
    /**
     * In expression positions this name resolves to this string, which is used as the
     * emergency-flag key and as the TABLENAME matched in header records; in type positions and
     * with .class it resolves to the imported table bean.
     */
    private static final String PAGE_COMMONDEPLOY = "PAGE_COMMONDEPLOY";

    private PageCfgUtils() {
        // Requires the application context from CcbContextUtils to be available before the first
        // getInstance call.
        ccbLiteOrmDBUtils = CcbLiteOrmDBUtils.create(CcbContextUtils.getCcbContext().getApplicationContext(), DB_NAME);
    }

    /**
     * The first call builds the instance and opens the database; later calls return that same
     * object.
     */
    public static PageCfgUtils getInstance() {
        if (instance == null)
            instance = new PageCfgUtils();
        return instance;
    }

    public void setCallBack(UploadCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 初始化数据 - 提交版本
     *
     * @return 初始化结果
     */
    public boolean init() {

        // A missing asset throws a RuntimeException rather than returning false, so the asset must
        // ship with the app.
        InputStream inputStream = CcbUtils.asset_getFile(PAGECFG_FILE_DIR);
        if (inputStream == null)
            throw new RuntimeException(PAGECFG_FILE_DIR + " 不存在");

        //本地副本最新时间
        Date newestDate = null;
        //本地DataBase最新时间
        Date dataBaseNewestDate = null;

        List<CommonPageCfg> commonPageCfgList;
        try {
            String json = CcbUtils.stream_2String(inputStream, null);

            //初始化商务平台副本
            commonPageCfgList = new Gson().fromJson(json, new TypeToken<List<CommonPageCfg>>() {
            }.getType());


            // Keeps the latest UPD_TIMESTAMP among the asset entries, e.g. stamps T2, T5 and T3
            // leave T5. An empty list leaves newestDate null and returns false below, and any
            // unparsable stamp throws ParseException and also ends in false.
            for (CommonPageCfg commonPageCfg : commonPageCfgList) {
                Date tempDate;
                if (newestDate == null) {
                    newestDate = simpleDateFormat.parse(commonPageCfg.UPD_TIMESTAMP);
                } else {
                    tempDate = simpleDateFormat.parse(commonPageCfg.UPD_TIMESTAMP);
                    if (tempDate.after(newestDate)) {
                        newestDate = tempDate;
                    }
                }
            }

            // On first run or after clearCommonCfg the stored stamp is empty; the parse failure
            // lands in this catch and leaves dataBaseNewestDate null, so the asset is loaded.
            try {
                //获取已保存的公共配置最新时间
                String commonLastTimestamp = getCommonLastTimestamp();
                dataBaseNewestDate = simpleDateFormat.parse(commonLastTimestamp);
            } catch (Exception e) {
                MbsLogManager.logE(e.toString());
            }
            if (newestDate == null) {
                MbsLogManager.logE("=== newestDate is null");
                return false;
            }
            MbsLogManager.logD(" == newestDate : " + newestDate);
            // Only a strictly newer asset replaces the table; an equal stamp counts as not newer
            // and returns true without writing. Replacement deletes every common row before
            // inserting, so rows that are absent from the asset are dropped.
            if (dataBaseNewestDate != null) {
                MbsLogManager.logD(" == dataBaseNewestDate : " + dataBaseNewestDate);
                if (newestDate.after(dataBaseNewestDate)) {
                    MbsLogManager.logD("=== json date is newer then db date.删除本地数据库并且插入本地副本的数据");
                    ccbLiteOrmDBUtils.deleteAll(CommonPageCfg.class);
                    ccbLiteOrmDBUtils.insertAll(commonPageCfgList);
                } else {
                    MbsLogManager.logD("=== json date is older then db date. do NOTthing!");
                    return true;
                }
            } else {
                MbsLogManager.logD("=== dataBaseNewestDate is null, 删除本地数据库并且插入本地副本的数据");
                ccbLiteOrmDBUtils.deleteAll(CommonPageCfg.class);
                ccbLiteOrmDBUtils.insertAll(commonPageCfgList);
            }
            // Saves the asset's newest stamp, which updateCommonPageCfg later sends as TIMESTAMP
            // so the server only returns newer entries.
            setCommonLastTimestamp(simpleDateFormat.format(newestDate));

            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException while reading the asset or a ParseException on one of
        // its stamps.
        return false;
    }

    //获取首页信息通过id，不需要跟包管理。
    public CommonPageCfg getCommonFloorCfgById(String pageId) {
        // Returns null, not an empty object, when neither database has a row or when the lookup
        // throws.
        return getCommonCfgById(pageId, TYPE_FLOOR);
    }

    //获取页面信息通过id，不需要跟包管理。如果数据不存在，返回空对象
    public CommonPageCfg getCommonPageCfgById(String pageId) {
        return getCommonCfgById(pageId, TYPE_PAGE);
    }

    //获取页面信息通过id，正常库无可用数据时查询应急库
    private CommonPageCfg getCommonCfgById(String pageId, String pageType) {

        // Uses only the first row that matches PAGE_ID and PAGE_TYPE. A normal row whose trimmed
        // PAGE_STATUS equals "0", ignoring case, is treated as disabled, and the lookup then moves
        // on to the emergency database.
        try {
            //应急库只读时不查询正常库
            boolean onlyReadEmergencyDbFlag = SqlEmergencyUtils.isOnlyReadEmergencyDb(PAGE_COMMONDEPLOY);
            if (!onlyReadEmergencyDbFlag) {
                //查找指定pageID对应的配置
                List<CommonPageCfg> commonPageCfgList = ccbLiteOrmDBUtils.getQueryByWhereAnd(CommonPageCfg.class, new String[]{"PAGE_ID", "PAGE_TYPE"}, new String[]{pageId, pageType});
                if (commonPageCfgList != null && !commonPageCfgList.isEmpty()) {
                    CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======启用CommonPageCfg：" + ccbLiteOrmDBUtils.toString() + commonPageCfgList.toString());
                    CommonPageCfg commonPageCfg = commonPageCfgList.get(0);
                    //判断当前页面的加载标志位，为0时不加载本页面内容
                    if (commonPageCfg != null && !"0".equalsIgnoreCase(commonPageCfg.PAGE_STATUS.trim())) {
                        //json转对象
                        if (!TextUtils.isEmpty(commonPageCfg.PAGE_CFG)) {
                            MbsLogManager.logD("commonPageCfg.PAGE_CFG=" + commonPageCfg.PAGE_CFG);
                            // "0" is TYPE_PAGE; any other type value, TYPE_FLOOR included, is
                            // parsed into comFloorEntity.
                            if ("0".equals(pageType)) {
                                commonPageCfg.comPageEntity = JsonUtils.jsonToBean(commonPageCfg.PAGE_CFG, ComPageEntity.class);
                            } else {
                                commonPageCfg.comFloorEntity = JsonUtils.jsonToBean(commonPageCfg.PAGE_CFG, ComFloorEntity.class);
                            }
                        }
                        return commonPageCfg;
                    }
                }
            }

            // Reached in read-only emergency mode, or when the normal database has no matching
            // row, or when its first match is disabled.
            CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======启用CommonPageCfg应急库开始：" + CcbSqlEmergencyManager.getInstance().toString());

            //在应急库中查找指定pageID对应的配置
            CcbSqlEmergencyManager emergencyManager = CcbSqlEmergencyManager.getInstance();
            List<PAGE_COMMONDEPLOY> list = emergencyManager.getQueryByWhereAnd(PAGE_COMMONDEPLOY.class, new String[]{"PAGE_ID", "PAGE_TYPE"}, new String[]{pageId, pageType});
            // Unlike the normal path, a disabled emergency row is still returned, just without a
            // parsed entity; e.g. PAGE_STATUS "0" returns the object with its raw PAGE_CFG and
            // comPageEntity left unset.
            if (list != null && list.size() > 0) {
                CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======启用应急库：PAGE_COMMONDEPLOY_LIST=" + list.toString());
                //生成功能配置实体对象
                CommonPageCfg commonPageCfg = list.get(0).toCommonPageCfg();
                //加载标志位不为0且配置不为空时json转对象
                if (!"0".equalsIgnoreCase(commonPageCfg.PAGE_STATUS.trim()) && !TextUtils.isEmpty(commonPageCfg.PAGE_CFG)) {
                    MbsLogManager.logD("commonPageCfg.PAGE_CFG=" + commonPageCfg.PAGE_CFG);
                    if ("0".equals(pageType)) {
                        commonPageCfg.comPageEntity = JsonUtils.jsonToBean(commonPageCfg.PAGE_CFG, ComPageEntity.class);
                    } else {
                        commonPageCfg.comFloorEntity = JsonUtils.jsonToBean(commonPageCfg.PAGE_CFG, ComFloorEntity.class);
                    }
                }
                return commonPageCfg;
            }

        } catch (Exception e) {
            // Any failure, including JSON conversion or a missing status, is logged and yields
            // null.
            CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======CommonPageCfg异常：" + e.toString());
        }

        return null;
    }

    private boolean getIsUploadRightNow() {
        return isUploadRightNow;
    }

    private void setIsUploadRightNow(boolean isUploadRightNow) {
        this.isUploadRightNow = isUploadRightNow;
    }

    private boolean isNormalLoginOrBindLogin = true;
    private boolean isUploadRightNow = true;


    /**
     * 用户配置表设置值
     *
     * @param userPageCfg UserPageCfg
     */
    public void setUserPageCfg(UserPageCfg userPageCfg) {
        // Stamps the row with the current local time in the shared format before the lookup, so
        // both the insert and the update carry it.
        userPageCfg.UPD_TIMESTAMP = String.valueOf(simpleDateFormat.format(new Date(System.currentTimeMillis())));
        //根据page id查询
        List<UserPageCfg> userPageCfgList = ccbLiteOrmDBUtils.getQueryByWhereAnd(UserPageCfg.class, new String[]{"PAGE_ID", "PAGE_TYPE"}, new String[]{userPageCfg.PAGE_ID, userPageCfg.PAGE_TYPE});
        // Existence is decided by the PAGE_ID and PAGE_TYPE pair, so the same ID may hold one page
        // row and one floor row.
        if (userPageCfgList == null || userPageCfgList.size() == 0) {
            ccbLiteOrmDBUtils.insert(userPageCfg);//未查到数据 直接新增
        } else {
            //已查到数据 执行修改
            MbsLogManager.logD("userPageCfg update success");
            ccbLiteOrmDBUtils.update(userPageCfg);
        }
        // Fires with a null argument after either the insert or the update.
        if (callBack != null) callBack.success(null);
    }

    /**
     * 用户配置表设置值
     *
     * @param userPageId Page ID
     * @param pageCfg    Page 配置
     */
    public void setUserPageCfg(String userPageId, String pageCfg) {
        UserPageCfg userPageCfg = new UserPageCfg();
        userPageCfg.PAGE_ID = userPageId;
        userPageCfg.PAGE_CFG = pageCfg;
        // Fixes the type to TYPE_PAGE, so getUserPageCfgById can find the row.
        userPageCfg.PAGE_TYPE = TYPE_PAGE;
        setUserPageCfg(userPageCfg);
    }


    /**
     * 首页楼层配置表设置值
     *
     * @param userPageId Page ID
     * @param pageCfg    首页楼层配置
     */
    public void setUserFloorCfg(String userPageId, String pageCfg) {
        UserPageCfg userPageCfg = new UserPageCfg();
        userPageCfg.PAGE_ID = userPageId;
        userPageCfg.PAGE_CFG = pageCfg;
        // Fixes the type to TYPE_FLOOR, so getUserFloorCfgById can find the row.
        userPageCfg.PAGE_TYPE = TYPE_FLOOR;
        setUserPageCfg(userPageCfg);
    }


    /**
     * 用户配置表根据ID查询信息
     *
     * @param userPageId Page ID
     * @return UserPageCfg
     */
    public UserPageCfg getUserPageCfgById(String userPageId) {
        // Unlike the common lookup, this has no status check and no emergency fallback. The first
        // TYPE_PAGE row is returned, with userPageEntity filled only when PAGE_CFG is non-empty,
        // and null comes back when there is no row.
        List<UserPageCfg> userPageCfgList = ccbLiteOrmDBUtils.getQueryByWhereAnd(UserPageCfg.class, new String[]{"PAGE_ID", "PAGE_TYPE"}, new String[]{userPageId, TYPE_PAGE});
        if (userPageCfgList != null && !userPageCfgList.isEmpty()) {
            UserPageCfg userPageCfg = userPageCfgList.get(0);
            if (userPageCfg != null) {
                //json转对象
                if (!TextUtils.isEmpty(userPageCfg.PAGE_CFG)) {
                    MbsLogManager.logD("userPageCfg.PAGE_CFG=" + userPageCfg.PAGE_CFG);
                    userPageCfg.userPageEntity = JsonUtils.jsonToBean(userPageCfg.PAGE_CFG, UserPageEntity.class);
                }
                return userPageCfg;
            }
        }
        return null;
    }

    /**
     * 用户配置表根据ID查询信息
     *
     * @param userPagePageId Page ID
     * @return UserPageCfg
     */
    public UserPageCfg getUserFloorCfgById(String userPagePageId) {
        // Same as the page lookup but restricted to TYPE_FLOOR rows, filling userFloorEntity
        // instead.
        List<UserPageCfg> userFloorCfgList = ccbLiteOrmDBUtils.getQueryByWhereAnd(UserPageCfg.class, new String[]{"PAGE_ID", "PAGE_TYPE"}, new String[]{userPagePageId, TYPE_FLOOR});

        //一般情况下只有一条数据
        if (userFloorCfgList != null && !userFloorCfgList.isEmpty()) {
            UserPageCfg userPageCfg = userFloorCfgList.get(0);
            if (userPageCfg != null) {
                //json转对象
                if (!TextUtils.isEmpty(userPageCfg.PAGE_CFG)) {
                    userPageCfg.userFloorEntity = JsonUtils.jsonToBean(userPageCfg.PAGE_CFG, UserFloorEntity.class);
                }

                return userPageCfg;
            }
        }
        return null;
    }


    /**
     * 获取全部公共包配置
     *
     * @return List<CommonPageCfg> 商道配置集合
     */
    public List<CommonPageCfg> getAllCommonPageCfg() {
        //过滤掉不显示的
        List<CommonPageCfg> commonPageCfgs = null;
        // An exception before the list is created returns null; an exception thrown later returns
        // the entries collected up to that point.
        try {
            List<CommonPageCfg> allData = ccbLiteOrmDBUtils.getQueryAll(CommonPageCfg.class);
            commonPageCfgs = new ArrayList<>();
            //应急库只读时不使用正常库数据
            boolean onlyReadEmergencyDbFlag = SqlEmergencyUtils.isOnlyReadEmergencyDb(PAGE_COMMONDEPLOY);
            // Drops rows whose trimmed status is "0". A row whose type is neither "0" nor "1" is
            // still kept but without a parsed entity, and PAGE_CFG is converted here with no
            // emptiness check.
            if (!onlyReadEmergencyDbFlag) {
                for (CommonPageCfg funConfig : allData) {
                    //判断当前页面的加载标志位，为0时不加载本页面内容
                    if (!"0".equalsIgnoreCase(funConfig.PAGE_STATUS.trim())) {
                        //json转对象
                        if (TextUtils.equals(TYPE_PAGE, funConfig.PAGE_TYPE)) {
                            funConfig.comPageEntity = JsonUtils.jsonToBean(funConfig.PAGE_CFG, ComPageEntity.class);
                        } else if (TextUtils.equals(TYPE_FLOOR, funConfig.PAGE_TYPE)) {
                            funConfig.comFloorEntity = JsonUtils.jsonToBean(funConfig.PAGE_CFG, ComFloorEntity.class);
                        }
                        commonPageCfgs.add(funConfig);
                    }
                }
            }

            //正常库无可用数据时读取应急库
            if (commonPageCfgs.size() < 1) {

                List<PAGE_COMMONDEPLOY> FunConfigEntity_List = CcbSqlEmergencyManager.getInstance().getQueryAll(PAGE_COMMONDEPLOY.class);
                if (FunConfigEntity_List != null && FunConfigEntity_List.size() > 0) {
                    CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======启用应急库：FunConfigEntity_List=" + FunConfigEntity_List.toString());
                    for (PAGE_COMMONDEPLOY FunConfig : FunConfigEntity_List) {
                        //生成功能配置实体对象
                        CommonPageCfg commonPageCfg = FunConfig.toCommonPageCfg();
                        //判断当前页面的加载标志位，为0时不加载本页面内容
                        if (!"0".equalsIgnoreCase(commonPageCfg.PAGE_STATUS.trim())) {
                            //json转对象
                            if (TextUtils.equals(TYPE_PAGE, commonPageCfg.PAGE_TYPE)) {
                                commonPageCfg.comPageEntity = JsonUtils.jsonToBean(commonPageCfg.PAGE_CFG, ComPageEntity.class);
                            } else if (TextUtils.equals(TYPE_FLOOR, commonPageCfg.PAGE_TYPE)) {
                                commonPageCfg.comFloorEntity = JsonUtils.jsonToBean(commonPageCfg.PAGE_CFG, ComFloorEntity.class);
                            }
                            commonPageCfgs.add(commonPageCfg);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonPageCfgs;
    }


    //得到指定pageID对应的页面跳转的类的名称
    public String getFlowClassName(String pageId) {
        //获取指定pageID对应的FlowModel
        FlowModel flowModel = CcbTipManager.getInstance().getFlowModelByPageId(pageId);
        // An empty string, not null, signals that no flow model matches the page ID.
        if (flowModel == null) return "";
        //获取对应的类名称
        String flowClassName = flowModel.getClass_name();
        return flowClassName;
    }

    //得到指定 页面跳转的类的名称 对应的页面ID
    public String getFlowId(String flowClassName) {
        //获取指定类名称对应的FlowModel
        FlowModel flowModel = CcbTipManager.getInstance().getFlowModelByClassName(flowClassName);
        // An empty string signals that no flow model matches the class name.
        if (flowModel == null) return "";
        //获取对应的页面ID
        String flowId = flowModel.getPage_id();
        return flowId;
    }


    /**
     * Shared by every stored, compared and sent stamp, so all of them use the fixed 14-digit
     * yyyyMMddHHmmss form.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 获取用户配置表最新时间
     *
     * @return
     */
    private static String getUserLastTimestamp() {
        MbsSharedPreferences sharedPreference = getSharedPreferences();
        // Gives an empty string when the key has never been written or was reset.
        String timestamp = sharedPreference.getString(KEY_USER_TIMESTAMP, "");
        return timestamp;
    }

    /**
     * 保存用户配置表最新时间
     *
     * @param timestamp
     */
    private static void setUserLastTimestamp(String timestamp) {
        // In this class it is only called from clearUserCfg, to reset the user stamp.
        MbsSharedPreferences sharedPreference = getSharedPreferences();
        MbsEditor edit = sharedPreference.edit();
        edit.putString(KEY_USER_TIMESTAMP, timestamp);
        edit.commit();
    }

    /**
     * 获取公共配置表最新时间
     *
     * @return
     */
    private static String getCommonLastTimestamp() {
        MbsSharedPreferences sharedPreference = getSharedPreferences();
        // Gives an empty string on first run or after clearCommonCfg; init and updateCommonPageCfg
        // both treat that as no previous data.
        String timestamp = sharedPreference.getString(KEY_COMMNON_TIMESTAMP, "");
        return timestamp;
    }

    private static void setCommonLastTimestamp(String timestamp) {
        MbsSharedPreferences sharedPreference = getSharedPreferences();
        MbsEditor edit = sharedPreference.edit();
        edit.putString(KEY_COMMNON_TIMESTAMP, timestamp);
        edit.commit();
    }

    private static MbsSharedPreferences getSharedPreferences() {
        // Builds a new wrapper on each call, all over the same private preferences file, so writes
        // from one call are visible to the next.
        MbsSharedPreferences sharedPreference = new MbsSharedPreferences(CcbContextUtils.getCcbContext().getApplicationContext(), SHARE_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreference;
    }

    /**
     * Removes every user row, blanks the user stamp and clears the marks kept by
     * LocalMarkingUtils.
     */
    public void clearUserCfg() {
        MbsLogManager.logD(" clearUserCfg start ");
        ccbLiteOrmDBUtils.deleteAll(UserPageCfg.class);
        setUserLastTimestamp("");
        LocalMarkingUtils.getInstance().cleanMark();
        MbsLogManager.logD(" clearUserCfg complete ");
    }

    /**
     * Blanking the stamp makes the next init reload the asset and makes the next NJH001 request
     * carry an empty TIMESTAMP.
     */
    public void clearCommonCfg() {
        MbsLogManager.logD(" clearCommonCfg start ");
        ccbLiteOrmDBUtils.deleteAll(CommonPageCfg.class);
        setCommonLastTimestamp("");
        MbsLogManager.logD(" clearCommonCfg complete ");
    }


    public static boolean NJH002UpdateSuccess = false;

    /**
     * 更新数据库公共包配置表
     */
    public void updateCommonPageCfg() {
        MbsLogManager.logD(" updateCommonPageCfg start ");

        //应急库只读时不发NJH001交易
        boolean onlyReadEmergencyDbFlag = SqlEmergencyUtils.isOnlyReadEmergencyDb(PAGE_COMMONDEPLOY);
        // In read-only emergency mode no request is sent and the stored stamp is left untouched.
        if (onlyReadEmergencyDbFlag) {
            MbsLogManager.logD("只读应急库，不发NJH001交易");
        } else {

            // The request runs without UI and carries the technical version and the stored common
            // stamp.
            MbsNJH001Request request = new MbsNJH001Request();
            request.setShowUi(false);
            request.APP_VER = CcbUtils.getTecVersion();
            request.TIMESTAMP = getCommonLastTimestamp();
            request.send(new ResultListener<MbsNJH001Response>() {
                @Override
                public void onExecuted(MbsNJH001Response response, Exception e) {
                    // A null response or a missing array changes nothing; the exception argument
                    // itself is not inspected.
                    if (response == null || response.PAGE_ARRAY == null) {
                        MbsLogManager.logD("No commonPageCfg handle");
                        return;
                    }


                    try {
                        // Starting from the stored stamp keeps the saved value from moving
                        // backwards: stored T5 with received T3 and T7 saves T7, while received T3
                        // alone rewrites T5 unchanged.
                        Date date = null;
                        if (!TextUtils.isEmpty(getCommonLastTimestamp())) {
                            date = simpleDateFormat.parse(getCommonLastTimestamp());
                        }
                        for (CommonPageCfg commonPageCfg : response.PAGE_ARRAY) {
                            //根据page id查询
                            List<CommonPageCfg> commonPageCfgList = ccbLiteOrmDBUtils.getQueryByWhereAnd(CommonPageCfg.class, new String[]{"PAGE_ID", "PAGE_TYPE"}, new String[]{commonPageCfg.PAGE_ID, commonPageCfg.PAGE_TYPE});
                            // Upserts by the PAGE_ID and PAGE_TYPE pair, the same key used by the
                            // read methods.
                            if (commonPageCfgList == null || commonPageCfgList.size() == 0) {
                                MbsLogManager.logD("commonPageCfg insert start");
                                ccbLiteOrmDBUtils.insert(commonPageCfg);//未查到数据 直接新增
                                MbsLogManager.logD("commonPageCfg insert complete");

                            } else {
                                //已查到数据 执行修改
                                MbsLogManager.logD("commonPageCfg update start");
                                ccbLiteOrmDBUtils.update(commonPageCfg);
                                MbsLogManager.logD("commonPageCfg update complete");
                            }

                            //获取更新时间的最大值，作为下次更新时的时间参数
                            Date tempDate;
                            if (date == null) {
                                date = simpleDateFormat.parse(commonPageCfg.UPD_TIMESTAMP);
                            } else {
                                tempDate = simpleDateFormat.parse(commonPageCfg.UPD_TIMESTAMP);
                                if (tempDate.after(date)) {
                                    date = tempDate;
                                }
                            }
                        }
                        // date stays null only when the stored stamp was empty and the array was
                        // empty.
                        if (date != null) {
                            setCommonLastTimestamp(String.valueOf(simpleDateFormat.format(date)));
                            MbsLogManager.logD("setCommonLastTimestamp success");
                        }
                    } catch (ParseException ex) {
                        // A bad stamp stops the loop midway; rows already written stay, but the
                        // stamp is not saved, so the next request resends the old one.
                        ex.printStackTrace();
                    }
                    MbsLogManager.logD("commonPageCfg success");

                }

            });
            MbsLogManager.logD(" updateCommonPageCfg complete ");
        }
    }


    /**
     * 通过头隐藏域的头信息进行交易控制
     */
    public void updateCommonPageCfgByCommonParam() {

        //从头隐藏域获取PT_TABLEUPDATE参数,用于判定是否需要调用NJH001交易
        String CUST_PUSH_MESSAGE = CommonParam.getParamValue("PT_TABLEUPDATE");
        // The header value is expected to be a JSON object whose RECORDS array holds objects with
        // TABLENAME and UPD_TIMESTAMP.
        CcbLogger.debug(TAG, "=PT_TABLEUPDATE=" + CUST_PUSH_MESSAGE);
        //判空
        if (TextUtils.isEmpty(CUST_PUSH_MESSAGE)) return;

        try {
            JSONObject jSONObject = new JSONObject(CUST_PUSH_MESSAGE);

            JSONArray RECORDS = jSONObject.optJSONArray("RECORDS");
            if (RECORDS == null || RECORDS.length() == 0) return;
            for (int i = 0; i < RECORDS.length(); ++i) {
                JSONObject RECORDS_Item = RECORDS.optJSONObject(i);
                String TABLENAME = RECORDS_Item.optString("TABLENAME");
                // Only the first record naming the common table is examined; the break below
                // ignores any later ones.
                if (PAGE_COMMONDEPLOY.equals(TABLENAME)) {
                    String UPD_TIMESTAMP = RECORDS_Item.optString("UPD_TIMESTAMP");
                    CcbLogger.debug(TAG, "=TABLENAME=" + TABLENAME);
                    CcbLogger.debug(TAG, "=UPD_TIMESTAMP=" + UPD_TIMESTAMP);
                    // Parsing and then formatting brings the value into the stored form, so a
                    // value that parses to the same instant as the saved stamp compares equal. Any
                    // difference, older or newer, sends a request.
                    Date date = simpleDateFormat.parse(UPD_TIMESTAMP);
                    //格式化时间
                    String dateStr = String.valueOf(simpleDateFormat.format(date));
                    //对比时间戳，判断是否需要更新
                    if (!dateStr.equals(getCommonLastTimestamp())) {
                        MbsLogManager.logD("=== send NJH001");
                        updateCommonPageCfg();//发NJH001交易
                    }
                    break;
                }
            }
        } catch (Exception E) {
            // JSON or date errors are logged only, and no request is sent.
            CcbLogger.error(TAG, E.toString());
        }


    }

}
