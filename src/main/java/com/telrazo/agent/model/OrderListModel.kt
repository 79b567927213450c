/*
 * Holds one order's details and lets Android pass it between components as a Parcelable. The
 * parcel constructor reads the fields in exactly the order and with the same types that
 * writeToParcel writes them, and CREATOR is the entry point Android calls to rebuild an instance.
 * Booleans are packed as 1 or 0, and a null createDate is written as 0.
 */
package com.telrazo.agent.model

import android.os.Parcel
import android.os.Parcelable

class OrderListModel() : Parcelable {
    var orderSnKey: String? = null//订单号
    var logisticsCompanyName: String? = null    //物流公司名字
    var sourceCityName: String? = null//原产地
    var targetCityMame: String? = null//目的地
    var stockUnit: String? = null  //运输物品单位
    var firstStockName: String? = null//运输物品
    var freightFee: String? = null //运费
    var supplyName: String? = null//发货人
    var buyerName: String? = null//收货人
    var memo: String? = null//备注
    /**
     * Nullable here, but a null value comes back as 0 after a parcel round trip, because the
     * writer substitutes 0 and the reader always yields a Long.
     */
    var createDate: Long? = null  //创建日期
    var publishStatusFlag: Boolean = false  //发布状态
    var tradeStockState: Int = 0  //状态
    var orderSn//经纪人订单号
            : String? = null
    var agentName//经纪人姓名
            : String? = null
    var informationFee:String? = null //信息费
    var freightUnitPrice:String? = null //运费单价

    /**
     * Reads must match writeToParcel one for one; adding a field means inserting its read and its
     * write at the same position, otherwise every later field gets misaligned data.
     */
    constructor(parcel: Parcel) : this() {
        orderSnKey = parcel.readString()
        logisticsCompanyName = parcel.readString()
        sourceCityName = parcel.readString()
        targetCityMame = parcel.readString()
        stockUnit = parcel.readString()
        firstStockName = parcel.readString()
        freightFee = parcel.readString()
        supplyName = parcel.readString()
        buyerName = parcel.readString()
        memo = parcel.readString()
        createDate = parcel.readLong()
        // Any int other than 1 decodes as false; the writer only ever emits 1 or 0.
        publishStatusFlag = parcel.readInt() == 1
        tradeStockState = parcel.readInt()
        orderSn = parcel.readString()
        agentName = parcel.readString()
        informationFee = parcel.readString()
        freightUnitPrice = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderSnKey)
        parcel.writeString(logisticsCompanyName)
        parcel.writeString(sourceCityName)
        parcel.writeString(targetCityMame)
        parcel.writeString(stockUnit)
        parcel.writeString(firstStockName)
        parcel.writeString(freightFee)
        parcel.writeString(supplyName)
        parcel.writeString(buyerName)
        parcel.writeString(memo)
        parcel.writeLong(createDate?: 0)
        parcel.writeInt((if(publishStatusFlag) 1 else 0))
        parcel.writeInt(tradeStockState)
        parcel.writeString(orderSn)
        parcel.writeString(agentName)
        parcel.writeString(informationFee)
        parcel.writeString(freightUnitPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Parcelable framework finds it as the static field it
     * looks up to build instances.
     */
    companion object CREATOR : Parcelable.Creator<OrderListModel> {
        override fun createFromParcel(parcel: Parcel): OrderListModel {
            return OrderListModel(parcel)
        }

        override fun newArray(size: Int): Array<OrderListModel?> {
            return arrayOfNulls(size)
        }
    }


}
