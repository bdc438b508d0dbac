package com.selnolin.biotime.bean;

import java.util.List;

/** A page of BioTimeAppMyApplication my_application. */
public class MyStatusM {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        private int code;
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
        private String approve_describe;
        private String remark;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public long getApply_time() {
            return apply_time;
        }

        public void setApply_time(long apply_time) {
            this.apply_time = apply_time;
        }

        public long getStart() {
            return start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public long getPunch_time() {
            return punch_time;
        }

        public void setPunch_time(long punch_time) {
            this.punch_time = punch_time;
        }

        public String getPrevious_shift() {
            return previous_shift;
        }

        public void setPrevious_shift(String previous_shift) {
            this.previous_shift = previous_shift;
        }

        public String getCurrently_shift() {
            return currently_shift;
        }

        public void setCurrently_shift(String currently_shift) {
            this.currently_shift = currently_shift;
        }

        public int getApprove_status() {
            return approve_status;
        }

        public void setApprove_status(int approve_status) {
            this.approve_status = approve_status;
        }

        public String getApprove_describe() {
            return approve_describe;
        }

        public void setApprove_describe(String approve_describe) {
            this.approve_describe = approve_describe;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
