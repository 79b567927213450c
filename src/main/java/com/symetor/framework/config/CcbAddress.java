/*
 * Holds the app's network endpoints as static strings with static getters, and some hosts have
 * setters so they can be repointed at run time. Several defaults read the "bank.host" system
 * property, so that one property replaces BASE_URL and the EBS, security, CCBCOM and MBS hosts
 * with the same value. Strings built by concatenation are fixed when the class initializes, so
 * later setter calls or writes to public fields leave them unchanged. Some entries are bare paths
 * that need a host in front of them.
 */
package com.symetor.framework.config;

public class CcbAddress {

	/**
	 * Public and not final, but the final URLs built from it below read it only during class
	 * initialization, so reassigning it later does not change them.
	 */
	public static String BASE_URL = System.getProperty("bank.host", "http://www.bank.example");
	
	// 推荐应用地址
	public static final String RECOMMEND_APP_URL = BASE_URL + "/cn/mobile/applist/recommendAndroid.json";
	/**
	 * This suffix and the prefix on the next line are kept apart so a caller can place its own
	 * segment between them; nothing in this class joins them.
	 */
	public static final String RECOMMEND_BRANCH_HOT_APP_URL_SUFFIX = ".json";
	public static final String RECOMMEND_BRANCH_HOT_APP_URL = BASE_URL + "/cn/mobile/applist/recommendAndroid_";
	public static final String BLACKLIST_APP_URL = BASE_URL + "/cn/mobile/applist/blacklistAndroid.json";
	public static final String WHITELIST_APP_URL = BASE_URL + "/cn/mobile/applist/whiteAndroid.json";
	
	private static final String HOST_DETAIL_CCBSTORE = "http://group.bank.example"; //详情地址
	private static final String HOST_UPDATE_CCBSTORE = "http://store.bank.example"; //升级地址
	/**
	 * Both hosts are final with no setters and ignore the system property, so these getters always
	 * return the built-in values.
	 */
	public static String getCcbStoreDetailHost() { return HOST_DETAIL_CCBSTORE; }
	public static String getCcbStoreUpdateHost() { return HOST_UPDATE_CCBSTORE; }
	
