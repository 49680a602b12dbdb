package com.ralbetec.android.config.library.bean;

import java.util.List;

public class StatData {

    private List<String> statCodes;

    public List<String> getStatCodes() {
        return statCodes;
    }
}
