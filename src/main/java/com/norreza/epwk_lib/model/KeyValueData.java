/*
 * Parcelable pair of an int button_key and a string button_value. writeToParcel writes the int
 * before the string, and the Parcel constructor reads them back in that order, so a change to one
 * must be matched in the other.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyValueData implements Parcelable{

	private int button_key;
	private String button_value;

	public KeyValueData(){

	}
	protected KeyValueData(Parcel in) {
		button_key = in.readInt();
		button_value = in.readString();
	}

	public static final Creator<KeyValueData> CREATOR = new Creator<KeyValueData>() {
		@Override
		public KeyValueData createFromParcel(Parcel in) {
			return new KeyValueData(in);
		}

		@Override
		public KeyValueData[] newArray(int size) {
			return new KeyValueData[size];
		}
	};

	public int getButton_key() {
		return button_key;
	}

	public void setButton_key(int button_key) {
		this.button_key = button_key;
	}

	public String getButton_value() {
		return button_value;
	}

	public void setButton_value(String button_value) {
		this.button_value = button_value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(button_key);
		dest.writeString(button_value);
	}
}
