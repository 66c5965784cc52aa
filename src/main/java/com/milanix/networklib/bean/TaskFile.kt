/*
 * Describes one task file and makes it Parcelable: writeToParcel writes the id and then four
 * strings, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class TaskFile(
    var file_id: Int,
    val file_name: String,
    val file_size: String,
    val save_name: String,
    val url: String
) : Parcelable {
    /**
     * A null string read from the parcel becomes empty, so the non-null fields always get a value.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(file_id)
            writeString(file_name)
            writeString(file_size)
            writeString(save_name)
            writeString(url)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns only the id, so two files with the same id print the same.
     */
    override fun toString(): String {
        return file_id.toString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskFile> = object : Parcelable.Creator<TaskFile> {
            override fun createFromParcel(source: Parcel): TaskFile {
                return TaskFile(source)
            }

            override fun newArray(size: Int): Array<TaskFile?> {
                return arrayOfNulls(size)
            }
        }
    }

}
