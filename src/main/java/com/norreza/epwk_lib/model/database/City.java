package com.norreza.epwk_lib.model.database;

/**
 * One province or city of the local area database: its id, name, full pinyin, parent id (pid, 0
 * for a province), the first letter of the pinyin (fristPY), the initials of every syllable
 * (allFristPY) and its short name. isSelect (1 selected, 0 not) is the pickers' selection mark.
 */
public class City {
    private int id;
    private String name;
    private String pinyin;
    private int pid;
    private String fristPY;
    private String allFristPY;
    private String short_name;
    private int isSelect;

    public City(int id, String name, String pinyin, int pid, String fristPY, String allFristPY, String short_name) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
        this.pid = pid;
        this.fristPY = fristPY;
        this.allFristPY = allFristPY;
        this.short_name = short_name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getPid() {
        return pid;
    }

    public String getFristPY() {
        return fristPY;
    }

    public String getAllFristPY() {
        return allFristPY;
    }

    public String getShort_name() {
        return short_name;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
