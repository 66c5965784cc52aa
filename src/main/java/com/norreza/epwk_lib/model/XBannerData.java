/*
 * Describes one banner image by its id, URL and pixel size, and can be written into and rebuilt
 * from an Android Parcel. writeToParcel and the Parcel constructor must handle the four fields in
 * the same order, imgId, imgHeight, imgWidth, imgUrl. If one side changes and the other does not,
 * the values are read back into the wrong fields or the read fails. CREATOR is the hook Android
 * uses to rebuild instances and arrays of them.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class XBannerData extends SimpleBannerInfo implements Parcelable{
    private String imgId;
    private String imgUrl;
    /**
     * Height and width stay 0 until set, and 0 is also what is parcelled if no size was ever
     * given.
     */
    private int imgHeight = 0;
    private int imgWidth = 0;

    public XBannerData() {}

    @Override
    public Object getXBannerUrl() {
        return null;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public String getImgId() {
        return imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    /**
     * Reads in exactly the order writeToParcel writes: string, int, int, string.
     */
    protected XBannerData(Parcel in) {
        this.imgId = in.readString();
        this.imgHeight = in.readInt();
        this.imgWidth = in.readInt();
        this.imgUrl = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<XBannerData> CREATOR = new Creator<XBannerData>() {
        @Override
        public XBannerData createFromParcel(Parcel in) {
            return new XBannerData(in);
        }

        @Override
        public XBannerData[] newArray(int size) {
            return new XBannerData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcelled data carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgId);
        dest.writeInt(imgHeight);
        dest.writeInt(imgWidth);
        dest.writeString(imgUrl);

    }
}
