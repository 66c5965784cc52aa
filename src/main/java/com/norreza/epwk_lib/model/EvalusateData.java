/*
 * Holds one evaluation entry and makes it Parcelable: a work id, shop name, a nested Pin_Rank,
 * level text, written content, a string mark status, an int word status, three star scores and the
 * isDo flag. Parcel order differs from declaration order, so the Parcel constructor and
 * writeToParcel have to be kept in step with each other rather than with the field list.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EvalusateData implements Parcelable{

	private String work_id;
	private String shopname;
	private Pin_Rank pin_ico;
	private String level_txt;
	private String content; //评价内容
	private String mark_status;//评价状态 0差评，1中评，2好评
	private int word_status;//评价上传状态 即写评语状态 0未编辑过不显示，1-大于5个字 2-小于5个字
	public boolean isDo;  //true已经评价过，false 未评价
	private int one_star;//业绩
	private int two_star;//沟通
	private int three_star;//服务
	public EvalusateData(){

	}
	/**
	 * Reads word_status before content and mark_status, as writeToParcel writes them, even though
	 * the fields are declared the other way round.
	 */
	protected EvalusateData(Parcel in) {
		work_id = in.readString();
		shopname = in.readString();
		// Pin_Rank's class loader lets readParcelable find its CREATOR. A null pin_ico written by
		// writeParcelable reads back as null.
		pin_ico = in.readParcelable(Pin_Rank.class.getClassLoader());
		level_txt = in.readString();
		word_status = in.readInt();
		content = in.readString();
		mark_status = in.readString();
		one_star = in.readInt();
		two_star = in.readInt();
		three_star = in.readInt();
		// Any non-zero byte counts as true. writeToParcel only ever writes 1 or 0.
		isDo = in.readByte() != 0;
	}

	public static final Creator<EvalusateData> CREATOR = new Creator<EvalusateData>() {
		@Override
		public EvalusateData createFromParcel(Parcel in) {
			return new EvalusateData(in);
		}

		@Override
		public EvalusateData[] newArray(int size) {
			return new EvalusateData[size];
		}
	};

	public String getWork_id() {
		return work_id;
	}

	public void setWork_id(String work_id) {
		this.work_id = work_id;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public Pin_Rank getPin_ico() {
		return pin_ico;
	}

	public void setPin_ico(Pin_Rank pin_ico) {
		this.pin_ico = pin_ico;
	}

	public String getLevel_txt() {
		return level_txt;
	}

	public void setLevel_txt(String level_txt) {
		this.level_txt = level_txt;
	}


	public int getWord_status() {
		return word_status;
	}

	public void setWord_status(int word_status) {
		this.word_status = word_status;
	}


	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMark_status() {
		return mark_status;
	}

	public void setMark_status(String mark_status) {
		this.mark_status = mark_status;
	}

	public boolean isDo() {
		return isDo;
	}

	public void setIsDo(boolean isDo) {
		this.isDo = isDo;
	}

	public int getOne_star() {
		return one_star;
	}

	public void setOne_star(int one_star) {
		this.one_star = one_star;
	}

	public int getTwo_star() {
		return two_star;
	}

	public void setTwo_star(int two_star) {
		this.two_star = two_star;
	}

	public int getThree_star() {
		return three_star;
	}

	public void setThree_star(int three_star) {
		this.three_star = three_star;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(work_id);
		dest.writeString(shopname);
		// writeParcelable records the class name before Pin_Rank's own fields, which is what
		// readParcelable needs in order to rebuild the object.
		dest.writeParcelable(pin_ico, 0);
		dest.writeString(level_txt);
		dest.writeInt(word_status);
		dest.writeString(content);
		dest.writeString(mark_status);
		dest.writeInt(one_star);
		dest.writeInt(two_star);
		dest.writeInt(three_star);
		// A boolean travels as one byte here: true becomes 1 and false becomes 0.
		dest.writeByte((byte) (isDo ? 1 : 0));
	}
}
