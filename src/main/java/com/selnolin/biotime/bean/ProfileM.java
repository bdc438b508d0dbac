/*
 * Holds one employee profile as read-only strings: pin, name, photo, department, position and
 * area. There are no setters, so values arrive only through direct field writes.
 */
package com.selnolin.biotime.bean;

/** The employee profile of BioTimeAppProfile profile. */
public class ProfileM {

    private String pin;
    private String name;
    private String photo;
    private String department;
    private String position;
    private String area;

    public String getPin() {
        return pin;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDepartment() {
        return department;
    }

    public String getPosition() {
        return position;
    }

    public String getArea() {
        return area;
    }
}
