/*
 * A Serializable holder for a received push message. The inbox reads its title, body and date,
 * while msgType and notificationRandomID have setters only and no getters here.
 */
package com.tm.nabil.fcm;

import java.io.Serializable;

/**
 * A received push message, as stored in the inbox and handed to MainActivity by its notification.
 */
public class MyNotification implements Serializable {

    /**
     * A fixed version id keeps stored instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String body;
    private String date;
    private String msgType;
    private int notificationRandomID;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setNotificationRandomID(int notificationRandomID) {
        this.notificationRandomID = notificationRandomID;
    }
}
