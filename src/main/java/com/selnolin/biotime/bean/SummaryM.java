/*
 * Holds a current day number and counts of late, leave, absent, early-leave and overtime entries,
 * all as ints. Getters and setters only.
 */
package com.selnolin.biotime.bean;

public class SummaryM {

    /**
     * current_day : 28
     * absent_count : 7
     * leave_count : 0
     * early_leave_count : 0
     * overtime_count : 0
     */

    private int current_day;
    /**
     * Every count here is a primitive int, so one that is never set reads 0 and cannot be told
     * apart from a real zero. late_count is one count the sample does not list.
     */
    private int late_count;
    private int leave_count;
    private int absent_count;
    private int early_leave_count;
    private int overtime_count;

    public int getLate_count() {
        return late_count;
    }

    public void setLate_count(int late_count) {
        this.late_count = late_count;
    }

    public int getLeave_count() {
        return leave_count;
    }

    public void setLeave_count(int leave_count) {
        this.leave_count = leave_count;
    }

    public int getCurrent_day() {
        return current_day;
    }

    public void setCurrent_day(int current_day) {
        this.current_day = current_day;
    }

    public int getAbsent_count() {
        return absent_count;
    }

    public void setAbsent_count(int absent_count) {
        this.absent_count = absent_count;
    }

    public int getEarly_leave_count() {
        return early_leave_count;
    }

    public void setEarly_leave_count(int early_leave_count) {
        this.early_leave_count = early_leave_count;
    }

    public int getOvertime_count() {
        return overtime_count;
    }

    public void setOvertime_count(int overtime_count) {
        this.overtime_count = overtime_count;
    }

}
