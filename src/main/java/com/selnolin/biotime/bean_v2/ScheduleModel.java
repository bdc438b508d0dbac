/*
 * Holds one day's attendance record: the date, the shift, the clock-in and clock-out times, and
 * counters for late arrival, early leave, absence, leave and overtime. Besides plain accessors,
 * five has-methods turn each counter into a yes/no flag by comparing it with zero.
 */
package com.selnolin.biotime.bean_v2;

import java.io.Serializable;

public class ScheduleModel implements Serializable {

    private long date = 0; //    日期
    private String shift ; //    排班
    /**
     * These are primitive longs starting at 0, so a punch that was never set reads as 0 rather
     * than null.
     */
    private long clock_in = 0; //    上班打卡时间
    private long clock_out = 0; //    下班打卡时间
    /**
     * The counters start at 0, and the has-methods count only values above 0 as present. A
     * negative count therefore reads the same as none.
     */
    private int late_in = 0; //    迟到
    private int early_out = 0; //    早退
    private int absence = 0; //    缺勤
    private int leave = 0; //    休假
    private int overtime = 0; //    加班

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public long getClock_in() {
        return clock_in;
    }

    public void setClock_in(long clock_in) {
        this.clock_in = clock_in;
    }

    public long getClock_out() {
        return clock_out;
    }

    public void setClock_out(long clock_out) {
        this.clock_out = clock_out;
    }

    public int getLate_in() {
        return late_in;
    }

    public void setLate_in(int late_in) {
        this.late_in = late_in;
    }

    public void setEarly_out(int early_out) {
        this.early_out = early_out;
    }

    public int getEarly_out() {
        return early_out;
    }

    public void setLeave(int leave) {
        this.leave = leave;
    }

    public int getLeave() {
        return leave;
    }

    public void setAbsence(int absence) {
        this.absence = absence;
    }

    public int getAbsence() {
        return absence;
    }

    public void setOvertime(int overtime) {
        this.overtime = overtime;
    }

    public int getOvertime() {
        return overtime;
    }

    /**
     * For example, late_in of 15 gives true, while 0 or -5 gives false; the four methods below
     * follow the same rule for their own counters.
     */
    public boolean hasLateIn() {
        return late_in > 0;
    }

    public boolean hasEarlyOut() {
        return early_out > 0;
    }

    public boolean hasAbsent() {
        return absence > 0;
    }

    public boolean hasLeave() {
        return leave > 0;
    }

    public boolean hasOvertime() {
        return overtime > 0;
    }


}
