package com.norreza.epwk_lib.model;

import java.util.ArrayList;

/**
 * One entry of a nested industry menu: its id, name and the entries one level below it.
 */
public class TaskMenu {
    private String id;
    private String name;
    private ArrayList<TaskMenu> lists;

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

    public ArrayList<TaskMenu> getLists() {
        return lists;
    }

    public void setLists(ArrayList<TaskMenu> lists) {
        this.lists = lists;
    }
}
