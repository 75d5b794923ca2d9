package com.dorsaRex.iMagic.photoLab.editor.model;

/**
 * One app of the "more apps" list: its name, icon URL and store link.
 */
public class AppList {
    private String appName, appImage, appUrl;

    public AppList(String appName, String appImage, String appUrl) {
        this.appName = appName;
        this.appImage = appImage;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
