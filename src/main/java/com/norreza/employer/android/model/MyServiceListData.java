package com.norreza.employer.android.model;

/**
 * One row of a shop's service list: type 1 is the no-data row, 2 a service (the ServiceItem fields) with its badges ("1" when given).
 */
public class MyServiceListData extends ServiceItem {
    private int type;
    private String shijia;
    private String chief_designer;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShijia() {
        return shijia;
    }

    public void setShijia(String shijia) {
        this.shijia = shijia;
    }

    public String getChief_designer() {
        return chief_designer;
    }

    public void setChief_designer(String chief_designer) {
        this.chief_designer = chief_designer;
    }
}
