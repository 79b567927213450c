/*
 * Response holding sum, count and a nullable list of enrollment entries.
 */
package com.telrazo.agent.model

class CallListRsp {
    var sum: Int = 0
    var count: Int = 0
    var list: List<DemandDetailModel.EnrollNumberRsp>? = null
}
