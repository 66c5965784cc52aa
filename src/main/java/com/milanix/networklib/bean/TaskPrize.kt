/*
 * Holds one prize entry and lets Android pass it between components through a Parcel, with CREATOR
 * rebuilding it via the Parcel constructor.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class TaskPrize(
    val prize: Int,
    val prize_cash: Long,
    val prize_count: Int
) : Parcelable {


    /**
     * Reads Int, Long, Int in the same order writeToParcel writes them; any change in order would
     * misread the fields.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readLong(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(prize)
        writeLong(prize_cash)
        writeInt(prize_count)
    }

    /**
     * Shows only the cash amount, so prize_cash 500 prints as 500.
     */
    override fun toString(): String = "$prize_cash"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskPrize> = object : Parcelable.Creator<TaskPrize> {
            override fun createFromParcel(source: Parcel): TaskPrize = TaskPrize(source)
            override fun newArray(size: Int): Array<TaskPrize?> = arrayOfNulls(size)
        }
    }
}
