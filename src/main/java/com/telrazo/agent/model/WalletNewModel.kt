package com.telrazo.agent.model

/**
 * 钱包信息实体对象
 */
class WalletNewModel : RopResult() {
  //账户id
  var walletaccountid: String? = null
  //账户余额
  var moneybalance: Long = 0
  //所属人姓名
  var holdercode: String? = null
  //所属人手机号码
  var phonenum: String? = null
  //账户总充值额
  var moneyamount: Long = 0
  //账户冻结金额
  var moneyfrozen: Long = 0
  //结算清算账户带星号的用户名
  var clearacctname: String? = null
  // 结算清算账号
  var eacctno: String? = null
  //是否设置支付密码(true设置;false未设置)
  var passwordsetted: Boolean = false

  //是否开通e快捷账户(true开通；false未开通)
  var openCcbAccount: Boolean = false
  /**
   * Unlike the other Boolean flags here, state is numeric and defaults to 0.
   */
  var state: Long = 0
  //支付银行名称
  var paybankname: String? = null
  //充值币种
  var ccy: String? = null
  //额度
  var prePayTotal: Long = 0

  // 建行账户信息
  var ccbAccountInfo: CcbWalletModel? = null

  //是否为建行双账户模式
  var ccbDualRole: Boolean = false
}
