/*
 * Holds a single boolean, is_show, which is false until it is set.
 */
package com.norreza.employer.android.model;

public class CheckPayConfigData {

    private boolean is_show;

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }
}
