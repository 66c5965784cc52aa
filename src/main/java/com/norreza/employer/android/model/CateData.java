package com.norreza.employer.android.model;

/**
 * One case category of a shop: its id, name and number of cases.
 */
public class CateData {
    private int cate_id;
    private String cate_name;
    private int cate_count;

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public int getCate_count() {
        return cate_count;
    }

    public void setCate_count(int cate_count) {
        this.cate_count = cate_count;
    }
}
