/*
 * Holds dotted name strings, one per operation described in the Chinese comments, grouped under
 * headings for login, company statistics, stock listings, orders, drivers, groups, members,
 * wallet, bank cards and transfers. Every field is a public static final String compile-time
 * constant. Java inlines such values into the classes that read them, so changing a value needs
 * those callers recompiled too. Names are mostly prefixed by their area, such as stockagent.,
 * account., bankcard., transfer. or laterpay. SET_PAY_PASSWORD and RESET_PASSWORD hold the same
 * string value.
 */
package com.telrazo.agent.base;

/**
 * Declares no constructor, so Java supplies a public default one, but every member is static and
 * is read through the class name.
 */
public class AppConfig {
    //获取登录短信验证码
    public static final String GET_LOGIN_SMS = "stockagent.account.login.sms.send";
    //短信登录
    public static final String LOGIN_WITH_SMS = "stockagent.account.login.by.sms";
    //密码登录
    public static final String LOGIN = "stockagent.login";
    //    获取公钥
    public static final String GET_PUB_KEY = "secure.key.create";
    //    检验密码
    public static final String CHECK_PASSWORD = "account.password.check";
    //修改支付密码
    public static final String MODIFY_PAY_PASSWORD = "account.password.modify";

    /********
     * 企业
     **********/
    //统计
    public static final String STATISTICS_COMPANY = "stockagent.company.query";
    //统计列表
    public static final String STATISTICS_LIST = "stockagent.company.statics.query";
    //统计详情
    public static final String STATISTICS_LINE_LIST = "stockagent.company.line.statics.query";
    /**
     * Sits next to STATISTICS_LINE_LIST but holds a different string: it ends in line.list.query
     * rather than line.statics.query, so the two constants are not interchangeable.
     */
    public static final String STATISTICS_LINE_LIST_DETAIL = "stockagent.company.line.list.query";


    /********
     * 车源列表
     **********/
    //车源列表
    public static final String STOCK_LIST = "stockagent.stock.query";
    //车源详情
    public static final String STOCK_DETAIL = "stockagent.stock.detailquery";
    //车源状态修改
    public static final String STOCK_CLOSE = "stockagent.stock.updatestate";
    //修改车源检验
    public static final String UPDATA_BEFORE = "stockagent.stock.updatebeforevalidate";
    //发布车源
    public static final String PUSH_STOCK = "stockagent.stock.update";
    //合同预览
    public static final String QUERY_CONTRACT_BEFORE = "stockagent.contract.detailquerybefore";
    //车源电子合同--发送短信
    public static final String CONTRACT_GET_SMS = "stockagent.authcode.contract.sms";
    //车源电子合同--短信校验,并预览合同
    public static final String CONTRACT_CHECK_SMS = "stockagent.authcode.contract.checksms";


    /**
     * Uses the stockagent.agent prefix shared with the registration and driver-management names
     * below. It stands between the stock-listing group and the general-interface group, under
     * neither heading.
     */
    public static final String STOCK_SHARE = "stockagent.agent.share";
    /********
     * 通用接口
     **********/
    //根据起点，终点获取运价
    public static final String CALCULATE_PRICE = "stockagent.stock.agentcalculate";


    /********
     * 订单接口
     **********/
    //查看订单列表
    public static final String ORDER_LIST = "stockagent.order.list.query";
    //询问退款
    public static final String REFUN_INFO = "stockagent.agentinfo.refund";
    //根据日期导出历史账单
    public static final String EXPORT_HISTORY = "stockagent.agentinfo.export.history";
    //发送邮箱
    public static final String EXPORT_EMAIL = "stockagent.company.line.statics.email";
    //查询订单详情
    public static final String ORDER_DETAIL = "stockagent.order.detail.query";
    /**
     * One of three names in the order group that use the stockagent.agentinfo prefix, alongside
     * REFUN_INFO and EXPORT_HISTORY; this one ends in plain query.
     */
    public static final String INFOMATION_QUERY = "stockagent.agentinfo.query";


