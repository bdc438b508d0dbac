package com.selnolin.biotime.bean;

import java.util.List;

/** The approval flow of one request (BioTimeAppNotification pull_approve_flow). */
public class Notify_applyDetailM {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        private String name;
        private String photo;
        private int approve_status;
        private String approve_describe;
        private long action_time;
        private String remark;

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

        public long getAction_time() {
            return action_time;
        }

        public void setAction_time(long action_time) {
            this.action_time = action_time;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
