package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's real-name authentication: identity type ("personal" or company), names, id cards and photos, zone, end time (ms), whether the id is long-term (is_long "1"/"0") and the review status (auth_status, auth_new).
 */
public class RealName implements Parcelable {
    private String identity;
    private String realname;
    private String id_card;
    private String id_pic;
    private String id_pic_back;
    private String id_pic_hand;
    private String leader;
    private String leader_card;
    private String leader_pic;
    private String leader_pic_back;
    private String leader_pic_hand;
    private String company_name;
    private String is_long;
    private String zone;
    private long end_time;
    private int auth_status;
    private int auth_new;

    public RealName() {
    }

    protected RealName(Parcel in) {
        identity = in.readString();
        realname = in.readString();
        id_card = in.readString();
        id_pic = in.readString();
        id_pic_back = in.readString();
        id_pic_hand = in.readString();
        leader = in.readString();
        leader_card = in.readString();
        leader_pic = in.readString();
        leader_pic_back = in.readString();
        leader_pic_hand = in.readString();
        company_name = in.readString();
        is_long = in.readString();
        zone = in.readString();
        end_time = in.readLong();
        auth_status = in.readInt();
        auth_new = in.readInt();
    }

    public static final Creator<RealName> CREATOR = new Creator<RealName>() {
        @Override
        public RealName createFromParcel(Parcel in) {
            return new RealName(in);
        }

        @Override
        public RealName[] newArray(int size) {
            return new RealName[size];
        }
    };

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getId_pic() {
        return id_pic;
    }

    public void setId_pic(String id_pic) {
        this.id_pic = id_pic;
    }

    public String getId_pic_back() {
        return id_pic_back;
    }

    public void setId_pic_back(String id_pic_back) {
        this.id_pic_back = id_pic_back;
    }

    public String getId_pic_hand() {
        return id_pic_hand;
    }

    public void setId_pic_hand(String id_pic_hand) {
        this.id_pic_hand = id_pic_hand;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getLeader_card() {
        return leader_card;
    }

    public void setLeader_card(String leader_card) {
        this.leader_card = leader_card;
    }

    public String getLeader_pic() {
        return leader_pic;
    }

    public void setLeader_pic(String leader_pic) {
        this.leader_pic = leader_pic;
    }

    public String getLeader_pic_back() {
        return leader_pic_back;
    }

    public void setLeader_pic_back(String leader_pic_back) {
        this.leader_pic_back = leader_pic_back;
    }

    public String getLeader_pic_hand() {
        return leader_pic_hand;
    }

    public void setLeader_pic_hand(String leader_pic_hand) {
        this.leader_pic_hand = leader_pic_hand;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getIs_long() {
        return is_long;
    }

    public void setIs_long(String is_long) {
        this.is_long = is_long;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public int getAuth_new() {
        return auth_new;
    }

    public void setAuth_new(int auth_new) {
        this.auth_new = auth_new;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identity);
        dest.writeString(realname);
        dest.writeString(id_card);
        dest.writeString(id_pic);
        dest.writeString(id_pic_back);
        dest.writeString(id_pic_hand);
        dest.writeString(leader);
        dest.writeString(leader_card);
        dest.writeString(leader_pic);
        dest.writeString(leader_pic_back);
        dest.writeString(leader_pic_hand);
        dest.writeString(company_name);
        dest.writeString(is_long);
        dest.writeString(zone);
        dest.writeLong(end_time);
        dest.writeInt(auth_status);
        dest.writeInt(auth_new);
    }
}
