/*
 * One notification as the list shows it: id, text, three type fields, an optional link, a read
 * flag and the registration time.
 */
package com.belvirio.swing_module.system.model;

public class NotificationModel {
    private String notifyId;
    private String content;
    private String notifyType;
    private String notifyObjectType;
    private String notifyObjectId;
    /**
     * Null when the notification opens no page; a tap on its row then only marks it read.
     */
    private String notifyLinkUrl;
    /**
     * Changed locally when a row is tapped, besides the server update, so the row is drawn gray
     * from then on without fetching the list again.
     */
    private boolean read;
    /**
     * Kept as text and shown as is on the row's second line.
     */
    private String registrationDateTime;

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public void setNotifyObjectType(String notifyObjectType) {
        this.notifyObjectType = notifyObjectType;
    }

    public void setNotifyObjectId(String notifyObjectId) {
        this.notifyObjectId = notifyObjectId;
    }

    public String getNotifyLinkUrl() {
        return notifyLinkUrl;
    }

    public void setNotifyLinkUrl(String notifyLinkUrl) {
        this.notifyLinkUrl = notifyLinkUrl;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getRegistrationDateTime() {
        return registrationDateTime;
    }

    public void setRegistrationDateTime(String registrationDateTime) {
        this.registrationDateTime = registrationDateTime;
    }
}
