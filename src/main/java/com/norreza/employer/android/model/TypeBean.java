package com.norreza.employer.android.model;

/**
 * One cell of the interest grid: an industry group (id, name), its icon (img, a drawable
 * resource id) and whether it is chosen. A new TypeBean has id -1, which the grid shows as an
 * empty placeholder cell.
 */
public class TypeBean {
    private int id = -1;
    private String name;
    private int img;
    private boolean choose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
