/*
 * Holds one order record as plain fields with getters and setters and no logic.
 */
package com.norreza.employer.android.model;

/**
 * No constructor is declared, so the object is built empty and filled through the setters. Any
 * field that is not set stays null, or 0 in the case of order_time.
 */
public class UnPayOrderEntity {

    private String task_title;
    private String money;
    private String type;
    private String order_id;
    /**
     * The only numeric field. Money, status and the identifiers are kept as strings, exactly as
     * set.
     */
    private long order_time;
    private String status;
    private String order_pay_type;
    private String task_id;
    private String body;

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public long getOrder_time() {
        return order_time;
    }

    public void setOrder_time(long order_time) {
        this.order_time = order_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrder_pay_type() {
        return order_pay_type;
    }

    public void setOrder_pay_type(String order_pay_type) {
        this.order_pay_type = order_pay_type;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
