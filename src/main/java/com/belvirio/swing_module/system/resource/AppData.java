/*
 * The app's home menu entry. Its URL is the first page MainCkActivity loads and sets the host that
 * isShopLink accepts.
 */
package com.belvirio.swing_module.system.resource;

/**
 * The app's home menu: its name and the URL of its home page.
 */
public class AppData {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
