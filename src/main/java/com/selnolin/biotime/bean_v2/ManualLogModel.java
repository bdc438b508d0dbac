/*
 * Holds one request to add a missing punch: the applier, reason and apply time, the punch time,
 * state, description and work code, and the approval result with approver, remark, status,
 * description and time. Getters and setters only, so no field is checked against another.
 */
package com.selnolin.biotime.bean_v2;

import java.io.Serializable;

/**
 * Being Serializable, an instance can be written with Java serialization only if its applier's
 * class is Serializable too; otherwise NotSerializableException is thrown.
 */
public class ManualLogModel implements Serializable {
    //	申请ID
    private int id;
    //	申请人
    private EmployeeModel applier;
    //	理由
    private String reason;
    //	申请时间
    private long apply_time;
    //	审批人
    private String approver;
    //	备注信息
    private String remark;
    //	补签时间
    private long punch_time;
    //	签到状态
    private String punch_state;
    //	工号
    private String work_code;
    //	审批状态
    private int approval_status;
    //	审批状态描述
    private String approval_desc;
    //	审批时间
    private long approval_time;
    //	签到状态描述
    private String punch_desc;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public EmployeeModel getApplier() {
        return applier;
    }

    public void setApplier(EmployeeModel applier) {
        this.applier = applier;
    }

    /**
     * A primitive long, so an unset punch time reads 0 rather than null.
     */
    public void setPunch_time(long punch_time) {
        this.punch_time = punch_time;
    }

    public long getPunch_time() {
        return punch_time;
    }

    /**
     * The punch state is a String while approval_status is an int, so a state is compared with
     * equals while a status is compared with ==.
     */
    public void setPunch_state(String punch_state) {
        this.punch_state = punch_state;
    }

    public String getPunch_state() {
        return punch_state;
    }

    public void setWork_code(String work_code) {
        this.work_code = work_code;
    }

    public String getWork_code() {
        return work_code;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setApply_time(long apply_time) {
        this.apply_time = apply_time;
    }

    public long getApply_time() {
        return apply_time;
    }

    public void setApproval_status(int approval_status) {
        this.approval_status = approval_status;
    }

    public int getApproval_status() {
        return approval_status;
    }

    public void setApproval_time(long approval_time) {
        this.approval_time = approval_time;
    }

    public long getApproval_time() {
        return approval_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * punch_desc is stored apart from punch_state, and nothing here keeps the two consistent.
     */
    public void setPunch_desc(String punch_desc) {
        this.punch_desc = punch_desc;
    }

    public String getPunch_desc() {
        return punch_desc;
    }

    public void setApproval_desc(String approval_desc) {
        this.approval_desc = approval_desc;
    }

    public String getApproval_desc() {
        return approval_desc;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public String getApprover() {
        return approver;
    }
}
