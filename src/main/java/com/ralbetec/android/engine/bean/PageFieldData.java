/*
 * Holds one string value, dataVerID, with a plain getter and setter and no checks.
 */
package com.ralbetec.android.engine.bean;

public class PageFieldData {

    private String dataVerID;

    public String getDataVerID() {
        return dataVerID;
    }

    public void setDataVerID(String dataVerID) {
        this.dataVerID = dataVerID;
    }
}
