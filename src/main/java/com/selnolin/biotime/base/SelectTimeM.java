package com.selnolin.biotime.base;

/** A period choice of BioTimeAppAttendance date (code 1 = user defined). */
public class SelectTimeM {

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
