/*
 * OkHttp interceptor that asks DomainHostUtil for the suffixed host of each request and sends the
 * request on with that host in its URL.
 */
package com.ralbetec.android.domain.network;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.android.domain.DomainHostUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 将请求的 Host 替换为域名管理后的 Host，没有可用 Host 时取消请求
 */
@Keep
public class HostReplaceInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {

    Request request = chain.request();
    HttpUrl origin = request.url();
    String originHost = origin.host();
    AppLogger.print("=====HostReplaceInterceptor===拦截前 Host：====" + originHost);

    // Logging only; the managed host printed here is not used for the rewrite.
    AppLogger.print("=====HostReplaceInterceptor===获取管理后的 Host：" + DomainHostUtil.getManagedHost(originHost));

    String newHost = DomainHostUtil.getSuffixedHost(originHost, origin.toString());

    AppLogger.print("=====HostReplaceInterceptor===获取添加后的 Host：" + newHost);
    // An empty result means there is no usable host, so the owning call is cancelled when one is
    // available.
    if (TextUtils.isEmpty(newHost)) {
      Call call = chain.call();
      if (call != null) {
        call.cancel();
      }
      AppLogger.print("=====HostReplaceInterceptor===没有域名后缀，中止请求：" + origin);
      return chain.proceed(request);
    } else if (originHost.equals(newHost)) {
      return chain.proceed(request);
    }

    // newBuilder copies scheme, port, path and query, so only the host differs, and
    // request.newBuilder carries the headers and body over.
    HttpUrl newFullUrl = request.url().newBuilder().host(newHost).build();

    Request.Builder builder = request.newBuilder();
    Request newRequest = builder.url(newFullUrl).build();
    AppLogger.print("=====HostReplaceInterceptor===拦截后构造完成的完整 Url：" + newFullUrl.toString());
    return chain.proceed(newRequest);
  }
}
