/*
 * Plain holder for an enrollment record; expectDate is a Long that stays 0 when unset.
 */
package com.telrazo.agent.model

class CallDriverModel {
    var enrollCode: String? = null
    var enrollPhone: String? = null
    var enrollName: String? = null
    var expectDate: Long = 0
    var orderNumber: String? = null
    var vehicleNumber: String? = null
}
