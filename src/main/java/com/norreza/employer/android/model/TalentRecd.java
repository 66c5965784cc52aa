package com.norreza.employer.android.model;

/**
 * One recommended talent category: image, category id and title (cat_name).
 */
public class TalentRecd {
    private String img_url;
    private String cat_id;
    private String cat_name;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
