/*
 * Holds one step of an approval flow: its id, priority, status and description, a list of possible
 * approvers, the single approver, and an approval time and remark. Getters and setters only.
 */
package com.selnolin.biotime.bean_v2;

import java.util.List;

public class NodeInstanceModel {
    //	节点实例ID
    private int id;
    //	节点优先级
    private int priority;
    //	审批状态
    private int approval_status;
    //	审批描述
    private String approval_desc;
    //	审批人列表
    private List<EmployeeModel> approvers;
    //	审批人
    private EmployeeModel approver;
    //	审批时间
    private Long approval_time;
    //	审批备注
    private String remark;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * A boxed Long, so a step with no approval time yet can hold null, and unboxing that throws
     * NullPointerException.
     */
    public void setApproval_time(Long approval_time) {
        this.approval_time = approval_time;
    }

    public Long getApproval_time() {
        return approval_time;
    }

    /**
     * The list is stored as passed, not copied. Nothing here requires the single approver to
     * appear in it.
     */
    public void setApprovers(List<EmployeeModel> approvers) {
        this.approvers = approvers;
    }

    public List<EmployeeModel> getApprovers() {
        return approvers;
    }

    public void setApprover(EmployeeModel approver) {
        this.approver = approver;
    }

    public EmployeeModel getApprover() {
        return approver;
    }
}
