package com.selnolin.biotime.bean;

import java.util.List;

public class Login_M {

    /**
     * token : aaaaaa
     * role : 0
     */

    private String token;
    private String copyright;
    private String app_title;
    private String copyright_ar;// 阿拉伯语版权独立处理
    private String copyright_en; // 英语版权独立处理
    private int role;
    private String pin;
    /**
     * Starts at 0, so isMTD is false until a positive value is set.
     */
    private int mtd = 0;
    /**
     * getInvalid_menu returns this same list object rather than a copy, so changes a caller makes
     * through it show up in this instance. It is null until set.
     */
    private List<String> invalid_menu;

    public String getCopyright_ar() {
        return copyright_ar;
    }

    public void setCopyright_ar(String copyright_ar) {
        this.copyright_ar = copyright_ar;
    }

    public String getCopyright_en() {
        return copyright_en;
    }

    public void setCopyright_en(String copyright_en) {
        this.copyright_en = copyright_en;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getApp_title() {
        return app_title;
    }

    public void settApp_title(String app_title) {
        this.app_title = app_title;
    }

    public List<String> getInvalid_menu() {
        return invalid_menu;
    }

    public void setInvalid_menu(List<String> invalid_menu) {
        this.invalid_menu = invalid_menu;
    }

    public void setMtd(int mtd) {
        this.mtd = mtd;
    }

    public int getMtd() {
        return mtd;
    }

    /**
     * True only for a strictly positive mtd: 1 gives true, while 0 or -1 give false.
     */
    public boolean isMTD(){
        return mtd > 0;
    }

}
