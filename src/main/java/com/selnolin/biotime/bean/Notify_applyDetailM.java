/*
 * Holds the approval steps of one request as a list of nested ItemsBean entries. Each entry
 * records one approver's name, photo, status, status text, action time and remark. All of it is
 * read-only.
 */
package com.selnolin.biotime.bean;

import java.util.List;

/** The approval flow of one request (BioTimeAppNotification pull_approve_flow). */
public class Notify_applyDetailM {

    /**
     * Null until filled; an empty list means no steps.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One approval step; the list order is kept exactly as it was filled.
     */
    public static class ItemsBean {

        private String name;
        private String photo;
        private int approve_status;
        private String approve_describe;
        /**
         * Stored as a long; this class does not fix the unit.
         */
        private long action_time;
        private String remark;

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public int getApprove_status() {
            return approve_status;
        }

        public String getApprove_describe() {
            return approve_describe;
        }

        public long getAction_time() {
            return action_time;
        }

        public String getRemark() {
            return remark;
        }
    }
}
