/*
 * Carries one service item, possibly with nested child items, across Android Parcels.
 * writeToParcel flattens every field in declaration order, with booleans as 1 or 0. CREATOR passes
 * an incoming Parcel to the secondary constructor, which reads the fields back in that same order.
 * selected and paid are the only mutable fields.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable form of this item. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them; adding or moving a field means changing both.
 */
data class ExtraServiceBean(val big_pic: String,
                            val big_pic_format: String,
                            val child: List<ExtraServiceBean>?,
                            val ext: Ext,
                            var selected: Boolean,
                            val item_cash: Int,
                            val item_cash_app: Int,
                            val item_cash_format: String,
                            val item_code: String,
                            val item_desc: String,
                            val item_id: Int,
                            val item_name: String,
                            val item_name_short: String,
                            val pid: Int,
                            val small_pic: String,
                            val small_pic_format: String,
                            val task_pic: String,
                            val task_pic_format: String,
                            val ischecked: Boolean,
                            var paid: Boolean) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ExtraServiceBean> = object : Parcelable.Creator<ExtraServiceBean> {
            override fun createFromParcel(source: Parcel): ExtraServiceBean = ExtraServiceBean(source)

            // Slots start as null, hence the nullable element type.
            override fun newArray(size: Int): Array<ExtraServiceBean?> = arrayOfNulls(size)
        }
    }

    /**
     * Null strings become empty strings, a missing Ext gets a default one, and child is always a
     * non-null list. Any int other than 1 reads as false.
     */
    constructor(source: Parcel) : this(source.readString() ?: "",
            source.readString() ?: "",
            ArrayList<ExtraServiceBean>().apply { source.readList(this, ExtraServiceBean::class.java.classLoader) },
            source.readParcelable<Ext>(Ext::class.java.classLoader) ?: Ext(""),
            1 == source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            1 == source.readInt(),
            1 == source.readInt())

    /**
     * Zero, because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(big_pic)
        dest.writeString(big_pic_format)
        // Each child is written through its own writeToParcel, so nesting recurses to any depth.
        dest.writeList(child)
        // writeParcelable records Ext's class name before its data; readParcelable needs that name
        // and Ext's loader to rebuild it.
        dest.writeParcelable(ext, 0)
        dest.writeInt((if (selected) 1 else 0))
        dest.writeInt(item_cash)
        dest.writeInt(item_cash_app)
        dest.writeString(item_cash_format)
        dest.writeString(item_code)
        dest.writeString(item_desc)
        dest.writeInt(item_id)
        dest.writeString(item_name)
        dest.writeString(item_name_short)
        dest.writeInt(pid)
        dest.writeString(small_pic)
        dest.writeString(small_pic_format)
        dest.writeString(task_pic)
        dest.writeString(task_pic_format)
        dest.writeInt(if (ischecked) 1 else 0)
        dest.writeInt(if (paid) 1 else 0)
    }
}
