/*
 * Response that pairs the RopResult fields with one optional order detail.
 */
package com.telrazo.agent.model

class OrderStatusModel: RopResult(){
 var orderDetailRsp: OrderListModel? = null
}
