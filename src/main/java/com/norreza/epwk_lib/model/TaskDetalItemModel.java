/*
 * Groups one page of task detail data: the list of item entries plus two lists of EmployChangeData
 * kept apart as choice and sort options. Each getter returns the stored list itself, not a copy,
 * and each list is null until its setter is called.
 */
package com.norreza.epwk_lib.model;

import java.util.ArrayList;

public class TaskDetalItemModel {

    private ArrayList<TaskDetalItemData> itemDatas;
    private ArrayList<EmployChangeData> choiceArray;
    private ArrayList<EmployChangeData> sortArray;

    public ArrayList<EmployChangeData> getChoiceArray() {
        return choiceArray;
    }

    public ArrayList<TaskDetalItemData> getItemDatas() {
        return itemDatas;
    }

    public ArrayList<EmployChangeData> getSortArray() {
        return sortArray;
    }

    public void setChoiceArray(ArrayList<EmployChangeData> choiceArray) {
        this.choiceArray = choiceArray;
    }

    public void setItemDatas(ArrayList<TaskDetalItemData> itemDatas) {
        this.itemDatas = itemDatas;
    }

    public void setSortArray(ArrayList<EmployChangeData> sortArray) {
        this.sortArray = sortArray;
    }


}
