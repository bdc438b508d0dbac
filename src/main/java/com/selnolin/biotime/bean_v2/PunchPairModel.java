/*
 * Holds one day's pair of punches: the date, the weekday as an int with its description, the
 * clock-in and clock-out times, and the worked hours as text. Getters and setters only.
 */
package com.selnolin.biotime.bean_v2;

public class PunchPairModel {
    //	日期
    private Long att_date;
    //	星期
    private int weekday;
    //	星期描述
    private String weekday_desc;
    //	上班时间
    private Long clock_in;
    //	下班时间
    private Long clock_out;
    //	工时
    private String total_hrs;

    public void setAtt_date(Long att_date) {
        this.att_date = att_date;
    }

    public Long getAtt_date() {
        return att_date;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday_desc(String weekday_desc) {
        this.weekday_desc = weekday_desc;
    }

    public String getWeekday_desc() {
        return weekday_desc;
    }

    public Long getClock_in() {
        return clock_in;
    }

    /**
     * The clock times and the date are boxed Longs, so a missing punch can be null and must be
     * checked before unboxing.
     */
    public void setClock_in(Long clock_in) {
        this.clock_in = clock_in;
    }

    public Long getClock_out() {
        return clock_out;
    }

    public void setClock_out(Long clock_out) {
        this.clock_out = clock_out;
    }

    public void setTotal_hrs(String total_hrs) {
        this.total_hrs = total_hrs;
    }

    public String getTotal_hrs() {
        return total_hrs;
    }
}