    //查询注册货主列表
    public static final String AGENT_ENROLL_NUMBER_LIST = "stockagent.agent.enrollnumber.list";
    //审核注册货主
    public static final String AGENT_ENROLL_NUMBER_OPERATE = "stockagent.agent.enrollNumber.operate";
    //查询抹零规则
    public static final String RULE_MOLING = "stockagent.order.presiousrule.query";
    //规则列表
    public static final String RULE_LIST = "stockagent.order.rule.query";
    //新建规则
    public static final String RULE_CREATE = "stockagent.order.rule.create";
    //删除规则
    public static final String RULE_DELETE = "stockagent.order.rule.delete";
    //更新规则
    public static final String RULE_UPDATE = "stockagent.order.rule.update";
    //按手机号查车队长
    public static final String SEARCH_CAR_LEADER = "driverCaptain.captainVehicle.query.mobile";


    //查询服务费税率
    public static final String CALCULATE_SERVICE_FEE = "stockagent.systemgloab.tax.query";
    //查询订单提示
    public static final String AGENT_ORDER_TIPS = "stockagent.query.order.tip";



    /********
     * 推送
     **********/
    //司机搜索
    public static final String SEARCH_DRIVER = "stockagent.driver.querybykeyword";
    /**
     * Pairs with SEARCH_DRIVER under the same stockagent.driver prefix, ending in detailquery
     * where the keyword search ends in querybykeyword. This mirrors STOCK_LIST and STOCK_DETAIL in
     * the stock group.
     */
    public static final String SEARCH_DRIVER_DETAIL = "stockagent.driver.detailquery";

    //代办注册商详情
    public static final String AGENT_DEMAND_DETAIL = "stockagent.agent.demand.detail";

    //代办注册商操作
    public static final String AGENT_DEMAND_OPERATE = "stockagent.agent.demand.operate";

    //查询圈子司机
    public static final String CIRCLE_LIST = "stockagent.driver.freiendquery";
    //删除圈子司机
    public static final String CIRCLE_DELETE_DRIVER = "stockagent.driver.freiend.delete";

    /********
     * 司机管理
     **********/
    //添加时验证身份证是否注册
    public static final String CHECK_IC = "stockagent.agent.id.check";
    //查看司机列表
    public static final String DRIVER_LIST = "stockagent.agent.driverlist";
    //按手机号或姓名搜索司机
    public static final String DRIVER_SEARCH = "stockagent.query.bymobileorname";
    //删除司机
    public static final String DRIVER_DELETE = "stockagent.agent.delete";
    //实名注册
    public static final String DRIVER_ADD = "stockagent.agent.insert";
    //发送邀请
    public static final String DRIVER_INVITE = "stockagent.driver.invite";

    /********
     * 分组
     **********/
    //查询群列表及成员数
    public static final String DRIVER_GROUP = "query.group.list";
    //查询所有群成员
    public static final String QUERY_GROUP_MEMBERS = "query.mebs.in.group";
    //创建分组
    public static final String CREATE_DRIVER_GROUP = "create.group";
    //删除群
    public static final String DELETE_DRIVER_GROUP = "delete.group.by.id";
    //向群添加
    public static final String ADD_GROUP_MEMBER = "add.meb.to.group";
    //从群移除
    public static final String REMOVE_GROUP_MEMBER = "remove.meb.from.group";
    // 改变群名
    public static final String CHANGE_GROUP_NAME = "update.group.name";

    /********
     * 成员
     **********/
    //成员列表
    public static final String MEMBER_LIST = "stockagent.member.query";
    //获取手机验证码
    public static final String PHONE_CODE = "stockagent.agent.sms";
    //更改手机
    public static final String CHANGE_PHONE = "stockagent.agent.change.mobile";
    //更改密码
    public static final String CHANGE_PASSWORD = "stockagent.updatepassword";

