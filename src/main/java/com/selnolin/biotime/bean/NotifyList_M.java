package com.selnolin.biotime.bean;

import java.util.List;

/** A page of BioTimeAppNotification pull_notification. */
public class NotifyList_M {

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
        private long notification_time;
        private String subject;
        private String content;
        private int category_val;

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

        public long getNotification_time() {
            return notification_time;
        }

        public void setNotification_time(long notification_time) {
            this.notification_time = notification_time;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCategory_val() {
            return category_val;
        }

        public void setCategory_val(int category_val) {
            this.category_val = category_val;
        }
    }
}
