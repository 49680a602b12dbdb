/*
 * Records the server time from the HTTP Date header in shared preferences under SpKey.NetTime, at
 * most once per minute for each interceptor instance.
 */
package com.jalnoren.net.interceptor;

import android.text.TextUtils;

import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：网关时间拦截器
 */
public class NetTimeInterceptor implements Interceptor {
    /**
     * Wall-clock millis of the last save; it starts at zero, so the first response that carries a
     * Date header is always considered.
     */
    private long lastSaveTime;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (System.currentTimeMillis() - lastSaveTime > 60 * 1000) {
            String headTime = response.headers().get("date");
            if (!TextUtils.isEmpty(headTime)) {
                // The throttle is reset before parsing, so even a Date that fails to parse
                // suppresses further attempts for a minute.
                lastSaveTime = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                try {
                    Date date = sdf.parse(headTime);
                    KidsSpUtil.set(SpKey.NetTime, Long.valueOf(date.getTime()));
                } catch (ParseException e) {
                    // On an unparsable date the stored time is removed rather than keeping an
                    // older value.
                    KidsSpUtil.delete(SpKey.NetTime);
                    e.printStackTrace();
                }
            }
        }
        return response;
    }
}
