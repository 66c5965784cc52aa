/*
 * Holds one entry of a task detail listing: text and numeric fields, plus lists of files, ad data
 * and images, all set and read through plain accessors. getLooked is the one getter that computes
 * its result: it combines the looked flag with isEmp to pick one of four string resource ids. The
 * list getters return the stored list itself, so a caller that edits it also edits this object.
 * Each list field stays null until its setter runs.
 */
package com.norreza.epwk_lib.model;

import com.norreza.epwk_lib.R;

import java.util.ArrayList;

public class TaskDetalItemData {
    private String work_time;
    private String work_flag;
    private int work_compositor;
    private String uid;
    private String new_username;
    private String shop_id;
    private String work_desc;
    private int work_cunnar;
    private String work_id;
    private boolean isEmp;
    private String w_level;
    private String quote;
    private String cycle;
    private int work_status;
    private String shop_level_imageurl;
    private String user_pic;
    private int shop_level;
    private int looked;
    private int hide_work;
    private String work_address;
    /**
     * Stored through setIs_zbgy like the other int flags; 0 until set.
     */
    private int is_zbgy;
    private int model_id;
    private int tast_status;
    private boolean is_bename;

    /**
     * Null until setFileArray is called; the getter hands back this same reference.
     */
    private ArrayList<TaskDetailFile> fileArray;
    private ArrayList<TaskDetailAdData> detailAdDatas;
    private ArrayList<PhotoWallModel> imgArray;

    public String getCycle() {
        return cycle;
    }

    public ArrayList<TaskDetailAdData> getDetailAdDatas() {
        return detailAdDatas;
    }

    public ArrayList<TaskDetailFile> getFileArray() {
        return fileArray;
    }


    public int getHide_work() {
        return hide_work;
    }

    public ArrayList<PhotoWallModel> getImgArray() {
        return imgArray;
    }

    /**
     * Returns an Android string resource id, not the raw flag, so callers resolve it with
     * getString. isEmp picks the pair of strings and looked picks within it. Only the value 1
     * counts as looked; 0, 2 or -1 all give the "not looked" string. Example: isEmp true and
     * looked 1 give R.string.looked; isEmp false and looked 0 give R.string.emp_not_looked.
     */
    public int getLooked() {
        if (isEmp) {
            if (looked == 1) {
                return R.string.looked;
            } else {
                return R.string.not_looked;
            }
        } else {
            if (looked == 1) {
                return R.string.emp_looked;
            } else {
                return R.string.emp_not_looked;
            }
        }
    }

    public String getNew_username() {
        return new_username;
    }

    public String getQuote() {
        return quote;
    }

    public String getShop_id() {
        return shop_id;
    }

    public int getShop_level() {
        return shop_level;
    }

    public String getShop_level_imageurl() {
        return shop_level_imageurl;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public String getW_level() {
        return w_level;
    }

    public String getWork_address() {
        return work_address;
    }

    public int getWork_compositor() {
        return work_compositor;
    }

    public int getWork_cunnar() {
        return work_cunnar;
    }

    public String getWork_desc() {
        return work_desc;
    }

    public String getWork_flag() {
        return work_flag;
    }

    public String getWork_id() {
        return work_id;
    }

    public int getWork_status() {
        return work_status;
    }

    public String getWork_time() {
        return work_time;
    }

    public boolean isEmp() {
        return isEmp;
    }


    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public void setDetailAdDatas(ArrayList<TaskDetailAdData> detailAdDatas) {
        this.detailAdDatas = detailAdDatas;
    }
    /**
     * Changing this flag switches which pair of strings getLooked chooses from, even when looked
     * itself is unchanged.
     */
    public void setEmp(boolean emp) {
        isEmp = emp;
    }

    public void setFileArray(ArrayList<TaskDetailFile> fileArray) {
        this.fileArray = fileArray;
    }
    public void setHide_work(int hide_work) {
        this.hide_work = hide_work;
    }

    public void setImgArray(ArrayList<PhotoWallModel> imgArray) {
        this.imgArray = imgArray;
    }

    /**
     * Stores the raw number; getLooked treats only 1 as looked.
     */
    public void setLooked(int looked) {
        this.looked = looked;
    }

    public void setNew_username(String new_username) {
        this.new_username = new_username;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setShop_level(int shop_level) {
        this.shop_level = shop_level;
    }
    public void setShop_level_imageurl(String shop_level_imageurl) {
        this.shop_level_imageurl = shop_level_imageurl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public void setW_level(String w_level) {
        this.w_level = w_level;
    }

    public void setWork_address(String work_address) {
        this.work_address = work_address;
    }

    public void setWork_compositor(int work_compositor) {
        this.work_compositor = work_compositor;
    }

    public void setWork_cunnar(int work_cunnar) {
        this.work_cunnar = work_cunnar;
    }

    public void setWork_desc(String work_desc) {
        this.work_desc = work_desc;
    }

    public void setWork_flag(String work_flag) {
        this.work_flag = work_flag;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }

    public void setWork_time(String work_time) {
        this.work_time = work_time;
    }

    public void setIs_zbgy(int is_zbgy) {
        this.is_zbgy = is_zbgy;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setTast_status(int tast_status) {
        this.tast_status = tast_status;
    }

    public void setIs_bename(boolean is_bename) {
        this.is_bename = is_bename;
    }
}
