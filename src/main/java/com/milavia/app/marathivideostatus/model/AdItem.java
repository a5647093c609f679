/*
 * Serializable ad list entry. Gson fills its three strings from the JSON keys app_name, app_icon
 * and app_package, and keys missing from the JSON leave the field null.
 */
package com.milavia.app.marathivideostatus.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdItem implements Serializable {
    @SerializedName("app_name")
    String appName;

    @SerializedName("app_icon")
    String appIcon;

    @SerializedName("app_package")
    String appPackage;

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
