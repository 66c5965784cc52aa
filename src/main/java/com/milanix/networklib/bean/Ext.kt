/*
 * Carries one description string and implements Parcelable by hand so it can pass between Android
 * components.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class Ext(
    val item_simple_desc: String
): Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them, and turns a null string into an empty
     * one so the non-null property holds.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "")

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(item_simple_desc)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Ext> = object : Parcelable.Creator<Ext> {
            override fun createFromParcel(source: Parcel): Ext = Ext(source)
            override fun newArray(size: Int): Array<Ext?> = arrayOfNulls(size)
        }
    }
}
