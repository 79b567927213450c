/*
 * Result listing companies; each entry is an inner class, so it keeps a reference to its outer
 * CarrierBean.
 */
package com.telrazo.agent.model

class CarrierBean : RopResult() {

    var list: ArrayList<CarrierDetailBean>? = null

    inner class CarrierDetailBean {
        //税企ID
        var taxCompanyCode: String? = null

        //税企名称
        var taxCompanyName: String? = null

        //是否为默认的开票企业：true-默认企业, false-非默认企业,
        var isDefault: Boolean = false

        var defaultType: Int? = 0
    }

}
