/*
 * Holds one announcement: a label, an int category with a display string, a subject and content,
 * the sending employee and admin objects, and a creation time. Getters and setters only.
 */
package com.selnolin.biotime.bean_v2;

public class ANNCModel {
    private String label;
    private int category;
    private String category_display;
    private String subject;
    private String content;
    private EmployeeModel sender;
    /**
     * Sender and admin are separate fields, and nothing here makes them exclusive, so either, both
     * or neither may be set.
     */
    private AdminModel admin;
    /**
     * A boxed Long, so a missing time is null rather than 0 and must be checked before unboxing.
     */
    private Long create_time;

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

    public String getCategory_display() {
        return category_display;
    }

    public void setCategory_display(String category_display) {
        this.category_display = category_display;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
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

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public Long getCreate_time() {
        return create_time;
    }
}
