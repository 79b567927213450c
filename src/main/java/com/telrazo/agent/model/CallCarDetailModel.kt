/*
 * Holds a call list response and a demand detail; getList returns an empty list when either level
 * is null.
 */
package com.telrazo.agent.model

class CallCarDetailModel {
    var numberRspList: CallListRsp? = null
    var transportDemandDetailRsp: DemandDetailModel? = null

    fun getList(): List<DemandDetailModel.EnrollNumberRsp> {
        return numberRspList?.list ?: ArrayList()
    }
}
