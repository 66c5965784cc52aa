/*
 * Carries the fields of one bid on a task, including quote, cycle, description, province, city and
 * area names with their numeric ids, attached images and two hide settings, and lets Android pass
 * it between components as a Parcelable. The Parcel constructor reads values in exactly the order
 * writeToParcel writes them, since a Parcel keeps values by position; both methods must change
 * together. Getters and setters only read and assign fields.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.model.PhotoWallModel;

import java.util.ArrayList;

public class TaskBidData implements Parcelable {
	/**
	 * createFromParcel hands the parcel to the protected constructor; newArray only allocates an
	 * array of nulls of the given size.
	 */
	public static final Creator<TaskBidData> CREATOR = new Creator<TaskBidData>() {
		@Override
		public TaskBidData createFromParcel(Parcel source) {
			return new TaskBidData(source);
		}

		@Override
		public TaskBidData[] newArray(int size) {
			return new TaskBidData[size];
		}
	};
	private int work_id;
	private String quote;
	private String cycle;
	private int task_id;
	private String work_desc;
	private String hide_work;
	private String work_province;
	private int work_province_id;
	private String work_city;
	private int work_city_id;
	private String work_area;
	private int work_area_id;
	private ArrayList<PhotoWallModel> imgArray;
	private String g_hide;
	private String allow_work_hide;

	public TaskBidData() {
	}

	/**
	 * Order read: work_id, quote, cycle, task_id, work_desc, hide_work, then each location name
	 * followed by its id, imgArray, g_hide and allow_work_hide; this matches writeToParcel, and a
	 * read out of step would load later values into the wrong fields.
	 */
	protected TaskBidData(Parcel in) {
		work_id = in.readInt();
		quote = in.readString();
		cycle = in.readString();
		task_id = in.readInt();
		work_desc = in.readString();
		hide_work = in.readString();
		work_province = in.readString();
		work_province_id = in.readInt();
		work_city = in.readString();
		work_city_id = in.readInt();
		work_area = in.readString();
		work_area_id = in.readInt();
		// Images are rebuilt through PhotoWallModel.CREATOR; a list written as null comes back as
		// null, so getImgArray may return null.
		imgArray = in.createTypedArrayList(PhotoWallModel.CREATOR);
		g_hide = in.readString();
		allow_work_hide = in.readString();
	}

	public String getAllow_work_hide() {
		return allow_work_hide;
	}

	public String getCycle() {
		return cycle;
	}

	public String getG_hide() {
		return g_hide;
	}

	public String getHide_work() {
		return hide_work;
	}

	public ArrayList<PhotoWallModel> getImgArray() {
		return imgArray;
	}

	public String getQuote() {
		return quote;
	}

	public int getTask_id() {
		return task_id;
	}

	public String getWork_area() {
		return work_area;
	}

	public int getWork_area_id() {
		return work_area_id;
	}

	public String getWork_city() {
		return work_city;
	}

	public int getWork_city_id() {
		return work_city_id;
	}

	public String getWork_desc() {
		return work_desc;
	}

	public int getWork_id() {
		return work_id;
	}

	public String getWork_province() {
		return work_province;
	}

	public int getWork_province_id() {
		return work_province_id;
	}

	public void setAllow_work_hide(String allow_work_hide) {
		this.allow_work_hide = allow_work_hide;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public void setG_hide(String g_hide) {
		this.g_hide = g_hide;
	}

	public void setHide_work(String hide_work) {
		this.hide_work = hide_work;
	}

	public void setImgArray(ArrayList<PhotoWallModel> imgArray) {
		this.imgArray = imgArray;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}

	public void setWork_area(String work_area) {
		this.work_area = work_area;
	}

	public void setWork_area_id(int work_area_id) {
		this.work_area_id = work_area_id;
	}

	public void setWork_city(String work_city) {
		this.work_city = work_city;
	}

	public void setWork_city_id(int work_city_id) {
		this.work_city_id = work_city_id;
	}

	public void setWork_desc(String work_desc) {
		this.work_desc = work_desc;
	}

	public void setWork_id(int work_id) {
		this.work_id = work_id;
	}

	public void setWork_province(String work_province) {
		this.work_province = work_province;
	}

	public void setWork_province_id(int work_province_id) {
		this.work_province_id = work_province_id;
	}

	@Override
	public int describeContents() {
		// Zero says the flattened form holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(work_id);
		dest.writeString(quote);
		dest.writeString(cycle);
		dest.writeInt(task_id);
		dest.writeString(work_desc);
		dest.writeString(hide_work);
		dest.writeString(work_province);
		dest.writeInt(work_province_id);
		dest.writeString(work_city);
		dest.writeInt(work_city_id);
		dest.writeString(work_area);
		dest.writeInt(work_area_id);
		// Writes the image count and then each PhotoWallModel through its own writeToParcel.
		dest.writeTypedList(imgArray);
		dest.writeString(g_hide);
		dest.writeString(allow_work_hide);
	}
}
