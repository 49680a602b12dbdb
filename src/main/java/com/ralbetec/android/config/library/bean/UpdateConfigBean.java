package com.ralbetec.android.config.library.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件更新弹窗配置。
 */
public class UpdateConfigBean {

    private int targetUpdateVersion;
    private List<ServerButtonBean> buttonList;
    private long startTime;
    private long endTime;

    public int getTargetUpdateVersion() {
        return targetUpdateVersion;
    }

    public List<ServerButtonBean> getButtonList() {
        return buttonList == null ? new ArrayList<>() : buttonList;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
