package com.norreza.epwk_lib.model;

/**
 * One bank a card can be bound to: its code (id) and name.
 */
public class Bank {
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
