package com.selnolin.biotime.base;

/** A period choice of BioTimeAppAttendance date (code 1 = user defined). */
public class SelectTimeM {

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
