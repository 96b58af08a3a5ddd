package com.common.toollibrary.entity;

/**
 * A row of a choice list in a dialog: the id reported when it is chosen, its name, and whether it
 * is the selected one.
 */
public class DialogListEntity {

    private int id;
    private String name;
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
