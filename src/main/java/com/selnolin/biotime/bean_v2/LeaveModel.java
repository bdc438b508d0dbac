/*
 * Holds one leave application: who applied, the leave code and its description, the start and end
 * times, the reason and apply time, and the approval outcome with its approver, remark, status,
 * description and time. Getters and setters only. Nothing here checks that the end follows the
 * start or that the status matches its description.
 */
package com.selnolin.biotime.bean_v2;

import java.io.Serializable;

/**
 * Java serialization of an instance also serializes applier, so writing one whose applier's class
 * is not Serializable throws NotSerializableException.
 */
public class LeaveModel implements Serializable{
    //	申请ID
    private int id;
    //	申请人
    private EmployeeModel applier;
    //	请假代码
    private int pay_code;
    //	请假代码描述
    private String pay_code_desc;
    //	开始时间
    private long start_time;
    //	结束时间
    private long end_time;
    //	附加：请假原因
    private String reason;
    //	申请时间
    private long apply_time;
    //	审批人
    private String approver;
    //	备注
    private String remark;
    //	审批状态
    private int approval_status;
    //	审批状态描述
    private String approval_desc;
    //	审批时间
    private long approval_time;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setApplier(EmployeeModel applier) {
        this.applier = applier;
    }

    public EmployeeModel getApplier() {
        return applier;
    }

    /**
     * The code and pay_code_desc are stored separately, and setting one leaves the other
     * unchanged.
     */
    public void setPay_code(int pay_code) {
        this.pay_code = pay_code;
    }

    public int getPay_code() {
        return pay_code;
    }

    public void setPay_code_desc(String pay_code_desc) {
        this.pay_code_desc = pay_code_desc;
    }

    public String getPay_code_desc() {
        return pay_code_desc;
    }

    /**
     * Times are primitive longs, so an unset one reads 0 rather than null. The unit is whatever
     * the code that fills the field uses.
     */
    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getEnd_time() {
        return end_time;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setApproval_status(int approval_status) {
        this.approval_status = approval_status;
    }

    public int getApproval_status() {
        return approval_status;
    }

    public void setApproval_desc(String approval_desc) {
        this.approval_desc = approval_desc;
    }

    public String getApproval_desc() {
        return approval_desc;
    }

    public long getApproval_time() {
        return approval_time;
    }

    public void setApproval_time(long approval_time) {
        this.approval_time = approval_time;
    }

    /**
     * The approver is a plain string here, not an employee object like applier.
     */
    public void setApprover(String approver) {
        this.approver = approver;
    }

    public String getApprover() {
        return approver;
    }
}
