/*
 * Builds GET queries for Google's public DNS JSON resolve endpoint and parses the JSON reply into
 * DnsData with Gson, following the same buildRequest-then-convertData sequence that NetDnsResolver
 * drives with its stored config.
 */
package com.ralbetec.jalnoren.qmyy.dns.resolver.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.qmyy.dns.bean.DnsData;
import com.ralbetec.jalnoren.qmyy.dns.exception.DnsConvertException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * google公共DNS，支持GET请求
 *
 */
public class GoogleDnsResolver extends NetDnsResolver {

    private static final String URL = "https://dns.google/resolve";
    private final Gson gson = new Gson();

    public GoogleDnsResolver() {
        super("Google");
    }

    @Override
    protected Request buildRequest(String domain) {
        // Unlike the Ali resolver, every request carries the record type by name in rr_type, and
        // no check is made on the type's id.
        HttpUrl.Builder builder = HttpUrl.parse(URL).newBuilder()
                .addQueryParameter("name", domain)
                .addQueryParameter("rr_type", config.getType().getName());

        // The client subnet goes in the ecs parameter and is added only when it is neither null
        // nor empty.
        if (!TextUtils.isEmpty(config.getEdnsClientSubnet())) {
            builder.addQueryParameter("ecs", config.getEdnsClientSubnet());
        }
        return new Request.Builder().url(builder.build()).build();
    }

    @Override
    public DnsData convertData(@NonNull ResponseBody body) throws DnsConvertException {
        try {
            // Body-read and JSON errors alike become a DnsConvertException holding only the
            // original message.
            String bodyResult = body.string();
            return gson.fromJson(bodyResult, DnsData.class);
        } catch (Exception e) {
            throw new DnsConvertException(e.getMessage());
        }
    }
}
