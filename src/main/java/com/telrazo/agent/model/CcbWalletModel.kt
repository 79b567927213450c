package com.telrazo.agent.model

/**
 * Amounts are nullable strings and the two flags default to false when absent.
 */
class CcbWalletModel {

    /**
     * phoneNum :
     * accAmt :
     * signed : false
     * accNo :
     * frzAmt :
     * activated : false
     * accBal :
     */
    var phoneNum: String? = null
    var accAmt: String? = null
    var signed: Boolean = false
    var accNo: String? = null
    var frzAmt: String? = null
    var activated = false
    var accBal: String? = null
}
