package com.selnolin.biotime.bean;

/** A shift of BioTimeAppSchedule pull_shift. */
public class ScheduleTypeM {

    /**
     * code is the int key of the shift; name is its text.
     */
    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
