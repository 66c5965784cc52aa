/*
 * Carries a task's user and permission fields across Android components in a Parcel. CREATOR
 * builds each instance through the Parcel constructor, which must read fields in the same order
 * writeToParcel writes them.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class TaskUserBean(
    val tuser: TUser?,
    val integrity: String,
    val integrity_select: String,
    val t_id: Int,
    val task_area: String,
    val task_draft_id: Int,
    val task_id: Int,
    val w_level: String,
    val witkey_num: String,
    val tuid: Int?,
    val service_id: String?,
    val indus_pid: String?,
    val indus_pid_format: String?,
    val indus_id: String?,
    val indus_id_format: String?
) : Parcelable {
    /**
     * A null string read for a non-null field becomes "". The four indus_* fields also turn null
     * into "", so service_id is the only string that keeps a null after a round trip.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<TUser>(TUser::class.java.classLoader),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readInt(),
        source.readString() ?: "",
        source.readInt(),
        source.readInt(),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readInt(),
        source.readString(),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: ""
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // tuser is written with flags 0 and read back with TUser's class loader; a null tuser
        // stays null.
        writeParcelable(tuser, 0)
        writeString(integrity)
        writeString(integrity_select)
        writeInt(t_id)
        writeString(task_area)
        writeInt(task_draft_id)
        writeInt(task_id)
        writeString(w_level)
        writeString(witkey_num)
        // A null tuid is written as 0, so it reads back as 0 rather than null.
        writeInt(tuid ?: 0)
        writeString(service_id)
        writeString(indus_pid)
        writeString(indus_pid_format)
        writeString(indus_id)
        writeString(indus_id_format)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskUserBean> = object : Parcelable.Creator<TaskUserBean> {
            override fun createFromParcel(source: Parcel): TaskUserBean = TaskUserBean(source)
            override fun newArray(size: Int): Array<TaskUserBean?> = arrayOfNulls(size)
        }
    }
}
