package com.ralbetec.android.config.library.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 灰度包弹窗配置。
 */
public class GrayReleaseConfigBean {

    private int targetUpdateVersion;
    private int showPersent;
    private int notifyCount;
    private List<ServerButtonBean> buttonList;
    private long startTime;
    private long endTime;

    public int getTargetUpdateVersion() {
        return targetUpdateVersion;
    }

    public int getShowPersent() {
        return showPersent;
    }

    public int getNotifyCount() {
        return notifyCount;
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
