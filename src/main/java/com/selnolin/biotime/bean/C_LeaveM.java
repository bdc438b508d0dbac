package com.selnolin.biotime.bean;

/** A leave / overtime / training category or a manual-log punch state. */
public class C_LeaveM {

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
