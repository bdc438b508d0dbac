package com.selnolin.biotime.bean;

/** A report field of BioTimeAppReport fields; every field starts selected. */
public class QueryInfoM {

    private String field;
    private String field_name;
    /**
     * setSelect is the only way to change this after construction.
     */
    private boolean select = true;

    public String getField() {
        return field;
    }

    public String getField_name() {
        return field_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
