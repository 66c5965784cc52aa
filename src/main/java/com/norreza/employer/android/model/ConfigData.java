/*
 * Holds one string, recharge_min, stored as text with no parsing or range check.
 */
package com.norreza.employer.android.model;

public class ConfigData {
    private String recharge_min;

    public String getRecharge_min() {
        return recharge_min;
    }

    public void setRecharge_min(String recharge_min) {
        this.recharge_min = recharge_min;
    }
}
