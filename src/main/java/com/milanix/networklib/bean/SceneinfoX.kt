package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The scene of a bound card ("reg", "exam", "default_card" ...); Parcelable because BankBean1
 * carries it through a Bundle.
 */
data class SceneinfoX(
    val scene: String
) : Parcelable {
    constructor(source: Parcel) : this(source.readString() ?: "")

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(scene)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SceneinfoX> = object : Parcelable.Creator<SceneinfoX> {
            override fun createFromParcel(source: Parcel): SceneinfoX = SceneinfoX(source)
            override fun newArray(size: Int): Array<SceneinfoX?> = arrayOfNulls(size)
        }
    }
}
