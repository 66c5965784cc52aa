/*
 * Holds a small set of status numbers and two pairs of a text and a number, with getters and
 * setters and no logic of its own. It implements Serializable so that TaskListData can carry it
 * through a Parcel with writeSerializable.
 */
package com.norreza.employer.android.model;

import java.io.Serializable;

/**
 * Default Java serialization writes all nine fields. Each field is a String or an int; adding a
 * field of a non-serializable type would make parceling a TaskListData that holds this object
 * fail.
 */
public class TaskSendData implements Serializable {
    private String uid;
    private int model_id;
    private int task_status;
    private String btnOneText;
    private int btnOneValue;
    private String btnTwoText;
    private int btnTwoValue;
    private int work_status;
    private int is_edit;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public int getTask_status() {
        return task_status;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public String getBtnOneText() {
        return btnOneText;
    }

    public void setBtnOneText(String btnOneText) {
        this.btnOneText = btnOneText;
    }

    public int getBtnOneValue() {
        return btnOneValue;
    }

    public void setBtnOneValue(int btnOneValue) {
        this.btnOneValue = btnOneValue;
    }

    public String getBtnTwoText() {
        return btnTwoText;
    }

    public void setBtnTwoText(String btnTwoText) {
        this.btnTwoText = btnTwoText;
    }

    public int getBtnTwoValue() {
        return btnTwoValue;
    }

    public void setBtnTwoValue(int btnTwoValue) {
        this.btnTwoValue = btnTwoValue;
    }

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }

    public int getIs_edit() {
        return is_edit;
    }

    public void setIs_edit(int is_edit) {
        this.is_edit = is_edit;
    }
}
