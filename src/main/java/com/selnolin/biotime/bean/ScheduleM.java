/*
 * Holds one date's schedule and punches as strings: the recorded check-in and check-out, the shift
 * with its set-in and set-out windows, and text for leave, late, early leave, overtime and absent.
 * Getters and setters only; no value is parsed or checked here.
 */
package com.selnolin.biotime.bean;

public class ScheduleM {

    /**
     * date : 2018-07-09
     * check_in : 08:56
     * check_out : --:--
     * set_in : 20:30-08:30
     * set_out : 20:30-08:30
     * leave : 出差10:30
     */

    private String date;
    private String check_in;
    /**
     * In the sample, a missing punch arrives as the placeholder --:-- rather than null, so code
     * reading this field may have to handle both forms.
     */
    private String check_out;
    private String shift;
    /**
     * The sample shows a range such as 20:30-08:30 whose end is earlier than its start. A window
     * can therefore cross midnight and cannot be compared as a plain start-before-end pair.
     */
    private String set_in;
    private String set_out;
    private String leave;
    private String late;
    private String early_leave;
    private String overtime;
    private String absent;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSet_out() {
        return set_out;
    }

    public void setSet_out(String set_out) {
        this.set_out = set_out;
    }

    public String getCheck_out() {
        return check_out;
    }

    public void setCheck_out(String check_out) {
        this.check_out = check_out;
    }

    public String getEarly_leave() {
        return early_leave;
    }

    public void setEarly_leave(String early_leave) {
        this.early_leave = early_leave;
    }

    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }

    public String getCheck_in() {
        return check_in;
    }

    public void setCheck_in(String check_in) {
        this.check_in = check_in;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getOvertime() {
        return overtime;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    public String getSet_in() {
        return set_in;
    }

    public void setSet_in(String set_in) {
        this.set_in = set_in;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

}
