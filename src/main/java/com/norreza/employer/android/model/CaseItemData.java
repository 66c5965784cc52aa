package com.norreza.employer.android.model;

/**
 * One case in a shop's case list: id, name, picture, category name and date text.
 */
public class CaseItemData {
    private int case_id;
    private String case_name;
    private String case_pic;
    private String cate_name;
    private String cate_date;

    public int getCase_id() {
        return case_id;
    }

    public void setCase_id(int case_id) {
        this.case_id = case_id;
    }

    public String getCase_name() {
        return case_name;
    }

    public void setCase_name(String case_name) {
        this.case_name = case_name;
    }

    public String getCase_pic() {
        return case_pic;
    }

    public void setCase_pic(String case_pic) {
        this.case_pic = case_pic;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCate_date() {
        return cate_date;
    }

    public void setCate_date(String cate_date) {
        this.cate_date = cate_date;
    }
}
