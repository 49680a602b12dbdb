package com.ralbetec.android.config.library.bean.report.wrap;

import com.ralbetec.android.config.library.bean.report.IReportBean;
import com.ralbetec.android.config.library.bean.report.event.SystemConfigReport;

import java.util.Map;

/**
 * 配置Show计数, 以配置 id 区分。
 */
public class ConfigShowReport implements IReportBean {

    private final String configId;
    private final SystemConfigReport report;

    public ConfigShowReport(String configId) {
        this.configId = configId;
        this.report = SystemConfigReport.build(0, 0, configId);
    }

    @Override
    public String getEventName() {
        return report.getEventCode();
    }

    @Override
    public String getMainKeyValue() {
        return configId;
    }

    @Override
    public Map<String, String> getInitEventMap() {
        return report.convert();
    }

    @Override
    public String getAddedAction() {
        return "ShowCount";
    }

    @Override
    public String assembleCacheKey() {
        return getEventName() + "_" + configId;
    }
}
