/*
 * Holds one employee as read-only data (pin, name, photo); there are no setters, so values come
 * only from direct field writes.
 */
package com.selnolin.biotime.bean;

/** An employee of pull_all_transaction (team view). */
public class EmpListM {

    private String pin;
    private String name;
    private String photo;

    public String getPin() {
        return pin;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
