package com.norreza.employer.android.model;

/**
 * One rated aspect of a shop (aid_name) with its star value, average and number of ratings.
 */
public class Shop_Every_sorce {
    private String aid_name;
    private double star;
    private double avg;
    private int count;

    public String getAid_name() {
        return aid_name;
    }

    public void setAid_name(String aid_name) {
        this.aid_name = aid_name;
    }

    public double getStar() {
        return star;
    }

    public void setStar(double star) {
        this.star = star;
    }

    public double getAvg() {
        return avg;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
