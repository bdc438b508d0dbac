package com.selnolin.biotime.bean;

/** One request of an approval_list (leave, overtime, manual log, training or schedule change). */
public class ApprovalsListM {

    private int code;
    private String pin;
    private String name;
    private String photo;
    private String category;
    private long apply_time;
    private long start;
    private long end;
    private long punch_time;
    private String previous_shift;
    private String currently_shift;
    private int approve_status;
    private String remark;

    public int getCode() {
        return code;
    }

    public String getPin() {
        return pin;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCategory() {
        return category;
    }

    public long getApply_time() {
        return apply_time;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getPunch_time() {
        return punch_time;
    }

    public String getPrevious_shift() {
        return previous_shift;
    }

    public String getCurrently_shift() {
        return currently_shift;
    }

    public int getApprove_status() {
        return approve_status;
    }

    public String getRemark() {
        return remark;
    }
}
