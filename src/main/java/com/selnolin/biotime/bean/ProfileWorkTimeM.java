/*
 * Holds a work-time profile: a total, the current day number, and one ItemsBean per day with its
 * overtime, work time and remaining time. In the sample, each item's remaining_time is the
 * previous one minus work_time, so 37:25 − 07:25 = 30:00, falling to -07:05 on day 7. The class
 * does no such arithmetic itself and only stores the values.
 */
package com.selnolin.biotime.bean;

import java.util.List;

public class ProfileWorkTimeM {

    /**
     * total_work_time : 37:25
     * current_day : 5
     * items : [{"date":1,"overtime":"0.00","work_time":"07:25","remaining_time":"37:25"},{"date":2,"overtime":"0.00","work_time":"07:25","remaining_time":"30:00"},{"date":3,"overtime":"0.00","work_time":"07:25","remaining_time":"22:35"},{"date":4,"overtime":"0.00","work_time":"07:25","remaining_time":"15:10"},{"date":5,"overtime":"0.00","work_time":"07:25","remaining_time":"07:45"},{"date":6,"overtime":"0.00","work_time":"07:25","remaining_time":"00:20"},{"date":7,"overtime":"0.00","work_time":"07:25","remaining_time":"-07:05"}]
     */

    private String total_work_time;
    private int current_day;
    /**
     * getItems returns this very list, not a copy, and it is null until setItems runs.
     */
    private List<ItemsBean> items;

    public String getTotal_work_time() {
        return total_work_time;
    }

    public void setTotal_work_time(String total_work_time) {
        this.total_work_time = total_work_time;
    }

    public int getCurrent_day() {
        return current_day;
    }

    public void setCurrent_day(int current_day) {
        this.current_day = current_day;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Static nested, so it can be built without a ProfileWorkTimeM instance.
     */
    public static class ItemsBean {
        /**
         * date : 1
         * overtime : 0.00
         * work_time : 07:25
         * remaining_time : 37:25
         */

        private int date;
        private String overtime;
        private String work_time;
        /**
         * Held as text, so a value that has gone negative, like -07:05 in the sample, keeps its
         * leading minus sign and must be parsed with it.
         */
        private String remaining_time;

        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public String getOvertime() {
            return overtime;
        }

        public void setOvertime(String overtime) {
            this.overtime = overtime;
        }

        public String getWork_time() {
            return work_time;
        }

        public void setWork_time(String work_time) {
            this.work_time = work_time;
        }

        public String getRemaining_time() {
            return remaining_time;
        }

        public void setRemaining_time(String remaining_time) {
            this.remaining_time = remaining_time;
        }
    }
}
