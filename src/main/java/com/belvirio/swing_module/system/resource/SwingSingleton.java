/*
 * Process-wide holder for state that screens share: the home menu data, the web server URL, the
 * current user and the device token. Values stay null until set, so getAppData is usable only
 * after the app's data has loaded.
 */
package com.belvirio.swing_module.system.resource;

import com.belvirio.swing_module.system.model.UserInfoModel;

/**
 * Holds the app's state shared between screens: the home menu, the API server and the logged in user.
 */
public class SwingSingleton {
    private static SwingSingleton instance;

    private AppData appData;
    private String webServerUrl;
    private UserInfoModel userInfoModel;
    /**
     * Starts from the SwingVariable constant and has no setter here.
     */
    private String deviceToken = SwingVariable.DEVICE_TOKEN;

    /**
     * Created on first use, and synchronized so two threads cannot create two instances.
     */
    public static synchronized SwingSingleton getInstance() {
        if (instance == null) {
            instance = new SwingSingleton();
        }
        return instance;
    }

    public AppData getAppData() {
        return appData;
    }

    public void setAppData(AppData appData) {
        this.appData = appData;
    }

    public String getWebServerUrl() {
        return webServerUrl;
    }

    public void setWebServerUrl(String webServerUrl) {
        this.webServerUrl = webServerUrl;
    }

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }

    public void setUserInfoModel(UserInfoModel userInfoModel) {
        this.userInfoModel = userInfoModel;
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
