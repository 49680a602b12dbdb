/*
 * Carries the class name of an Activity tied to a package download.
 */
package com.jalnoren.gamecore.packagedown;

public class PackageDownExtrasBean {

    // Activity类名
    public String downActivityClassName;

}
