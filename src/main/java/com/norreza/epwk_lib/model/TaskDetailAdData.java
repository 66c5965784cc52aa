package com.norreza.epwk_lib.model;

/**
 * One annotation of a work: the original text (ad) and the note written on it (desc).
 */
public class TaskDetailAdData {
    private String ad;
    private String desc;

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
