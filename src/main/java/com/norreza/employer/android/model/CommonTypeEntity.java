package com.norreza.employer.android.model;

/**
 * One option of a type filter or picker: the value sent to the server (id), the shown name, and
 * isSelect (1 selected, 0 not).
 */
public class CommonTypeEntity {
    private String id;
    private String name;
    private int isSelect;

    public CommonTypeEntity() {
    }

    public CommonTypeEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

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

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
