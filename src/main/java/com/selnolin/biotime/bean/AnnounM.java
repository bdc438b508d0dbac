package com.selnolin.biotime.bean;

/** One announcement of BioTimeAppAnnouncement pull_announcement. */
public class AnnounM {

    private long notification_time;
    private String name;
    private String category;
    private String subject;
    private String content;

    public long getNotification_time() {
        return notification_time;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }
}
