/*
 * Holds the unread count for one notification category, with a label and an alias string beside
 * the int category. It is Serializable and has only getters and setters.
 */
package com.selnolin.biotime.bean_v2;

import java.io.Serializable;

public class NotificationSummaryModel implements Serializable {
    //	消息类别
    private int category;
    //	消息类别标签
    private String label;
    //	消息类别(多语言使用)
    private String alias;
    //	未读数量
    private int unread;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * An int, so an unset count reads 0.
     */
    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getUnread() {
        return unread;
    }
}
