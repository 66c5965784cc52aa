/*
 * Holds one bank card record and implements Parcelable so it can be passed between Android
 * components. Serialization is positional: writeToParcel emits every field in a fixed sequence and
 * the Parcel constructor reads them back in that same sequence. The CREATOR companion calls that
 * constructor when a Parcel is turned back into an object. Adding, removing or retyping a field
 * means changing both writer and reader at the same position.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Only xmgh_added_status and reason are var, so they can be changed after construction; every
 * other field is fixed once built.
 */
data class BankBean1(

    val account_type: Int,
    val auth_plat: Int,
    val auth_status: Int,
    val auth_status_cn: String?,

    val epgh_status_cn: String?,
    val bank_a_id: String?,
    //银行卡号
    val bank_account: String?,
    //银行编码
    val bank_name: String?,
    //银行编码中文
    val bank_name_cn: String?,
    //银行地址
    val deposit_area: String?,
    //支行名称
    val deposit_name: String?,
    //手机号码
    val mobile: String?,
    //持卡人
    val real_name: String?,
    val xmgh_default_status: Int,
    val xmgh_status: Int,
    var xmgh_added_status: Int,
    val authBankId: String?,
    val pay_to_user_cash_status: Int,
    //银行省份 编码
    val prov_id: String?,
    //银行城市 编码
    val city_id: String?,
    val area_id: String?,
    var reason: String?,
    val default_card: Int,
    val sceneinfo: SceneinfoX?,
    val trans_id: String?,
    val btRetUrl: String?


) : Parcelable {
    /**
     * Reads in writer order: 3 ints, 10 strings, 3 ints, a string, an int, 4 strings, an int, the
     * Parcelable, then 2 strings; one slip shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readParcelable(SceneinfoX::class.java.classLoader),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(account_type)
        parcel.writeInt(auth_plat)
        parcel.writeInt(auth_status)
        parcel.writeString(auth_status_cn)
        parcel.writeString(epgh_status_cn)
        parcel.writeString(bank_a_id)
        parcel.writeString(bank_account)
        parcel.writeString(bank_name)
        parcel.writeString(bank_name_cn)
        parcel.writeString(deposit_area)
        parcel.writeString(deposit_name)
        parcel.writeString(mobile)
        parcel.writeString(real_name)
        parcel.writeInt(xmgh_default_status)
        parcel.writeInt(xmgh_status)
        parcel.writeInt(xmgh_added_status)
        parcel.writeString(authBankId)
        parcel.writeInt(pay_to_user_cash_status)
        parcel.writeString(prov_id)
        parcel.writeString(city_id)
        parcel.writeString(area_id)
        parcel.writeString(reason)
        parcel.writeInt(default_card)
        // The flags are passed through to the nested object, and the reader passes SceneinfoX's
        // class loader so that object can be resolved again.
        parcel.writeParcelable(sceneinfo, flags)
        parcel.writeString(trans_id)
        parcel.writeString(btRetUrl)
    }

    /**
     * Zero signals that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks for a static field named CREATOR, which naming the companion object CREATOR
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<BankBean1> {
        override fun createFromParcel(parcel: Parcel): BankBean1 {
            return BankBean1(parcel)
        }

        override fun newArray(size: Int): Array<BankBean1?> {
            return arrayOfNulls(size)
        }
    }
}
