/*
 * Carries two hide-setting strings, g_hide and allow_work_hide, as a Parcelable; the Parcel
 * constructor reads them in the same order writeToParcel writes them.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskDeliveryData implements Parcelable {
	public static final Creator<TaskDeliveryData> CREATOR = new Creator<TaskDeliveryData>() {
		@Override
		public TaskDeliveryData createFromParcel(Parcel source) {
			return new TaskDeliveryData(source);
		}
		@Override
		public TaskDeliveryData[] newArray(int size) {
			return new TaskDeliveryData[size];
		}
	};

	private String g_hide;
	private String allow_work_hide;

	public TaskDeliveryData() {
	}

	/**
	 * g_hide is read first and allow_work_hide second, mirroring writeToParcel; swapping either
	 * side would swap the two values.
	 */
	protected TaskDeliveryData(Parcel in) {
		g_hide = in.readString();
		allow_work_hide = in.readString();
	}

	public String getAllow_work_hide() {
		return allow_work_hide;
	}

	public String getG_hide() {
		return g_hide;
	}

	public void setAllow_work_hide(String allow_work_hide) {
		this.allow_work_hide = allow_work_hide;
	}

	public void setG_hide(String g_hide) {
		this.g_hide = g_hide;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(g_hide);
		dest.writeString(allow_work_hide);
	}
}
