package com.norreza.employer.android.model;

import com.norreza.epwk_lib.model.PhotoWallModel;
import java.util.ArrayList;

/**
 * One case of a shop: its category, title, description (context) and pictures.
 */
public class CaseDetailData {
    private String cate_id;
    private String title;
    private String context;
    private ArrayList<PhotoWallModel> imgDatas;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public ArrayList<PhotoWallModel> getImgDatas() {
        return imgDatas;
    }

    public void setImgDatas(ArrayList<PhotoWallModel> imgDatas) {
        this.imgDatas = imgDatas;
    }
}
