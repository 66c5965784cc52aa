/*
 * A single entry in a manuscript list: images, price, id, description, shop name, date and
 * attachment files, each behind a plain getter and setter with no checks, with lists kept by
 * reference.
 */
package com.norreza.employer.android.model;

import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.TaskDetailFile;

import java.util.ArrayList;

public class ManuscriptListData {

    private ArrayList<PhotoWallModel> imgUrls;//图片
    /**
     * ManuscriptData keeps its amount as a String, but this price is a double. It is 0.0 when
     * never set, so a missing price and a zero price look the same.
     */
    private double work_price;//价格
    private String manuscriptID;//id
    private String context;//描述
    private String shopName;//店铺名
    private String date;//时间
    private ArrayList<TaskDetailFile> files;


    public ArrayList<TaskDetailFile> getFiles() {
        return files;
    }

    /**
     * Keeps the caller's list without copying it; null until set.
     */
    public void setFiles(ArrayList<TaskDetailFile> files) {
        this.files = files;
    }

    public ArrayList<PhotoWallModel> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(ArrayList<PhotoWallModel> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public double getWork_price() {
        return work_price;
    }

    public void setWork_price(double work_price) {
        this.work_price = work_price;
    }

    public String getManuscriptID() {
        return manuscriptID;
    }

    public void setManuscriptID(String manuscriptID) {
        this.manuscriptID = manuscriptID;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
