/*
 * Parcelable holder for three int counters, diamond, tiara_star and tiara. EvalusateData nests it
 * through writeParcelable.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Pin_Rank implements Parcelable {

	private int diamond;
	private int tiara_star;
	private int tiara;

	public Pin_Rank(){

	}
	/**
	 * Reads diamond, then tiara_star, then tiara, matching writeToParcel. Because this object is
	 * nested, a mismatch would also corrupt the EvalusateData fields parcelled after it.
	 */
	protected Pin_Rank(Parcel in) {
		diamond = in.readInt();
		tiara_star = in.readInt();
		tiara = in.readInt();
	}

	public static final Creator<Pin_Rank> CREATOR = new Creator<Pin_Rank>() {
		@Override
		public Pin_Rank createFromParcel(Parcel in) {
			return new Pin_Rank(in);
		}

		@Override
		public Pin_Rank[] newArray(int size) {
			return new Pin_Rank[size];
		}
	};

	public int getDiamond() {
		return diamond;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public int getTiara_star() {
		return tiara_star;
	}

	public void setTiara_star(int tiara_star) {
		this.tiara_star = tiara_star;
	}

	public int getTiara() {
		return tiara;
	}

	public void setTiara(int tiara) {
		this.tiara = tiara;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(diamond);
		dest.writeInt(tiara_star);
		dest.writeInt(tiara);
	}

}