	//产品化地址管理
	private static String HOST_EBS = System.getProperty("bank.host", "http://203.0.113.5:8302");
	/**
	 * HOST_EBS, this field, HOST_CCBCOM and HOST_MBS read the same property, so one -Dbank.host
	 * value makes all four getters return an identical string despite their differing defaults.
	 */
	private static String HOST_SECURITY = System.getProperty("bank.host", "https://ea.bank.example:442");
	private static String HOST_CCBCOM = System.getProperty("bank.host", "http://203.0.113.2:7001");
	private static String HOST_CCBCOM2 = "http://life.bank.example";
	private static String HOST_CCBCOM_IMAGECDN= "http://image3.bank.example";
	private static String HOST_CCBCOM_ADV = "http://203.0.113.3/advall";
	private static String HOST_CCBCOM_STAR = "http://www.bank.example/cn/home/news/xjfwml_new_4mobile.html";
	private static String HOST_CCBCOM_M = "http://m.bank.example";
	/**
	 * Holds only a path with no scheme or host, unlike the fields around it.
	 */
	private static String HOST_SECURITY_TYPE = "/NCCB/CCBCommonTXRoute";
	private static String HOST_MBS_PRODUCT = "http://wap.bank.example";
	private static String HOST_MBS = System.getProperty("bank.host", "https://mobile.bank.example");
	private static String HOST_CLOUD = "http://payment.cloud.bank.example";
	private static String HOST_CCBCOM_WWW = "http://203.0.113.4";
	private static String HOST_B2B = "https://203.0.113.1";
	/**
	 * Same default as HOST_CCBCOM_M but final. setHOST_CCBCOM_M changes what getHOST_CCBCOM_M
	 * returns, while getMCcbComHost keeps returning this value.
	 */
	private static final String HOST_M_CCB_COM = "http://m.bank.example";
	private static final String HOST_CCBCOM_CREDITCARD = "http://creditcard.bank.example:80";
	private static final String HOST_CCBCOM_INSURANCE = "http://insurance.bank.example";
	/**
	 * Already carries a path, so its getter returns a full endpoint rather than a base host.
	 */
	private static final String HOST_YINXIN_TRANSACTION = "http://203.0.113.6:8101/NCCB/MNECV6B2BMainPlat";//银信通，特殊交易
	private static final String HOST_SPECIAL_TRANSACTION = "https://mobile.bank.example";//特殊交易
	public static String getYinXinTransactionHost() { return HOST_YINXIN_TRANSACTION; }
	public static String getSpecialTransactionHost() { return HOST_SPECIAL_TRANSACTION; }
	//get
	public static String getHostSecurity() {return HOST_SECURITY;}
	public static String getHostSecurityType() {return HOST_SECURITY_TYPE;}
	public static String getHOST_EBS() {return HOST_EBS;}
	public static String getHOST_CCBCOM() {return HOST_CCBCOM;}
	public static String getHOST_CCBCOM2() {return HOST_CCBCOM2;}
	public static String getHOST_CCBCOM_ADV() {return HOST_CCBCOM_ADV;}
	public static String getHOST_CCBCOM_IMAGECDN() {return HOST_CCBCOM_IMAGECDN;}
	public static String getHostB2b() {return HOST_B2B;}
	public static String getHostMbsProduct() {
		return HOST_MBS_PRODUCT;
	}
	public static String getHOST_MBS() {return HOST_MBS;}
	public static String getHostCloud() {
		return HOST_CLOUD;
	}
	public static String getHOST_CCBCOM_WWW() {
		return HOST_CCBCOM_WWW;
	}
	public static String getHOST_CCBCOM_M() {
		return HOST_CCBCOM_M;
	}
	public static String getMCcbComHost() {
		return HOST_M_CCB_COM;
	}
	public static String getHostCcbcomCreditcard() {
		return HOST_CCBCOM_CREDITCARD;
	}
	public static String getHostCcbcomInsurance() {
		return HOST_CCBCOM_INSURANCE;
	}
	public static String getHOST_CCBCOM_STAR() {return HOST_CCBCOM_STAR;}
	//set
	public static void setHostSecurity(String address) {HOST_SECURITY = address;}
	public static void setHostSecurityType(String address) {HOST_SECURITY_TYPE = address;}
	public static void setHOST_EBS(String address) {HOST_EBS = address;}
	public static void setHOST_CCBCOM(String address) {HOST_CCBCOM = address;}
	public static void setHOST_CCBCOM2(String address) {HOST_CCBCOM2 = address;}
	public static void setHOST_CCBCOM_ADV(String address) {HOST_CCBCOM_ADV = address;}
	public static void setHOST_CCBCOM_IMAGECDN(String address) { HOST_CCBCOM_IMAGECDN = address;}
	/**
	 * Writes HOST_B2B, the field getHostB2b returns, although the method name differs.
	 */
	public static void setHost_CCBB2B(String address) {HOST_B2B = address;}
	public static void setHostMbsProduct(String address) {
		HOST_MBS_PRODUCT = address;
	}
	public static void setHOST_MBS(String address) {HOST_MBS = address;}
	public static void setHostCloud(String address) {
		HOST_CLOUD = address;
	}
	public static void setHOST_CCBCOM_WWW(String address) {HOST_CCBCOM_WWW = address;}
	public static void setHOST_CCBCOM_M(String address) {
		HOST_CCBCOM_M = address;
	}
	public static void setHOST_CCBCOM_STAR(String address) {HOST_CCBCOM_STAR = address;}


	// 在线客服：
	private static final String ONLINE_CHAT = "http://203.0.113.8:6004";

	public static String getOnlineChatUrl() {
		return ONLINE_CHAT;
	}

