/*
 * Holds one scrolling task-recommendation entry for an XBanner carousel: task title, cash text,
 * industry name and template name, each with a plain getter and setter.
 */
package com.norreza.employer.android.model;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

//任务推荐滚动数据
public class HomeBannerRwtjBean extends SimpleBannerInfo {
    private String task_title;

    private String cashStr;

    /**
     * 行业名称
     */
    private String indusName;
    /**
     * 模板名称
     */
    private String modelName;

    public String getCashStr() {
        return cashStr;
    }

    public String getIndusName() {
        return indusName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getTask_title() {
        return task_title;
    }

    /**
     * Returns a fixed value rather than any field, so the entry's text must be read through its
     * getters.
     */
    @Override
    public Object getXBannerUrl() {
        return "";
    }

    public void setCashStr(String cashStr) {
        this.cashStr = cashStr;
    }

    public void setIndusName(String indusName) {
        this.indusName = indusName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }
}
