package com.norreza.employer.android.model;

/**
 * One tab of a shop's evaluations: its name and the count shown (total).
 */
public class EvaluatioTab {
    private String name;
    private String total;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
