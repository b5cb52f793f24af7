package com.cymevel.kit.apk;

/**
 * @desc 一个已安装应用的名称、包名和版本<br/>
 */
public class AppInfo {
    public String lable;
    public String packageName;
    public String versionName;
    public int versionCode;
}
