package com.selnolin.biotime.bean;

import java.io.Serializable;

/** A work code or punch state (ManualLog work_code / category). */
public class Category_M implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
