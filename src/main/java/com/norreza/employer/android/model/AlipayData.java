/*
 * Plain holder for two strings, info and pay_mode, with getters and setters and no checks.
 */
package com.norreza.employer.android.model;

public class AlipayData {
    private String info;
    private String pay_mode;

    public String getInfo() {
        return info;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }
}
