/*
 * Carries the login session's tokens, mobile, uid and username, filled from JSON through the
 * SerializedName keys, and makes them Parcelable. The Parcel constructor reads the five strings in
 * the same order that writeToParcel writes them, so the two must change together.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LoginInfo(
   @SerializedName("access_token") val accessToken:String,
   @SerializedName("im_token")val imToken:String,
   @SerializedName("mobile")val mobile:String,
   @SerializedName("uid")val uid:String,
   @SerializedName("username")val userName:String
) :Parcelable{
   /**
    * A null string read from the parcel becomes an empty string, so every field stays non-null.
    */
   constructor(source: Parcel) : this(
      source.readString()?:"",
      source.readString()?:"",
      source.readString()?:"",
      source.readString()?:"",
      source.readString()?:"") {
   }

   override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(accessToken)
      dest.writeString(imToken)
      dest.writeString(mobile)
      dest.writeString(uid)
      dest.writeString(userName)
   }

   override fun describeContents(): Int {
      return 0
   }

   companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<LoginInfo> = object : Parcelable.Creator<LoginInfo> {
         override fun createFromParcel(source: Parcel): LoginInfo {
            return LoginInfo(source)
         }

         override fun newArray(size: Int): Array<LoginInfo?> {
            return arrayOfNulls(size)
         }
      }
   }

}
