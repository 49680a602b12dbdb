/*
 * Holds one push plan ID string, read and written through a plain getter and setter.
 */
package com.ralbetec.android.analysis.sharjah.bean;

public class PushClickEntry {
    private String PushPlanID;

    public String getPushPlanID() {
        return PushPlanID;
    }

    public void setPushPlanID(String pushPlanID) {
        PushPlanID = pushPlanID;
    }
}
