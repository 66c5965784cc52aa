/*
 * Wraps an optional TaskInfo with tuid and service_id so it can cross a Parcel; fields are written
 * and read in the order info, tuid, service_id.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class TaskInfoBean(
    val info: TaskInfo?,
    val tuid: Int?,
    val service_id: String?
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readParcelable(TaskInfo::class.java.classLoader),
        source.readInt(),
        source.readString()
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(info, 0)
        // A null tuid is written as 0, so after unparceling it reads back as 0, not null.
        dest.writeInt(tuid ?: 0)
        dest.writeString(service_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskInfoBean> = object : Parcelable.Creator<TaskInfoBean> {
            override fun createFromParcel(source: Parcel): TaskInfoBean {
                return TaskInfoBean(source)
            }

            override fun newArray(size: Int): Array<TaskInfoBean?> {
                return arrayOfNulls(size)
            }
        }
    }


}
