/*
 * Holds one invited-user record as raw strings set from outside, and exposes the verification and
 * relation flags as booleans. Each flag getter returns true only when the stored string is
 * non-empty by TextUtil.isEmpty and TypeConversionUtil.stringToInteger converts it to 1. The
 * emptiness check runs first, so the conversion is skipped for empty values.
 */
package com.norreza.employer.android.model;

import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;

public class InviteModel {
    private String on_time;
    private String uid;
    private String username;
    private String auth_realname;
    private String auth_mobile;
    private String auth_email;
    private String auth_bank;
    private String money;
    private String relation_id;
    private String relation_status;

    /**
     * Setters take strings but these getters return booleans, so the stored text cannot be read
     * back; any converted value other than 1 reads as false.
     */
    public boolean getAuth_bank() {
        return !TextUtil.isEmpty(auth_bank) && TypeConversionUtil.stringToInteger(auth_bank) == 1;
    }

    public boolean getAuth_email() {
        return !TextUtil.isEmpty(auth_email) && TypeConversionUtil.stringToInteger(auth_email) == 1;
    }

    public boolean getAuth_mobile() {
        return !TextUtil.isEmpty(auth_mobile) && TypeConversionUtil.stringToInteger(auth_mobile) == 1;
    }

    public boolean getAuth_realname() {
        return !TextUtil.isEmpty(auth_realname) && TypeConversionUtil.stringToInteger(auth_realname) == 1;
    }

    /**
     * money and on_time are returned as stored, with no parsing or formatting.
     */
    public String getMoney() {
        return money;
    }

    public String getOn_time() {
        return on_time;
    }

    public String getRelation_id() {
        return relation_id;
    }

    /**
     * Same rule as the auth flags: relation_status counts as set only when it converts to 1.
     */
    public boolean getRelation_status() {
        return !TextUtil.isEmpty(relation_status) && TypeConversionUtil.stringToInteger(relation_status) == 1;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setAuth_bank(String auth_bank) {
        this.auth_bank = auth_bank;
    }

    public void setAuth_email(String auth_email) {
        this.auth_email = auth_email;
    }

    public void setAuth_mobile(String auth_mobile) {
        this.auth_mobile = auth_mobile;
    }

    public void setAuth_realname(String auth_realname) {
        this.auth_realname = auth_realname;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOn_time(String on_time) {
        this.on_time = on_time;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public void setRelation_status(String relation_status) {
        this.relation_status = relation_status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
