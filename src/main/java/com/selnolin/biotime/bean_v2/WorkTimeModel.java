/*
 * Holds one day's work-time summary. The date and the worked, remaining and overtime amounts are
 * kept as strings, so no arithmetic happens here, and a selection flag is added.
 */
package com.selnolin.biotime.bean_v2;

public class WorkTimeModel {

    private String att_date ;//    日期
    private String worked_hrs ;//    已工作时间
    private String remaining ;//    剩余时间
    private String overtime ;//    加班时间
    /**
     * This is a boxed Boolean, so it is null until set. Unboxing getSelected() into a boolean
     * while it is null throws NullPointerException.
     */
    private Boolean selected;

    public String getAtt_date() {
        return att_date;
    }

    public void setAtt_date(String att_date) {
        this.att_date = att_date;
    }

    public String getWorked_hrs() {
        return worked_hrs;
    }

    public void setWorked_hrs(String worked_hrs) {
        this.worked_hrs = worked_hrs;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public String getRemaining() {
        return remaining;
    }

    public String getOvertime() {
        return overtime;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
