package com.ralbetec.android.config.library.bean;

/**
 * 服务端下发的一条配置。
 */
public class ServerCommonBean {

    private int configID;
    private int configVerID;
    private int isPercent;
    private int percentValue;
    private String data;
    private long startTime;
    private long endTime;
    private String abValue;
    private boolean showData;
    private boolean targetReported;

    public int getConfigID() {
        return configID;
    }

    public int getConfigVerID() {
        return configVerID;
    }

    public int getIsPercent() {
        return isPercent;
    }

    public int getPercentValue() {
        return percentValue;
    }

    public String getData() {
        return data;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getAbValue() {
        return abValue;
    }

    public boolean isShowData() {
        return showData;
    }

    public void setShowData(boolean showData) {
        this.showData = showData;
    }

    public boolean isTargetReported() {
        return targetReported;
    }

    public void setTargetReported(boolean targetReported) {
        this.targetReported = targetReported;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServerCommonBean)) {
            return false;
        }
        ServerCommonBean b = (ServerCommonBean) o;
        return configID == b.configID && configVerID == b.configVerID && isPercent == b.isPercent
                && percentValue == b.percentValue && startTime == b.startTime && endTime == b.endTime
                && showData == b.showData && targetReported == b.targetReported
                && java.util.Objects.equals(data, b.data) && java.util.Objects.equals(abValue, b.abValue);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(configID, configVerID, data);
    }
}
