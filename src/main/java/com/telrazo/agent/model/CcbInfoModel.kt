/*
 * Status result with two integer flags and limit amounts held as strings. As the note on
 * singleTransLimit shows, 10000 reads as 100.00, so the strings carry amounts in hundredths.
 */
package com.telrazo.agent.model

class CcbInfoModel : RopStatusResult() {

    /**
     * isFreePwd : 0
     * verifyPasswordMark : 0
     * singleTransLimit : 10000
     * dailyAccumulativeLimit : 50000
     */

    var isFreePwd: Int = 0
    /**
     * 系统限额设置  1为开启  0为关闭
     */
    var verifyPasswordMark: Int = 0
    /**
     * 一次交易最大金额 10000 -----> 100.00
     */
    var singleTransLimit: String? = null
    /**
     * 当日累计交易最大金额
     */
    var dailyAccumulativeLimit: String? = null

    /**
     * 一次交易最大金额
     */
    var oneOrderMaxMoneyHis: String? = null

    /**
     * 当日累计交易最大金额
     */
    var dayMaxMoneyHis: String? = null
}
