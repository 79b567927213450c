/*
 * Carries the limits, balance and amounts returned when a payment fails, all as decimal strings,
 * and decides which tips to show. Each show check parses two strings with BigDecimal, returns
 * false if either is null, and is true when the first is below the second; a non-numeric string
 * makes BigDecimal throw.
 */
package com.telrazo.agent.model

import java.math.BigDecimal

class PayFailInfoBean : StateResponse() {
    /**
     * For example, "500" against a singleMaxFreightFee of "800" shows the tip; equal values do
     * not.
     */
    var singleTransLimit: String? = null      // 单笔限额

    var dailyAccumulativeLimit: String? = null  // 每日累计限额

    var walletBalance: String? = null        // 账户余额

    var rechargeInstructionsUrl: String? = null // 充值说明页面url链接

    var rechargeFee: String? = null          // 充值手续费率

    var payFailTip: String? = null           // 支付失败提示语

    var dailyTotalFreightFee: String? = null//每日已交易资金总额

    var singleMaxFreightFee: String? = null//单笔允许最大交易资金额度

    /**
     * getShortageBalance is this minus walletBalance (300 − 120 = 180) and throws when either is
     * null, so call it only after showWalletBalanceTips returns true.
     */
    var totalAppendFreightFee: String? = null//补缴金额总额

    var dayMaxMoneyHis: String? = null//每日交易历史上最大总额

    var oneOrderMaxMoneyHis: String? = null //交易历史上单笔最大金额

    var verifyPasswordMark: Int? = null //支付验证密码标识

    private val isVerifyPasswordMarkOn: Boolean
        get() = verifyPasswordMark == 1

    //是否展示单笔限额提示
    fun showSingleTransLimitTips(): Boolean = if (singleTransLimit == null || singleMaxFreightFee == null) false else BigDecimal(singleTransLimit!!).compareTo(BigDecimal(singleMaxFreightFee!!)) < 0

    //是否展示每日限额提示
    fun showDailyAccumulativeLimitTips(): Boolean = if (dailyAccumulativeLimit == null || dailyTotalFreightFee == null) false else BigDecimal(dailyAccumulativeLimit!!).compareTo(BigDecimal(dailyTotalFreightFee!!)) < 0

    //是否展示账户余额提示
    fun showWalletBalanceTips(): Boolean = if (walletBalance == null || totalAppendFreightFee == null) false else BigDecimal(walletBalance!!).compareTo(BigDecimal(totalAppendFreightFee!!)) < 0

    //获取余额不足金额
    fun getShortageBalance(): BigDecimal = BigDecimal(totalAppendFreightFee!!).subtract(BigDecimal(walletBalance!!))
}
