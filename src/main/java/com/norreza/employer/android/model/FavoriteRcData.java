/*
 * Mutable record of a favorited shop's display data: shop id, name and icon, two level text
 * strings, a Pin_Rank object, and the integers chief_designer, Integrity and Uid. Each field is
 * changed only through its setter and returned as stored, so the integers start at 0 and the
 * objects at null.
 */
package com.norreza.employer.android.model;

import com.norreza.epwk_lib.model.Pin_Rank;

public class FavoriteRcData {

    private int chief_designer;
    private int Integrity;
    /**
     * The setter stores the given Pin_Rank reference, and the getter returns that same object, so
     * changes made through either are shared.
     */
    private Pin_Rank pin_rank;
    private String shopIcon;
    /**
     * shopId is held as a String while Uid is an int, so code comparing ids across them has to
     * convert one side.
     */
    private String shopId;
    private String shopName;
    private String shop_level_txt;
    private String w_level_txt;
    private int Uid;


    public int getChief_designer() {
        return chief_designer;
    }

    public int getIntegrity() {
        return Integrity;
    }

    public Pin_Rank getPin_rank() {
        return pin_rank;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShop_level_txt() {
        return shop_level_txt;
    }

    public int getUid() {
        return Uid;
    }

    public String getW_level_txt() {
        return w_level_txt;
    }

    public void setChief_designer(int chief_designer) {
        this.chief_designer = chief_designer;
    }

    public void setIntegrity(int Integrity) {
        this.Integrity = Integrity;
    }

    public void setPin_rank(Pin_Rank pin_rank) {
        this.pin_rank = pin_rank;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShop_level_txt(String shop_level_txt) {
        this.shop_level_txt = shop_level_txt;
    }

    public void setUid(int Uid) {
        this.Uid = Uid;
    }

    public void setW_level_txt(String w_level_txt) {
        this.w_level_txt = w_level_txt;
    }
}
