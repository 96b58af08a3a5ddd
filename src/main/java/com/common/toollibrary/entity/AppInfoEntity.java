/*
 * Public fields hold an app name, version name, version code and package name; toString includes
 * only appName.
 */
package com.common.toollibrary.entity;

public class AppInfoEntity {

    public String appName;
    public String versionName;
    public int versionCode;
    public String packageName;

    @Override
    public String toString() {
        return "CashAppEntity{" +
                "appName='" + appName + '\'' +
                '}';
    }
}
