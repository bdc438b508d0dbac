/*
 * Holds one notification: an id, a category and sub-category each with a description, a payload of
 * any type, the sending employee or admin, and a notify time. Getters and setters only.
 */
package com.selnolin.biotime.bean_v2;

public class NotificationModel {
    //	消息ID
    private int id;
    //	消息类别
    private int category;
    //	消息类别描述
    private String category_desc;
    //	消息子类别
    private int sub_category;
    //	消息子类别描述
    private String sub_category_desc;
    //	消息内容载荷
    private Object payload;
    //	发送人
    private EmployeeModel sender;
    //	管理员发送人
    private AdminModel admin;
    //	消息时间
    private Long notify_time;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory_desc(String category_desc) {
        this.category_desc = category_desc;
    }

    public String getCategory_desc() {
        return category_desc;
    }

    public void setSub_category(int sub_category) {
        this.sub_category = sub_category;
    }

    public int getSub_category() {
        return sub_category;
    }

    public void setSub_category_desc(String sub_category_desc) {
        this.sub_category_desc = sub_category_desc;
    }

    public String getSub_category_desc() {
        return sub_category_desc;
    }

    /**
     * Typed as Object, so nothing here records what the payload is. A reader must check it with
     * instanceof before casting, or risk a ClassCastException.
     */
    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    public void setSender(EmployeeModel sender) {
        this.sender = sender;
    }

    public EmployeeModel getSender() {
        return sender;
    }

    public void setAdmin(AdminModel admin) {
        this.admin = admin;
    }

    public AdminModel getAdmin() {
        return admin;
    }

    /**
     * A boxed Long that may be null, unlike the int fields, which default to 0.
     */
    public void setNotify_time(Long notify_time) {
        this.notify_time = notify_time;
    }

    public Long getNotify_time() {
        return notify_time;
    }
}
