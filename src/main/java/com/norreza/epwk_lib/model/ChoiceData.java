package com.norreza.epwk_lib.model;

/**
 * One choice of a TaskChoiceView row: the shown name and the type kept as the button's tag.
 */
public class ChoiceData {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