    //新增成员
    public static final String MEMBER_ADD = "stockagent.member.create";
    //删除成员
    public static final String MEMBER_DELETE = "stockagent.member.delete";
    /********
     * 钱包
     **********/
    //查询账户详情
    public static final String WALLET_QUERY = "account.detail.query";
    //查询流水列表
    public static final String WALLET_QUERY_LIST = "account.moneychange.querylist";
    //查询流水详情
    public static final String WALLET_QUERY_LIST_DETAIL = "account.moneychange.detail.query";
    // 支付密码设置
    public static final String SET_PAY_PASSWORD = "account.password.reset";
    // 支付密码昵称获取
    public static final String PAY_ALIAS = "account.passwordalias.query";


    // 登录后修改密码时发送验证码
    public static final String FORGET_PASSWORD_CODE = "account.sms.forget.password";
    // 登录后修改密码时检验验证码
    public static final String JUDGE_CODE = "account.sms.check.forget.password";
    // 登录后修改密码请求接口
    public static final String RESET_PASSWORD = "account.password.reset";


    /**********
     * 司机银行卡相关
     ********/
    //查询司机已绑定的银行卡
    public static final String BANK_QUERY = "bankcard.bound.query";
    // 提现接口
    public static final String CREATE_WITHDRAW = "trade.withdraw.create";
    // 提现记录
    public static final String WITHDRAW_HISTORY = "trade.withdrea.query.list";
    // 动态获取手续费
    public static final String TRANSFER_FEE = "transfer.handingcode.query";
    // 获取提现申请
    public static final String GET_WITHDRAW = "account.agent.withdeawmoney.query";



    /**
     * Starts a block under the laterpay prefix, set apart from the stockagent, account and
     * transfer families.
     */
    public static final String RECEIVABLES_LIST = "laterpay.detail.list";
    /**
     * Same laterpay prefix as the line above, ending in query.order.detail instead of detail.list.
     */
    public static final String RECEIVABLES_LIST_DETAIL = "laterpay.query.order.detail";
    /**
     * Uses the stockagent prefix although it sits in the laterpay block. Its value mixes letter
     * case (payFailInfo), like enrollNumber in AGENT_ENROLL_NUMBER_OPERATE. Keep the case exactly
     * when editing, since Java string equality is case-sensitive.
     */
    public static final String AGENT_PAY_FAIL_INFO = "stockagent.query.payFailInfo";


    /**
     * 获取银行后台列表
     */
    public static final String CONTRACT = "contract.offfind";

    /**
     * 转账相关
     */
    // 查看转账历史
    public static final String TRANSFER_HIS = "transfer.bankcard.his";
    // 添加银行卡
    public static final String TRANSFER_HIS_ADD = "transfer.add.bank";
    // 添加银行卡校验
    public static final String TRANSFER_HIS_ADD_CHECK = "transfer.add.bank.check";
    // 删除转账历史
    public static final String TRANSFER_HIS_DELETE = "transfer.bankcard.his.delete";
    // 检验是否是注册银行卡
    public static final String BANK_CARD = "transfer.bankcard.check";
    // 检验转账账户
    public static final String CHECK_TRANSFER_ACCOUNT = "transfer.check.account";
    // 发送验证码
    public static final String TRANSFER_SMS = "transfer.send.sms";
    // 转账
    public static final String TRANSFER_BANK = "transfer.bankcard";

    //银行卡绑定(绑定)
    public static final String BIND_BANK = "bankcard.bind";
    // 查询可否更换电子合同
    public static final String TRANSFER_CONTRACT = "transfer.bankcard.contract.query";
    // 签订电子合同
    public static final String TRANSFER_CONTRACT_SIGN = "transfer.bankcard.contract.sign";
    //银行卡验证
    public static final String ADD_BANK_CHECK = "bankcard.check.match";
    //发送验证码
    public static final String ADD_BANK_SMS = "bankcard.sms.send";
    //银行卡移除(隐藏)
    public static final String REMOVE_BANK = "bankcard.remove";
}
