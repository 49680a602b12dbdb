package com.ralbetec.android.config.library.bean.report.event;

import java.util.Map;

public interface ISystemReport {

    Map<String, String> convert();

    String getEventCode();
}