	/**
	 * Holds the same string as ONLINE_CHAT and ONLINE_RDWT, but each is a separate constant, so
	 * editing one does not change the others.
	 */
	private static final String ONLINE_CJWT = "http://203.0.113.8:6004";

	public static String getOnlineCJWTUrl() {
		return ONLINE_CJWT;
	}
	// 在线客服：
	private static final String ONLINE_RDWT = "http://203.0.113.8:6004";

	public static String getOnlineRDWTUrl() {
		return ONLINE_RDWT;
	}

	
	// 在线客服：
	private static final String ONLINE_PIC = "http://203.0.113.9:8011";
	/**
	 * A different host and port from the three chat constants above.
	 */
	public static String getOnlinePicUrl() {return ONLINE_PIC;}
	
	// 在线客服评价
	private static final String ONLINE_APPRAISE = "http://vchat.bank.example:8080/online/survey4mobile";
	public static String getOnlineAppraiseUrl() {
		return ONLINE_APPRAISE;
	}
	
	//统计
	private static final String HOST_DATA_COLLECTION = "https://mobile.bank.example/dataacq/DataAcqMain";
	public static String getDataCollectionHost() {
		return HOST_DATA_COLLECTION;
	}
	
	//在线问答
	private static final String HOST_WENDA = "http://vchat.bank.example:8090";
	public static String getWendaHost() {
		return HOST_WENDA;
	}
	
	//语音导航
	private static final String VOICE_NAVIGATION = "http://vchat.bank.example:8090";
	public static String getVOICENAVIGATION() {
		return VOICE_NAVIGATION;
	}
	//OCR上传请求地址
	private static final String UPLOAD_IMG = "http://sns.bank.example/msg_adapter/uploadplatformservlet";
	public static String getUploadIDCARDHost(){
		return UPLOAD_IMG;
	}
	// 登录管家接口
	private static final String MANAGER_URL_PREFIX = "http://203.0.113.7:8105";
	public static String getManagerUrlPrefix() {
		return MANAGER_URL_PREFIX;
	}

	/**
	 * 贵金属
	 */
	public static String NOBLE_METAIL_URL = "http://wap.bank.example/mbs_web/invest_metal_marketTrendList.do";

	/**
	 * 纪念币
	 */
    private static final  String JINIANBI_URL= "http://203.0.113.2:7001";

    /**
     * Holds the same string as the default of HOST_CCBCOM but is final, so setHOST_CCBCOM and the
     * system property do not affect it.
     */
    public static String getJinianbiUrl(){
    	return JINIANBI_URL;
    }

	/**
	 * 基金：热卖基金
	 */
    private static final String FUND_HOT_FUND_URL="http://fund.bank.example/fund/flash/flashdata.xml";
    public static String getFundHotUrl(){
    	return FUND_HOT_FUND_URL;
    }
    
	/**
	 * 外汇：外汇汇率内容详情地址
	 */
	private static final String FOREIGN_BUSINESS_DETAILS_KLINE_URL = "/mbs_web/invest_metal_marketTrendInfo8.do";
	/**
	 * Begins with a slash and holds no host; a caller must put a host in front before requesting
	 * it.
	 */
	public static String getForeignBusinessDetailsKlineUrl(){
		return FOREIGN_BUSINESS_DETAILS_KLINE_URL;
	}
	

	/**
	 * 纸黄金
	 */
	private static final String PAPER_GOLD_DATA = "/mbs_web/invest_accMetal_marketTrendInfo.do";
	/**
	 * Like PAPER_GOLD_DATA, a bare path with no host.
	 */
	private static final String PAPER_GOLD_TIME = "/mbs_web/invest_metal_marketTrendInfo.do";
	public static String getPaperGoldData(){
		return PAPER_GOLD_DATA;
	}
	public static String getPaperGoldTime(){
		return PAPER_GOLD_TIME;
	}
	

