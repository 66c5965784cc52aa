/*
 * Holds one talent entry for a list, with the same fields and parcel layout as a
 * talent-and-service item plus one extra string, shijia. Android rebuilds it through CREATOR and
 * the protected Parcel constructor, which must read fields in exactly the order writeToParcel
 * writes them, because a Parcel stores values by position, not by name. Getters and setters only
 * read and assign fields, except getSkill_tag, which builds a display string from the two tag
 * fields.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.model.Pin_Rank;

import java.util.ArrayList;

public class TalentListForHotClassifyData implements Parcelable {
	/**
	 * The empty-string defaults let getSkill_tag call equals safely; setting one_skill_tag to null
	 * would make that call throw NullPointerException.
	 */
	private String one_skill_tag = "";
    private String two_skill_tag = "";

	/**
	 * Returns the single static CREATOR rather than building a new one.
	 */
	public static Creator<TalentListForHotClassifyData> getCREATOR() {
		return CREATOR;
	}

	/**
	 * createFromParcel hands the parcel to the protected constructor; newArray only allocates an
	 * array of nulls of the requested size.
	 */
	public static final Creator<TalentListForHotClassifyData> CREATOR =new Creator<TalentListForHotClassifyData>() {
		public TalentListForHotClassifyData createFromParcel(Parcel in) {
			return new TalentListForHotClassifyData(in);
		}				
		public TalentListForHotClassifyData[] newArray(int size) {			
			return new TalentListForHotClassifyData[size];
		}		
	};

    int uid;
    String totalsale;
    String credit_score;
    String shop_id;
    String shop_level_txt;
    String shop_name;
    String moneytotal;
    String w_level_txt;
    String user_pic;
	String distance;
    String is_favorite;
    String shijia;
    int is_vip;
    int is_company;
    String integrity;
    String chief;
    private String take_num;
    private boolean is_fav;
    private Pin_Rank pin_ico;
    private ArrayList<TagData> skill;
	/**
	 * Declared last, yet haoping is the third value in the parcel, right after totalsale;
	 * declaration order has no effect on the layout.
	 */
	String haoping;

    public TalentListForHotClassifyData() {
    }

    /**
     * Order read: uid, totalsale, haoping, the strings through chief, shijia, take_num, the is_fav
     * byte, the skill list, pin_ico, then the two tags; writeToParcel writes the same sequence,
     * and one misplaced read shifts every later value.
     */
    protected TalentListForHotClassifyData(Parcel in) {
        uid = in.readInt();
        totalsale = in.readString();
		haoping= in.readString();
        credit_score = in.readString();
        shop_id = in.readString();
        shop_level_txt = in.readString();
        shop_name = in.readString();
        moneytotal = in.readString();
        user_pic = in.readString();
        w_level_txt = in.readString();
        distance = in.readString();
        is_favorite = in.readString();
        is_vip = in.readInt();
        is_company = in.readInt();
        integrity = in.readString();
        chief = in.readString();
        // shijia sits between chief and take_num in the parcel, so adding or moving a field means
        // changing both this constructor and writeToParcel at the same point.
        shijia= in.readString();
        take_num = in.readString();
        // Any nonzero byte reads as true, while writeToParcel writes only 1 or 0.
        is_fav = in.readByte() != 0;
        // A list written as null is read back as null, so getSkill can return null.
        skill = in.createTypedArrayList(TagData.CREATOR);
        // The Pin_Rank class loader is needed to resolve that class while unflattening; a null
        // pin_ico reads back as null.
        pin_ico = in.readParcelable(Pin_Rank.class.getClassLoader());
        one_skill_tag = in.readString();
        two_skill_tag = in.readString();
    }

    public String getChief() {
        return chief;
    }

    public String getCredit_score() {
        return credit_score;
    }

	public String getDistance() {
		return distance;
	}

	public String getHaoping() {
        return haoping;
    }

    public String getIntegrity() {
        return integrity;
    }

    public int getIs_company() {
        return is_company;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getMoneytotal() {
        return moneytotal;
    }

    public Pin_Rank getPin_ico() {
        return pin_ico;
    }

    public String getShijia() {
        return shijia;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_level_txt() {
        return shop_level_txt;
    }

    public String getShop_name() {
        return shop_name;
    }

    public ArrayList<TagData> getSkill() {
        return skill;
    }

    /**
     * Returns the empty string when the first tag is empty, even if the second is set; otherwise
     * joins them with four spaces, so "A" and "B" give "A    B" and "A" with an empty second tag
     * gives "A" plus four spaces.
     */
    public String getSkill_tag() {
        if (one_skill_tag.equals("")){
            return "";
        }
        return one_skill_tag + "    " + two_skill_tag;
    }

    public String getTake_num() {
        return take_num;
    }

    public String getTotalsale() {
        return totalsale;
    }

    public int getUid() {
        return uid;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public String getW_level_txt() {
        return w_level_txt;
    }

    public boolean is_fav() {
        return is_fav;
    }

    public void setChief(String chief) {
        this.chief = chief;
    }

    public void setCredit_score(String credit_score) {
        this.credit_score = credit_score;
    }

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setHaoping(String haoping) {
        this.haoping = haoping;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public void setIs_company(int is_company) {
        this.is_company = is_company;
    }

    public void setIs_fav(boolean is_fav) {
        this.is_fav = is_fav;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setMoneytotal(String moneytotal) {
        this.moneytotal = moneytotal;
    }

    public void setOne_skill_tag(String one_skill_tag) {
        this.one_skill_tag = one_skill_tag;
    }

    public void setPin_ico(Pin_Rank pin_ico) {
        this.pin_ico = pin_ico;
    }

    public void setShijia(String shijia) {
        this.shijia = shijia;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setShop_level_txt(String shop_level_txt) {
        this.shop_level_txt = shop_level_txt;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setSkill(ArrayList<TagData> skill) {
        this.skill = skill;
    }

    public void setTake_num(String take_num) {
        this.take_num = take_num;
    }

    public void setTotalsale(String totalsale) {
        this.totalsale = totalsale;
    }

    public void setTwo_skill_tag(String two_skill_tag) {
        this.two_skill_tag = two_skill_tag;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public void setW_level_txt(String w_level_txt) {
        this.w_level_txt = w_level_txt;
    }


	@Override
	public int describeContents() {
		// Zero means no file descriptors are in the flattened contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(uid);
		dest.writeString(totalsale);
		dest.writeString(haoping);
		dest.writeString(credit_score);
		dest.writeString(shop_id);
		dest.writeString(shop_level_txt);
		dest.writeString(shop_name);
		dest.writeString(moneytotal);
		dest.writeString(user_pic);
		dest.writeString(w_level_txt);
		dest.writeString(distance);
		dest.writeString(is_favorite);
		dest.writeInt(is_vip);
		dest.writeInt(is_company);
		dest.writeString(integrity);
		dest.writeString(chief);
		dest.writeString(shijia);
		dest.writeString(take_num);
		// The boolean is written as a single byte, 1 for true, 0 for false.
		dest.writeByte((byte) (is_fav ? 1 : 0));
		// Writes the list size and each TagData element; read back with TagData.CREATOR.
		dest.writeTypedList(skill);
		dest.writeParcelable(pin_ico, flags);
		dest.writeString(one_skill_tag);
		dest.writeString(two_skill_tag);
	}
}
