/*
 * Parcelable item with an id, name, current and previous cash as ints, a description, an is_need
 * int and an isCheck flag. isCheck is public and also reachable through isCheck() and setCheck(),
 * so it can be changed either way. The Parcel constructor reads the seven fields in the order
 * writeToParcel writes them.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class G_Serivce implements Parcelable {

    private String item_id;
    private String item_name;
    private int item_cash;
    private int item_old_cash;
    private String item_desc;
    private int is_need;
    public boolean isCheck;

    /**
     * The read order must match writeToParcel: item_id, item_name, item_cash, item_old_cash,
     * item_desc, is_need, isCheck.
     */
    protected G_Serivce(Parcel in) {
        item_id = in.readString();
        item_name = in.readString();
        item_cash = in.readInt();
        item_old_cash = in.readInt();
        item_desc = in.readString();
        is_need = in.readInt();
        // The boolean travels as a byte and any non-zero byte reads as true; Parcel has no boolean
        // read or write before API 29.
        isCheck = in.readByte() != 0;
    }

    public static final Creator<G_Serivce> CREATOR = new Creator<G_Serivce>() {
        @Override
        public G_Serivce createFromParcel(Parcel in) {
            return new G_Serivce(in);
        }

        @Override
        public G_Serivce[] newArray(int size) {
            return new G_Serivce[size];
        }
    };

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getItem_cash() {
        return item_cash;
    }

    public void setItem_cash(int item_cash) {
        this.item_cash = item_cash;
    }

    public int getItem_old_cash() {
        return item_old_cash;
    }

    public void setItem_old_cash(int item_old_cash) {
        this.item_old_cash = item_old_cash;
    }

    public String getItem_desc() {
        return item_desc;
    }

    public void setItem_desc(String item_desc) {
        this.item_desc = item_desc;
    }

    public int getIs_need() {
        return is_need;
    }

    public void setIs_need(int is_need) {
        this.is_need = is_need;
    }

    /**
     * The no-argument constructor leaves the int fields at 0, the strings null and isCheck false.
     */
    public G_Serivce(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(item_id);
        parcel.writeString(item_name);
        parcel.writeInt(item_cash);
        parcel.writeInt(item_old_cash);
        parcel.writeString(item_desc);
        parcel.writeInt(is_need);
        // Writes 1 for true and 0 for false, the form the Parcel constructor reads back.
        parcel.writeByte((byte) (isCheck ? 1 : 0));
    }
}
