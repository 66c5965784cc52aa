package com.norreza.epwk_lib.model;

/**
 * One entry of the choice and sort menus of a task's works: the server's type key (id) and its name.
 */
public class EmployChangeData {
    private String id;
    private String name;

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
}
