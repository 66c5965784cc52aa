package com.norreza.employer.android.model;

/**
 * One finance record in detail: amount, status, item name (detail), title, task, time (seconds), type text and summary.
 */
public class FinanceDetailModel {
    private String money;
    private int status;
    private String detail;
    private String title;
    private String task_id;
    private String task_name;
    private long time;
    private String type;
    private String summaryl;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSummaryl() {
        return summaryl;
    }

    public void setSummaryl(String summaryl) {
        this.summaryl = summaryl;
    }
}
