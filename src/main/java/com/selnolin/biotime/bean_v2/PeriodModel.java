/*
 * Holds a time period's int code, its alias, and whether it is user defined; getters and setters
 * only.
 */
package com.selnolin.biotime.bean_v2;

public class PeriodModel {
    //	时间段编号
    private int code;
    //	时间段别名
    private String alias;
    //	是否自定义
    private boolean user_defined=false;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * user_defined starts as false, which is also Java's default for a boolean field.
     */
    public void setUser_defined(boolean user_defined) {
        this.user_defined = user_defined;
    }

    public boolean isUser_defined() {
        return user_defined;
    }
}
