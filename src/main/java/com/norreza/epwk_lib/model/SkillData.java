package com.norreza.epwk_lib.model;

/**
 * One skill tag (an industry) and whether it is chosen (isShow 1) or not (0).
 */
public class SkillData {
    private String indus_id;
    private String indus_name;
    private int isShow;

    public String getIndus_id() {
        return indus_id;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public String getIndus_name() {
        return indus_name;
    }

    public void setIndus_name(String indus_name) {
        this.indus_name = indus_name;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
