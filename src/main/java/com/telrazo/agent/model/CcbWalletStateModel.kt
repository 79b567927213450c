/*
 * Status result that Android components can pass as a Parcelable, carrying an account type, four
 * integer setting flags and a recharge URL. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, five ints then one string. The CREATOR companion rebuilds
 * instances through that constructor.
 */
package com.telrazo.agent.model

import android.os.Parcel
import android.os.Parcelable

class CcbWalletStateModel() : RopStatusResult(), Parcelable {
    var accountType: Int = 0
    //0、未设置支付密码；1、设置过支付密码
    var payPassWordSetValue: Int = 0
    //0、未设置免密；1、设置过免密
    var payNoValidateSetValue: Int = 0
    //0、未设置免密；1、设置过免密
    var dayFirstPayNoValidateSetValue: Int = 0
    //0、正常(用户设置过且设置成功)；1、设置过免密，网站游览器方式开通快捷支付，开通时被手动关闭；2、设置过免密，网站游览器方式开通快捷支付，开通时取消设置
    var payNoValidateSetErrorValue: Int = 0
    //充值说明
    var rechargeInstructionsUrl: String? = null

    /**
     * Reads in exactly the order writeToParcel writes, so a new field must go at the same position
     * in both.
     */
    constructor(parcel: Parcel) : this() {
        accountType = parcel.readInt()
        payPassWordSetValue = parcel.readInt()
        payNoValidateSetValue = parcel.readInt()
        dayFirstPayNoValidateSetValue = parcel.readInt()
        payNoValidateSetErrorValue = parcel.readInt()
        rechargeInstructionsUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(accountType)
        parcel.writeInt(payPassWordSetValue)
        parcel.writeInt(payNoValidateSetValue)
        parcel.writeInt(dayFirstPayNoValidateSetValue)
        parcel.writeInt(payNoValidateSetErrorValue)
        parcel.writeString(rechargeInstructionsUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through the name CREATOR; createFromParcel hands the parcel to
     * the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<CcbWalletStateModel> {
        override fun createFromParcel(parcel: Parcel): CcbWalletStateModel {
            return CcbWalletStateModel(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which the Creator contract then fills.
         */
        override fun newArray(size: Int): Array<CcbWalletStateModel?> {
            return arrayOfNulls(size)
        }
    }
}
