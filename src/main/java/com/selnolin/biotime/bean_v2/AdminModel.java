/*
 * Holds the signed-in admin's username, first name and photo. It implements Serializable, so it
 * can be stored in a Bundle or an Intent extra.
 */
package com.selnolin.biotime.bean_v2;

import java.io.Serializable;

public class AdminModel implements Serializable {

    /**
     * Has a setter but no getter in this class.
     */
    private String username;
    private String first_name;
    private String photo;

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
