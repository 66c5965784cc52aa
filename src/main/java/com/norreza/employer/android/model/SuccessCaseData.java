/*
 * Holds one success case as plain fields: a picture, a task title, id and cash amount, a shop id,
 * a username, an end time and a w_uid. Only getters and setters are shown.
 */
package com.norreza.employer.android.model;

public class SuccessCaseData {
    private String pic;
    private String task_title;
    private String task_id;
    private String task_cash;
    private String shop_id;
    /**
     * end_time is a long and w_uid an int, while the other ids here are Strings, so callers must
     * pass numeric values for these two.
     */
    private long end_time;
    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getW_uid() {
        return w_uid;
    }

    public void setW_uid(int w_uid) {
        this.w_uid = w_uid;
    }

    private int w_uid;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_cash() {
        return task_cash;
    }

    public void setTask_cash(String task_cash) {
        this.task_cash = task_cash;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    private String username;

}
