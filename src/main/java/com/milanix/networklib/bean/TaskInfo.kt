package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A task as the server gives it back for editing or republishing (TaskInfoBean.info). Every field
 * has a default, so a TaskInfo can also be built from the publish form (title, description and
 * mobile). End times are in seconds.
 */
data class TaskInfo(
    var task_id: Int = 0,
    var model_name: String? = null,
    var task_title: String? = null,
    var task_desc_app: String? = null,
    var mobile: String = "",
    var pub_mobile: Int? = null,
    var wechat: String? = null,
    var pub_wechat: Int? = null,
    var indus_pid: Int? = null,
    var indus_id: Int? = null,
    var indus_id_format: String? = null,
    var task_cash: String? = null,
    var task_cash_coverage: Int? = null,
    var task_cash_coverage_format: String? = null,
    var single_cash: Float? = null,
    var work_count: Int? = null,
    var notice_count: Int? = null,
    var cash_status: Int = 0,
    var att_cash: String? = null,
    var pay_item: String? = null,
    var pay_item_format: List<String>? = null,
    var pay_item_list: ArrayList<ExtraServiceBean>? = null,
    var payed_items: List<String>? = null,
    var task_prize: ArrayList<TaskPrize>? = null,
    var task_file: ArrayList<TaskFile>? = null,
    var integrity_format: List<String>? = null,
    var w_level: Int? = null,
    var w_province: String? = null,
    var w_city: String? = null,
    var w_city_id: Int? = null,
    var end_time_tender: Long? = null,
    var end_time_reward: Long? = null,
    var end_time_preward: Long? = null,
    var work: Work? = null
) : Parcelable {

    /**
     * The work terms of a hire task: cycle is the number of days.
     */
    data class Work(var cycle: Int? = null) : Parcelable {
        constructor(source: Parcel) : this(source.readValue(Int::class.java.classLoader) as Int?)

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeValue(cycle)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Work> = object : Parcelable.Creator<Work> {
                override fun createFromParcel(source: Parcel): Work = Work(source)
                override fun newArray(size: Int): Array<Work?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; nullable values travel with writeValue.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString() ?: "",
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readValue(Float::class.java.classLoader) as Float?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readInt(),
        source.readString(),
        source.readString(),
        source.createStringArrayList(),
        source.createTypedArrayList(ExtraServiceBean.CREATOR),
        source.createStringArrayList(),
        source.createTypedArrayList(TaskPrize.CREATOR),
        source.createTypedArrayList(TaskFile.CREATOR),
        source.createStringArrayList(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readParcelable(Work::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(task_id)
        writeString(model_name)
        writeString(task_title)
        writeString(task_desc_app)
        writeString(mobile)
        writeValue(pub_mobile)
        writeString(wechat)
        writeValue(pub_wechat)
        writeValue(indus_pid)
        writeValue(indus_id)
        writeString(indus_id_format)
        writeString(task_cash)
        writeValue(task_cash_coverage)
        writeString(task_cash_coverage_format)
        writeValue(single_cash)
        writeValue(work_count)
        writeValue(notice_count)
        writeInt(cash_status)
        writeString(att_cash)
        writeString(pay_item)
        writeStringList(pay_item_format)
        writeTypedList(pay_item_list)
        writeStringList(payed_items)
        writeTypedList(task_prize)
        writeTypedList(task_file)
        writeStringList(integrity_format)
        writeValue(w_level)
        writeString(w_province)
        writeString(w_city)
        writeValue(w_city_id)
        writeValue(end_time_tender)
        writeValue(end_time_reward)
        writeValue(end_time_preward)
        writeParcelable(work, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskInfo> = object : Parcelable.Creator<TaskInfo> {
            override fun createFromParcel(source: Parcel): TaskInfo = TaskInfo(source)
            override fun newArray(size: Int): Array<TaskInfo?> = arrayOfNulls(size)
        }
    }
}
