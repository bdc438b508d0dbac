/*
 * Holds an unread count for one category, keyed by an int category with both a label and a name
 * string. The sample shows category 29 with 7 unread. Getters and setters only.
 */
package com.selnolin.biotime.bean;

public class NotifyM {

    /**
     * category : 29
     * category_label : 请假
     * unread : 7
     */

    private int category;
    private String category_label;
    private String category_name;
    /**
     * An int, so a count that is never set reads 0.
     */
    private int unread;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategory_label() {
        return category_label;
    }

    public void setCategory_label(String category_label) {
        this.category_label = category_label;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

}
