/*
 * Holds one photo-wall item and makes it Parcelable: a user name, a work description, a work id,
 * full and thumbnail photo URLs, and the ints work_status, work_cunnar, postion and num. All
 * fields are written and read in declaration order.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoWallData implements Parcelable{

	private String new_username;
	private String work_desc;
	private int work_status;
	private int work_cunnar;
	private String work_id;
	private String photoUrl;
	private String photoThumbUrl;
	private int postion;
	private int num;

	public PhotoWallData(){

	}
	/**
	 * Reads five strings and four ints in this order: new_username, work_desc, work_status,
	 * work_cunnar, work_id, photoUrl, photoThumbUrl, postion, num. Any change here must be made at
	 * the same position in writeToParcel.
	 */
	protected PhotoWallData(Parcel in) {
		new_username = in.readString();
		work_desc = in.readString();
		work_status = in.readInt();
		work_cunnar = in.readInt();
		work_id = in.readString();
		photoUrl = in.readString();
		photoThumbUrl = in.readString();
		postion = in.readInt();
		num = in.readInt();
	}

	public static final Creator<PhotoWallData> CREATOR = new Creator<PhotoWallData>() {
		@Override
		public PhotoWallData createFromParcel(Parcel in) {
			// Android calls this when unparcelling a PhotoWallData, for example from an Intent
			// extra or a parcelled list.
			return new PhotoWallData(in);
		}

		@Override
		public PhotoWallData[] newArray(int size) {
			return new PhotoWallData[size];
		}
	};

	public String getNew_username() {
		return new_username;
	}

	public void setNew_username(String new_username) {
		this.new_username = new_username;
	}

	public String getWork_desc() {
		return work_desc;
	}

	public void setWork_desc(String work_desc) {
		this.work_desc = work_desc;
	}

	public int getWork_status() {
		return work_status;
	}

	public void setWork_status(int work_status) {
		this.work_status = work_status;
	}

	public String getWork_id() {
		return work_id;
	}

	public void setWork_id(String work_id) {
		this.work_id = work_id;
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
	public int getWork_cunnar() {
		return work_cunnar;
	}
	public void setWork_cunnar(int work_cunnar) {
		this.work_cunnar = work_cunnar;
	}
	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(new_username);
		dest.writeString(work_desc);
		dest.writeInt(work_status);
		dest.writeInt(work_cunnar);
		dest.writeString(work_id);
		dest.writeString(photoUrl);
		dest.writeString(photoThumbUrl);
		dest.writeInt(postion);
		dest.writeInt(num);
	}
}
