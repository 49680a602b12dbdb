package com.ralbetec.android.config.library.bean;

public class ServerData {

    private Object configData;
    private VerData verData;
    private StatData statData;

    public Object getConfigData() {
        return configData;
    }

    public VerData getVerData() {
        return verData;
    }

    public StatData getStatData() {
        return statData;
    }
}
