package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The answer to a login: who logged in and the tokens of the session. An empty mobile means the
 * account still has to bind a phone (with oauth_token for a third-party login);
 * login_fail_need_graphics is 1 after a failed password login that now needs a captcha.
 */
data class UserLoginBean(
    val uid: String?,
    val username: String?,
    val access_token: String?,
    val im_token: String?,
    val mobile: String?,
    val oauth_token: String?,
    val login_fail_need_graphics: Int
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(uid)
        writeString(username)
        writeString(access_token)
        writeString(im_token)
        writeString(mobile)
        writeString(oauth_token)
        writeInt(login_fail_need_graphics)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserLoginBean> = object : Parcelable.Creator<UserLoginBean> {
            override fun createFromParcel(source: Parcel): UserLoginBean = UserLoginBean(source)
            override fun newArray(size: Int): Array<UserLoginBean?> = arrayOfNulls(size)
        }
    }
}
