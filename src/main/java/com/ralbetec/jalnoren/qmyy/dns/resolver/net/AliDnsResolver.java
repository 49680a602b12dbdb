/*
 * Builds GET queries for Alibaba's public DNS JSON resolve endpoint from the current DnsConfig and
 * parses the JSON reply into DnsData with Gson. NetDnsResolver drives both steps: it stores the
 * config, calls buildRequest with the domain, runs the request, then hands the response body to
 * convertData.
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
 * 阿里公共DNS，支持GET请求
 *
 */
public class AliDnsResolver extends NetDnsResolver {

    private static final String URL = "https://dns.alidns.com/resolve";
    private final Gson gson = new Gson();

    public AliDnsResolver() {
        super("Ali");
    }

    @Override
    protected Request buildRequest(String domain) {
        // name and short=0 go on every query; HttpUrl.Builder percent-encodes the domain, so any
        // characters that are not URL-safe are escaped.
        HttpUrl.Builder builder = HttpUrl.parse(URL).newBuilder()
                .addQueryParameter("name", domain)
                .addQueryParameter("short", "0");

        // A type id of zero or less leaves the type parameter out entirely; otherwise the id is
        // sent as decimal text, e.g. an id of 1 becomes "1".
        if (config.getType().getId() > 0) {
            builder.addQueryParameter("type", config.getType().getId() + "");
        }

        // uid, did and edns_client_subnet are each sent only when non-empty; TextUtils.isEmpty
        // treats null and "" alike, so either one skips the parameter.
        if (!TextUtils.isEmpty(config.getAliUid())) {
            builder.addQueryParameter("uid", config.getAliUid());
        }

        if (!TextUtils.isEmpty(config.getAliDid())) {
            builder.addQueryParameter("did", config.getAliDid());
        }

        if (!TextUtils.isEmpty(config.getEdnsClientSubnet())) {
            builder.addQueryParameter("edns_client_subnet", config.getEdnsClientSubnet());
        }
        return new Request.Builder().url(builder.build()).build();
    }

    @Override
    public DnsData convertData(@NonNull ResponseBody body) throws DnsConvertException {
        try {
            // Any failure, whether reading the body or malformed JSON, is rewrapped as a
            // DnsConvertException that carries only the message, which NetDnsResolver reports as
            // ResolverFailed.
            String bodyResult = body.string();
            return gson.fromJson(bodyResult, DnsData.class);
        } catch (Exception e) {
            throw new DnsConvertException(e.getMessage());
        }
    }
}