	/***
	 * 外汇：外汇要闻列表地址
	 */
	private static final String FOREIGN_BUSINESS_NEWS_URL = "/mbs_web/invest_information_list.do?catidType=05";
	/**
	 * The path already ends in a query parameter, so any further parameters must be joined with
	 * '&' rather than '?'.
	 */
	public static String getForeignBusinessNewsUrl(){
		return FOREIGN_BUSINESS_NEWS_URL;
	}
	/**
	 * 呼叫中心ip
	 */
	public static String PRODUCT_IP = "203.0.113.10";
	/**
	 * Public, with no getter or setter; setProductIp changes only the address, so port and address
	 * are read separately.
	 */
	public static int PRODUCT_IP_PORT = 6113;
	public static String getProductIp() {
		return PRODUCT_IP;
	}
	
	public static void setProductIp(String address) {PRODUCT_IP = address;}
	/**
	 * 千人千面的域名地址
	 */
	public static  String ThOUSAND_ADV_URL = "http://adv.bank.example/advall";
	public static String getThousandAdvUrl(){
		return ThOUSAND_ADV_URL;
	}
	/**
	 * Replaces what getThousandAdvUrl returns; the field is also public, so a direct write has the
	 * same effect.
	 */
	public static void setThousandAdvUrl(String url) {ThOUSAND_ADV_URL = url;}
	/**
	 * 理财签约合同内容地址
	 */
	public static final String ZD_CONTRACT_CONTENT_URL = "https://mobile.bank.example";

		//小方块
		private static  String HOST_XIAOFANGKUAI_PREFIX = "http://image3.bank.example";

		/**
		 * Holds the same default as HOST_CCBCOM_IMAGECDN, but it is a separate field with no
		 * setter, so setHOST_CCBCOM_IMAGECDN leaves this value unchanged.
		 */
		public static String get_XiaoFangKuaiPrefix() {return HOST_XIAOFANGKUAI_PREFIX;}



	/**
	 * Each element stores a character code raised by one and is turned back into text by
	 * getString.
	 */
	public static final int[] MBSBANKURL = { 48 ,100 ,110 ,100 ,100 ,99 ,48 ,116 ,102 ,115 , 119 ,109 ,102 ,117,48 ,100 ,100 ,99 ,79 ,102 ,120 ,68 ,109 ,106 ,102 ,111 ,117  };
	public static final int[] MBSBANKNEWURL = { 48 ,100 ,110 ,100 ,100 ,99 ,48 ,116 ,102 ,115 , 119 ,109 ,102 ,117,48 ,100 ,100 ,99 ,79 ,102 ,120 ,86 ,74 ,68 ,109 ,106 ,102 ,111 ,117  };
	/**
	 * Holds the same elements as MBSBANKURL, so getString yields the same text for both.
	 */
	public static final int[] MBSBANKOLDWURL = { 48 ,100 ,110 ,100 ,100 ,99 ,48 ,116 ,102 ,115 , 119 ,109 ,102 ,117,48 ,100 ,100 ,99 ,79 ,102 ,120 ,68 ,109 ,106 ,102 ,111 ,117  };
	// 每个值减一还原为字符
	public static String   getString(int[] arry){
		// A null or empty array returns an empty string instead of throwing.
		if(arry == null || arry.length <= 0){
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		for (int c : arry) {
			buffer.append((char)(c - 1));
		}
		return buffer.toString();
	}

	public static String getZdContractContentUrl() {
		return ZD_CONTRACT_CONTENT_URL;
	}

	//代发工资IP/域名地址
	public static String DaiBa_BASE_URL = "http://jf.bank.example";
	/**
	 * Legal before the declaration below because a method body may read a field declared later in
	 * the class.
	 */
	public static String getDaibaIntegralMall() {return DAIBA_INTEGRAL_MALL;}
	/**
	 * Static initializers run in textual order, so DaiBa_BASE_URL is set before this concatenation
	 * reads it. The result ends in '?', so a caller appends query parameters directly.
	 */
	public static final String DAIBA_INTEGRAL_MALL = DaiBa_BASE_URL + "/exchangecenter/mobilebankLogin.jhtml?";
}
