/*
 * Holds one contact as read-only data; it has getters but no setters or constructor, so its fields
 * get values only from code that writes private fields directly.
 */
package com.selnolin.biotime.bean;

/** One contact of BioTimeAppContact pull_contact. */
public class ContactM {

    /**
     * A primitive int, so it reads 0 when nothing sets it.
     */
    private int code;
    private String name;
    private String photo;
    private String mobile;
    private String email;
    private String position;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getPosition() {
        return position;
    }
}
