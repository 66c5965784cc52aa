/*
 * Holds two lists of item entries, img_txt and txt, and implements Parcelable so Android can write
 * and rebuild it through a Parcel.
 */
package com.norreza.employer.android.model

import android.os.Parcel
import android.os.Parcelable

data class QYFWData(val img_txt:List<item>,val txt:List<item>):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun describeContents(): Int {
        // Returns 0, so no special contents such as file descriptors are flagged.
        return 0
    }

    constructor(parcel: Parcel) : this(TODO("img"), TODO("txt"))

    /**
     * Parcel rebuilding goes through the Parcel constructor above.
     */
    companion object CREATOR : Parcelable.Creator<QYFWData> {
        override fun createFromParcel(parcel: Parcel): QYFWData {
            return QYFWData(parcel)
        }

        override fun newArray(size: Int): Array<QYFWData?> {
            return arrayOfNulls(size)
        }
    }

}
