/*
 * Holds one punch record: an int source with a description, the punch type and time as text, a
 * temperature string and an abnormal flag. It can be filled through setters after the no-argument
 * constructor, or all at once through the six-argument one.
 */
package com.selnolin.biotime.bean;

public class SignRecordM {

    /**
     * source : 1
     * describe : 人员照片
     * punch_type : 上班 1
     * punch_time : 2017-12-13 12:12:12
     * temperature : 36.2
     * abnormal : true
     */

    private int source;
    private String describe;
    private String punch_type;
    private String punch_time;
    /**
     * Starts as an empty string, not null, when the no-argument constructor is used. The full
     * constructor replaces it with whatever is passed, null included.
     */
    private String temperature = "";
    private boolean abnormal = false;

    public SignRecordM() {
    }

    /**
     * Sets every field, overwriting the defaults of temperature and abnormal.
     */
    public SignRecordM(int source, String describe, String punch_type, String punch_time,
                       String temperature, boolean abnormal) {
        this.source = source;
        this.describe = describe;
        this.punch_type = punch_type;
        this.punch_time = punch_time;
        this.temperature = temperature;
        this.abnormal = abnormal;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPunch_type() {
        return punch_type;
    }

    public void setPunch_type(String punch_type) {
        this.punch_type = punch_type;
    }

    public String getPunch_time() {
        return punch_time;
    }

    public void setPunch_time(String punch_time) {
        this.punch_time = punch_time;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public boolean isAbnormal() {
        return abnormal;
    }

    public void setAbnormal(boolean abnormal) {
        this.abnormal = abnormal;
    }
}
