/*
 * Represents a single punch transaction: employee code, punch date and time, punch state,
 * description and source. It can be created empty and filled through setters, or filled in one
 * step by the six-argument constructor. It is not marked Serializable.
 */
package com.selnolin.biotime.bean_v2;

public class TransactionModel {

    private String emp_code;//员工编码
    /**
     * These are boxed Longs, so date and time read null until set, while the primitive int source
     * reads 0.
     */
    private Long punch_date;//打卡日期
    private Long punch_time;//打卡时间
    private String punch_state;//打卡状态
    private String description;//备注
    private int source; //来源

    public TransactionModel() {
    }

    /**
     * The arguments follow the field order. Date comes before time, and both are Long, so swapping
     * them still compiles.
     */
    public TransactionModel(String emp_code,Long punch_date,Long punch_time,String punch_state,String description,int source) {
        this.emp_code = emp_code;
        this.punch_date = punch_date;
        this.punch_time = punch_time;
        this.punch_state = punch_state;
        this.description = description;
        this.source = source;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPunch_state() {
        return punch_state;
    }

    public void setPunch_state(String punch_state) {
        this.punch_state = punch_state;
    }

    public Long getPunch_time() {
        return punch_time;
    }

    public void setPunch_time(Long punch_time) {
        this.punch_time = punch_time;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getEmp_code() {
        return emp_code;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }

    public Long getPunch_date() {
        return punch_date;
    }

    public void setPunch_date(Long punch_date) {
        this.punch_date = punch_date;
    }
}
