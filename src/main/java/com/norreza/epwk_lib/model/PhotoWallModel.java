package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a task, work or case: its id, name, url, thumbnail url, the server's file type (1 is a picture) and, when known, its size.
 */
public class PhotoWallModel implements Parcelable {
    private String photoId;
    private String photoName;
    private String photoUrl;
    private String photoThumbUrl;
    private int type;
    private int width;
    private int height;

    public PhotoWallModel() {
    }

    protected PhotoWallModel(Parcel in) {
        photoId = in.readString();
        photoName = in.readString();
        photoUrl = in.readString();
        photoThumbUrl = in.readString();
        type = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<PhotoWallModel> CREATOR = new Creator<PhotoWallModel>() {
        @Override
        public PhotoWallModel createFromParcel(Parcel in) {
            return new PhotoWallModel(in);
        }

        @Override
        public PhotoWallModel[] newArray(int size) {
            return new PhotoWallModel[size];
        }
    };

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoThumbUrl() {
        return photoThumbUrl;
    }

    public void setPhotoThumbUrl(String photoThumbUrl) {
        this.photoThumbUrl = photoThumbUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoId);
        dest.writeString(photoName);
        dest.writeString(photoUrl);
        dest.writeString(photoThumbUrl);
        dest.writeInt(type);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
