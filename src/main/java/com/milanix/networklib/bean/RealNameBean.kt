package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The user's real-name authentication. identity is "personal" or a company; auth_status is the
 * review state (2 = rejected); realname_new / realname_new_review describe the newer review;
 * xmgh_status is the bank real-name state. Parcelable, as the screens pass it on as "real".
 */
data class RealNameBean(
    val identity: String?,
    val realname: String?,
    val id_card: String?,
    val id_pic: String?,
    val id_pic_back: String?,
    val id_pic_hand: String?,
    val leader: String?,
    val leader_card: String?,
    val leader_pic: String?,
    val leader_pic_back: String?,
    val leader_pic_hand: String?,
    val zone: String?,
    val is_long: String?,
    val end_time: Long,
    val auth_status: Int,
    val realname_new: Int,
    val realname_new_review: Int,
    val xmgh_status: Int
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readLong(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(identity)
        writeString(realname)
        writeString(id_card)
        writeString(id_pic)
        writeString(id_pic_back)
        writeString(id_pic_hand)
        writeString(leader)
        writeString(leader_card)
        writeString(leader_pic)
        writeString(leader_pic_back)
        writeString(leader_pic_hand)
        writeString(zone)
        writeString(is_long)
        writeLong(end_time)
        writeInt(auth_status)
        writeInt(realname_new)
        writeInt(realname_new_review)
        writeInt(xmgh_status)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RealNameBean> = object : Parcelable.Creator<RealNameBean> {
            override fun createFromParcel(source: Parcel): RealNameBean = RealNameBean(source)
            override fun newArray(size: Int): Array<RealNameBean?> = arrayOfNulls(size)
        }
    }
}
