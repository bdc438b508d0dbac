package com.selnolin.biotime.bean;

/** An employee of pull_all_transaction (team view). */
public class EmpListM {

    private String pin;
    private String name;
    private String photo;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
