/*
 * The logged in user as held in SwingSingleton: login id, display name and database id. When the
 * user is restored at launch, only the two ids are filled and the name stays null.
 */
package com.belvirio.swing_module.system.model;

public class UserInfoModel {
    private String userId;
    private String userName;
    private String userDbId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserDbId() {
        return userDbId;
    }

    public void setUserDbId(String userDbId) {
        this.userDbId = userDbId;
    }
}
