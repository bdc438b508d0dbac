/*
 * Holds client settings as strings for the capture, workcode, function-key and face-liveness
 * switches, plus a website and a contact, and one Boolean for whether GPS is required. Getters and
 * setters only.
 */
package com.selnolin.biotime.bean;

public class SettingM {

    /**
     * enable_capture : 0
     * enable_workcode : 0
     */

    private String enable_capture;
    private String enable_workcode;
    private String website;
    private String contact;
    private String enable_funckey;
    private String face_liveness;
    /**
     * Boxed and defaulting to true, so an instance whose value is never set reports true. Calling
     * setGps_required(null) makes the getter return null, and unboxing that into a boolean throws
     * a NullPointerException.
     */
    private Boolean gps_required = true;

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEnable_capture() {
        return enable_capture;
    }

    public void setEnable_capture(String enable_capture) {
        this.enable_capture = enable_capture;
    }

    public String getEnable_workcode() {
        return enable_workcode;
    }

    public void setEnable_workcode(String enable_workcode) {
        this.enable_workcode = enable_workcode;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEnable_funckey() {
        return enable_funckey;
    }

    public void setEnable_funckey(String enable_funckey) {
        this.enable_funckey = enable_funckey;
    }

    public Boolean getGps_required() {
        return gps_required;
    }

    public void setGps_required(Boolean gps_required) {
        this.gps_required = gps_required;
    }

    public String getFace_liveness() {
        return face_liveness;
    }

    public void setFace_liveness(String face_liveness) {
        this.face_liveness = face_liveness;
    }

}
