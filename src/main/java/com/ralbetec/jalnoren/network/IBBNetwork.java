/*
 * Declares the configuration and factory contract of the network layer. Setters each return an
 * IBBNetwork so calls can be chained. The two create methods produce a service instance from an
 * interface class, one of them with a caller-supplied OkHttpClient. Getters read back the debug
 * flag, custom header, encryption type and cache settings.
 */
package com.ralbetec.jalnoren.network;

import android.content.SharedPreferences;

import com.ralbetec.jalnoren.network.cache.converter.IDiskConverter;
import com.ralbetec.jalnoren.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.header.BaseHeader;

import java.io.File;
import java.io.InputStream;
import java.net.Proxy;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.io.FileSystem;

import retrofit2.CallAdapter;
import retrofit2.Converter;

public interface IBBNetwork {
    IBBNetwork setBaseUrl(String url);

    IBBNetwork setHeaders(Map<String, String> headers);

    IBBNetwork setDebug(boolean debug);

    IBBNetwork setLog(boolean log);

    /**
     * The two cookie overloads differ only in whether a SharedPreferences instance is passed along
     * with the flag.
     */
    IBBNetwork setCookie(boolean cookie, SharedPreferences sharedPreferences);

    IBBNetwork setCookie(boolean cookie);

    IBBNetwork setConnectTimeout(long second);

    IBBNetwork setReadTimeout(long second);

    IBBNetwork setWriteTimeout(long second);

    IBBNetwork setCacheMode(CacheMode mode);

    IBBNetwork setCacheVersion(int version);

    /**
     * There are three SSL overloads: a BKS certificate stream with its password plus extra
     * certificate streams, certificate streams alone, or no arguments at all.
     */
    IBBNetwork setSslSocketFactory(InputStream bksCertificate, String password, InputStream... certificates);

    IBBNetwork setSslSocketFactory(InputStream... certificates);

    IBBNetwork setSslSocketFactory();

    IBBNetwork setEventListenerFactory(EventListener.Factory eventListenerFactory);

    IBBNetwork addInterceptor(Interceptor interceptor);

    IBBNetwork addNetworkInterceptor(Interceptor interceptor);

    IBBNetwork addConverterFactory(Converter.Factory factory);

    IBBNetwork addCallAdapterFactory(CallAdapter.Factory factory);

    IBBNetwork setCacheDirectory(File directory);

    IBBNetwork setProxy(Proxy proxy);

    IBBNetwork addCustomHeader(BaseHeader baseHeader);

    IBBNetwork setCacheDiskConverter(IDiskConverter converter);

    IBBNetwork setCacheMaxSize(long maxSize);

    IBBNetwork hostnameVerifier(HostnameVerifier hostnameVerifier);

    IBBNetwork followRedirects(boolean followRedirects);

    IBBNetwork followSslRedirects(boolean followProtocolRedirects);

    IBBNetwork shieldedInformationAcquisition(boolean isShielded);

    IBBNetwork setDns(Dns dns);

    IBBNetwork setCacheTime(long cacheTime);

    IBBNetwork setCacheFileSystemImpl(FileSystem fileSystem);

    <T> T create(Class<T> service);

    <T> T create(Class<T> service, OkHttpClient okClient);

    boolean isDebug();

    BaseHeader getCustomHeader();

    /**
     * DynamicEncryptHelper.resolveEncryptType returns this value from the BBNetwork instance for
     * every request, whatever dynamic parameter it receives, so it is the one global encryption
     * setting that setEncryptType changes.
     */
    EncryptTypeEnum getEncryptTypeEnum();

    /**
     * These cache getters mirror setCacheDirectory, setCacheMaxSize and setCacheTime.
     */
    File getCacheDirectory();

    long getCacheMaxSize();

    long getCacheTime();

    IBBNetwork setEncryptType(EncryptTypeEnum encryptTypeEnum);
}
