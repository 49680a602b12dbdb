/*
 * Shared sender for the report2 reporters: it posts the record's text to the event address and
 * turns failures into ReportLogger entries named after the caller's step.
 */
package com.jalnoren.aiolos.report2;

import com.jalnoren.aiolos.analytics.ReportLogger;
import com.jalnoren.aiolos.net.HttpClient;
import com.jalnoren.aiolos.util.ApiUrls;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Posts one statistic record to the event address; failures are only logged.
 */
class JsonPoster {
    static void post(final String step, JSONObject body) {
        HttpClient.getInstance().post(ApiUrls.getEventUrl(), body.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The step prefix tells the sources apart in the log, for example
                // "count_report_1004" for a network failure.
                ReportLogger.record(step + "_1004", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    ReportLogger.record(step + "_1005", String.valueOf(response.code()));
                }
                // The response is closed on both paths; nothing reads its body.
                response.close();
            }
        });
    }
}
