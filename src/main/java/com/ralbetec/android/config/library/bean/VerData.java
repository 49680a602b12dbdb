package com.ralbetec.android.config.library.bean;

public class VerData {

    private String verCode;
    private String verName;

    public String getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName;
    }
}
