/*
 * Holds one coupon record as plain mutable fields, each with a getter and setter and no logic
 * between them. Amounts, limits and use times are kept as strings exactly as assigned, so any
 * parsing or comparison happens in the caller. Coded values are ints that read 0 until they are
 * set.
 */
package com.norreza.employer.android.model;

public class MyCouponData {

    private String  coupon_id;
    private int     coupon_type;
    private String  coupon_name;
    /**
     * money, enough, percent and max_money are Strings, not numbers. A value such as "10.00" keeps
     * its text form and null means it was never assigned. Arithmetic needs a parse, which can fail
     * on bad text.
     */
    private String  money;
    private String  enough;
    private String  percent;
    private String  max_money;
    /**
     * status, limit_model, is_overlay and is_over are plain ints with no range check here. A new
     * object reports 0 for each, which cannot be told apart from an explicit 0.
     */
    private int     status;
    private int     limit_model;
    private int     is_overlay;
    private int     is_over;
    /**
     * The start and end use times are stored as unparsed strings, and nothing here checks that
     * start comes before end.
     */
    private String  time_start_use;
    private String  time_end_use;
    private String  rule;
    private String  desc;
    private String  id;
    private String  name;

    /**
     * select and isExpand are not tied to any other field in this class. Both default to 0 and
     * change only through their setters.
     */
    private int     select;

    private int     isExpand;


    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getEnough() {
        return enough;
    }

    public void setEnough(String enough) {
        this.enough = enough;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getMax_money() {
        return max_money;
    }

    public void setMax_money(String max_money) {
        this.max_money = max_money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLimit_model() {
        return limit_model;
    }

    public void setLimit_model(int limit_model) {
        this.limit_model = limit_model;
    }

    public int getIs_overlay() {
        return is_overlay;
    }

    public void setIs_overlay(int is_overlay) {
        this.is_overlay = is_overlay;
    }

    public int getIs_over() {
        return is_over;
    }

    public void setIs_over(int is_over) {
        this.is_over = is_over;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public int getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(int isExpand) {
        this.isExpand = isExpand;
    }
}
