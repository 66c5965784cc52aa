/*
 * Holds one coupon's fields as plain getter and setter pairs with no logic, so every value is
 * stored and returned unchanged. The amounts use mixed types: money is a double, while percent,
 * max_money and enough are strings, so a caller doing arithmetic on the string ones must parse
 * them itself. The int fields read as 0 until set, and the string fields read as null.
 */
package com.norreza.employer.android.model;

public class SelectCouponData {
    /**
     * The only floating-point amount; a double can't hold every decimal exactly, so a value such
     * as 0.1 comes back as its nearest binary fraction.
     */
    private double money;
    private int status;
    private String percent;
    private String max_money;
    private String enough;
    private String coupon_name;
    private String coupon_id;
    /**
     * Start and end of use are kept as strings, so no date parsing or range check happens here.
     */
    private String time_start_use;
    private String time_end_use;
    private String rule;

    private String id;
    private String desc;
    private String name;
    private int limit_model;
    private int coupon_type;
    /**
     * select, is_over and the other int fields are stored as raw ints; the class defines no
     * constants for their values, so whoever sets them decides their meaning.
     */
    private int select;
    private int is_over;

    public int getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(int isExpand) {
        this.isExpand = isExpand;
    }

    /**
     * isExpand is declared apart from the other fields but is an ordinary int with its own getter
     * and setter, and it starts at 0.
     */
    private int isExpand;


    public int getIs_over() {
        return is_over;
    }

    public void setIs_over(int is_over) {
        this.is_over = is_over;
    }

    public int getOverlay_limit() {
        return overlay_limit;
    }

    public void setOverlay_limit(int overlay_limit) {
        this.overlay_limit = overlay_limit;
    }

    public int getIs_overlay() {
        return is_overlay;
    }

    public void setIs_overlay(int is_overlay) {
        this.is_overlay = is_overlay;
    }

    /**
     * These are declared after the accessors that use them; Java fields are visible throughout the
     * class, so the order has no effect.
     */
    private int is_overlay;
    private int overlay_limit;

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getMax_money() {
        return max_money;
    }

    public void setMax_money(String max_money) {
        this.max_money = max_money;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getLimit_model() {
        return limit_model;
    }

    public void setLimit_model(int limit_model) {
        this.limit_model = limit_model;
    }

    public double getMoney() {
            return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEnough() {
        return enough;
    }

    public void setEnough(String enough) {
        this.enough = enough;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getTime_start_use() {
        return time_start_use;
    }

    public void setTime_start_use(String time_start_use) {
        this.time_start_use = time_start_use;
    }

    public String getTime_end_use() {
        return time_end_use;
    }

    public void setTime_end_use(String time_end_use) {
        this.time_end_use = time_end_use;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
