/*
 * Carries one schedule-adjustment request as a plain serializable record: who applied, for which
 * attendance date, the timetable before and after, the reason and remark, and the approval
 * outcome. Every member is a field with a getter and setter that store or return the value
 * unchanged. Nothing is validated, so callers can fill and read it in any order.
 */
package com.selnolin.biotime.bean_v2;

import java.io.Serializable;

public class ScheduleAdjustmentModel implements Serializable {

    private int id ;//    调班申请记录ID
    /**
     * This is a non-transient reference, so Java serialization of this record also writes the
     * EmployeeModel. It fails with NotSerializableException if that object is set and is not
     * itself serializable.
     */
    private EmployeeModel applier ;//    申请人
    private long att_date ;//    排班时间
    private String pre_timetable ;//    排班时间
    private String cur_timetable ;//    调整后排班时间
    private String reason ;//    调整理由
    private long apply_time ;//    申请时间
    /**
     * The status is a raw int with no constants or range check here, so a record whose status was
     * never set reads 0.
     */
    private int approval_status ;//    审批状态
    /**
     * Like apply_time and att_date, this long stays 0 until set, so an unset time cannot be told
     * apart from a stored 0.
     */
    private long approval_time ;//    审批时间
    private String remark ;//    申请人备注
    private String approval_desc ;//	审批备注
    private String approver ;//	审批人名字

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

    public void setAtt_date(long att_date) {
        this.att_date = att_date;
    }

    public long getAtt_date() {
        return att_date;
    }

    public void setPre_timetable(String pre_timetable) {
        this.pre_timetable = pre_timetable;
    }

    public String getPre_timetable() {
        return pre_timetable;
    }

    public void setCur_timetable(String cur_timetable) {
        this.cur_timetable = cur_timetable;
    }

    public String getCur_timetable() {
        return cur_timetable;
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
