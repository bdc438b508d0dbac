/*
 * Holds one timetable as a numeric id and a display alias, both mutable.
 */
package com.selnolin.biotime.bean_v2;

public class TimetableModel {

    private int id;
    private String alias;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
