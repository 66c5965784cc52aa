package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The user a task is aimed at (TaskUserBean.tuser). Parcelable because TaskUserBean is; no
 * screen reads its fields, so only its presence travels.
 */
class TUser() : Parcelable {
    constructor(source: Parcel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TUser> = object : Parcelable.Creator<TUser> {
            override fun createFromParcel(source: Parcel): TUser = TUser(source)
            override fun newArray(size: Int): Array<TUser?> = arrayOfNulls(size)
        }
    }
}
