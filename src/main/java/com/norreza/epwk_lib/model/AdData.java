package com.norreza.epwk_lib.model;

/**
 * One advertisement: its id, title, image file, the kind of target it opens (type) and the target id (desc_id).
 */
public class AdData {
    private int ad_id;
    private String ad_name;
    private String ad_file;
    private int type;
    private String desc_id;

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAd_file() {
        return ad_file;
    }

    public void setAd_file(String ad_file) {
        this.ad_file = ad_file;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc_id() {
        return desc_id;
    }

    public void setDesc_id(String desc_id) {
        this.desc_id = desc_id;
    }
}
