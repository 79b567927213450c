/*
 * Status result bundling fee and reason strings, an integer fee type, the enrolled driver and the
 * order detail.
 */
package com.telrazo.agent.model

class CallDriverDetailModel : RopStatusResult() {
    var changeFee: String? = null
    var changeReason: String? = null
    var informationFee: String? = null
    var informationFeeType: Int = 0
    var enrollDriverRsp: CallDriverModel? = null
    var tradeOrderRsp: DemandDetailModel.AgentOrderDetailRsp? = null
}
