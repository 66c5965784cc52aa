/*
 * Holds the labels and int values for two buttons, plus a time string and a number, as a
 * Parcelable bean. The Parcel constructor reads values in exactly the order writeToParcel writes
 * them, and getters and setters only read and assign fields.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskJoinResetData implements Parcelable {

	/**
	 * createFromParcel hands the parcel to the protected constructor; newArray only allocates an
	 * array of nulls of the given size.
	 */
	public static final Creator<TaskJoinResetData> CREATOR = new Creator<TaskJoinResetData>() {
		@Override
		public TaskJoinResetData createFromParcel(Parcel source) {
			return new TaskJoinResetData(source);
		}

		@Override
		public TaskJoinResetData[] newArray(int size) {
			return new TaskJoinResetData[size];
		}
	};
	private int btnOneValue;
	private int btnTwoValue;
	private String btnOneText;
	private String btnTwoText;
	private String time;
	private int number;

	public TaskJoinResetData() {

	}

	/**
	 * Each button's value is read right before its text, unlike the field declarations, followed
	 * by time and number; writeToParcel uses this same order, and an int read where a string was
	 * written would shift every later value.
	 */
	protected TaskJoinResetData(Parcel in) {
		btnOneValue = in.readInt();
		btnOneText = in.readString();
		btnTwoValue = in.readInt();
		btnTwoText = in.readString();
		time = in.readString();
		number = in.readInt();

	}

	public String getBtnOneText() {
		return btnOneText;
	}

	public int getBtnOneValue() {
		return btnOneValue;
	}

	public String getBtnTwoText() {
		return btnTwoText;
	}

	public int getBtnTwoValue() {
		return btnTwoValue;
	}

	public int getNumber() {
		return number;
	}

	public String getTime() {
		return time;
	}

	public void setBtnOneText(String btnOneText) {
		this.btnOneText = btnOneText;
	}

	public void setBtnOneValue(int btnOneValue) {
		this.btnOneValue = btnOneValue;
	}

	public void setBtnTwoText(String btnTwoText) {
		this.btnTwoText = btnTwoText;
	}

	public void setBtnTwoValue(int btnTwoValue) {
		this.btnTwoValue = btnTwoValue;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public int describeContents() {
		// Zero means no file descriptors are in the flattened contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(btnOneValue);
		dest.writeString(btnOneText);
		dest.writeInt(btnTwoValue);
		dest.writeString(btnTwoText);
		dest.writeString(time);
		dest.writeInt(number);
	}
}
