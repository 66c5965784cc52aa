/*
 * Notice text, unit text and a count, made Parcelable so Android can flatten and rebuild them.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class UserPay(
    //用户注意事项
    val notice_str: String,
    //报价单位
    var unit_str: String,
    //可参与数量
    var num: Int
) : Parcelable {
    /**
     * Reads in writeToParcel's order; a null string falls back to empty so the non-null fields
     * stay valid.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(notice_str)
        parcel.writeString(unit_str)
        parcel.writeInt(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild single instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<UserPay> {
        override fun createFromParcel(parcel: Parcel): UserPay {
            return UserPay(parcel)
        }

        override fun newArray(size: Int): Array<UserPay?> {
            return arrayOfNulls(size)
        }
    }
}
