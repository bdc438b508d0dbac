/*
 * Holds one day of attendance as laid out in the sample above: a date and weekday, a status code
 * with its label, the clock-in and clock-out times each with a label, and a total with its own
 * label. The class has no logic. Each getter returns its field as stored and each setter
 * overwrites it, so nothing here checks that a label matches its code or that the times are in
 * order.
 */
package com.selnolin.biotime.bean;

public class AttendanceM {

    /**
     * date : 2018-06-08
     * weekday : Friday
     * data_type : 2
     * describe : 出勤
     * clock_in : 09:44
     * in_describe : 准时
     * clock_out : 17:00
     * out_describe : 准时
     * total_describe : 总
     * total : 7.27
     */

    private String date;
    private String weekday;
    /**
     * This is the only int field, so an instance never given a type reads 0 rather than null,
     * while every String field starts as null.
     */
    private int data_type;
    private String describe;
    private String clock_in;
    private String in_describe;
    private String clock_out;
    private String out_describe;
    private String total_describe;
    /**
     * Kept as text such as 7.27 from the sample, so summing totals needs parsing first, and a null
     * total must be handled before that.
     */
    private String total;

    public String getClock_in() {
        return clock_in;
    }

    public void setClock_in(String clock_in) {
        this.clock_in = clock_in;
    }

    public String getIn_describe() {
        return in_describe;
    }

    public void setIn_describe(String in_describe) {
        this.in_describe = in_describe;
    }

    public String getOut_describe() {
        return out_describe;
    }

    public void setOut_describe(String out_describe) {
        this.out_describe = out_describe;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getClock_out() {
        return clock_out;
    }

    public void setClock_out(String clock_out) {
        this.clock_out = clock_out;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotal_describe() {
        return total_describe;
    }

    public void setTotal_describe(String total_describe) {
        this.total_describe = total_describe;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }
}
