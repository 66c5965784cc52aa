/*
 * Parcelable pair of an int finance_id and a string finance_name.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Finance_Search implements Parcelable {

	private int finance_id;
	private String finance_name;

	public Finance_Search(){

	}
	/**
	 * Reads the int and then the string, the same order writeToParcel uses. Swapping either side
	 * alone breaks every Finance_Search read from a parcel.
	 */
	protected Finance_Search(Parcel in) {
		finance_id = in.readInt();
		finance_name = in.readString();
	}

	public static final Creator<Finance_Search> CREATOR = new Creator<Finance_Search>() {
		@Override
		public Finance_Search createFromParcel(Parcel in) {
			return new Finance_Search(in);
		}

		@Override
		public Finance_Search[] newArray(int size) {
			return new Finance_Search[size];
		}
	};

	public int getFinance_id() {
		return finance_id;
	}

	public void setFinance_id(int finance_id) {
		this.finance_id = finance_id;
	}

	public String getFinance_name() {
		return finance_name;
	}

	public void setFinance_name(String finance_name) {
		this.finance_name = finance_name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(finance_id);
		dest.writeString(finance_name);
	}
}
