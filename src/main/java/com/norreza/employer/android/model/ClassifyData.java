package com.norreza.employer.android.model;

/**
 * One entry of the industry picker: its id and name.
 */
public class ClassifyData {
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
