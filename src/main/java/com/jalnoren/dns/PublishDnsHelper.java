/*
 * A process-wide holder for the DNS mode. getFirebaseInfo reads the stored status code from
 * FirebaseDeveloperConfig, defaulting to "3" (ALL), and maps it through DnsPublicStatusEnum. It
 * initialises DnsResolver with the Ali account id and a 5000 ms timeout only when the mode changes
 * to something other than NONE. In the game process nothing is loaded, so statusEnum stays null
 * and HostNameDnsInterceptor makes no fallback.
 */
package com.jalnoren.dns;

import android.text.TextUtils;

import com.jalnoren.helper.BBHelper;
import com.jalnoren.utils.FirebaseDeveloperConfig;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.jalnoren.qmyy.dns.DnsResolver;
import com.ralbetec.jalnoren.qmyy.dns.config.DnsConfig;

public class PublishDnsHelper {

    private static PublishDnsHelper instance;

    private static final String ALI_ACCOUNT_ID = "YOUR_ALI_ACCOUNT_ID";

    /**
     * Double-checked locking, so concurrent first calls create a single instance.
     */
    public static PublishDnsHelper getInstance() {
        if (instance == null) {
            synchronized (PublishDnsHelper.class) {
                if (instance == null) {
                    instance = new PublishDnsHelper();
                }
            }
        }
        return instance;
    }

    private PublishDnsHelper() {

    }

    /**
     * Null until getFirebaseInfo runs outside the game process.
     */
    private DnsPublicStatusEnum statusEnum;

    public DnsPublicStatusEnum getStatusEnum() {
        return statusEnum;
    }

    /**
     * Firebase 全局 DNS 开关默认值
     */
    private static final String FIREBASE_KEY_DNS_PUBLIC_STATUS_DEFAULT = "3";

    /**
     * 短 Timeout 超时时间
     */
    private static final long SMALL_TIME_OUT = 5000;


    public void getFirebaseInfo() {

        if (BBHelper.isGameProcess()) {
            return;
        }

        String dnsPublicStatusFromFirebase = FirebaseDeveloperConfig.getDnsPublicStatusFromSp();
        // A missing or empty stored value falls back to "3", which is ALL.
        if (TextUtils.isEmpty(dnsPublicStatusFromFirebase)) {
            dnsPublicStatusFromFirebase = FIREBASE_KEY_DNS_PUBLIC_STATUS_DEFAULT;
        }

        boolean isDoInitDnsResolver = true;
        // An unchanged mode skips re-initialisation. On the first call, null differs from any
        // mode, so init runs. A later call with "3" while already ALL logs and returns.
        if (statusEnum == DnsPublicStatusEnum.fromStatusCode(dnsPublicStatusFromFirebase)) {
            KidsLogUtil.i(KidsLogTag.PUBLISH_DNS, "Firebase全局dns_public_status参数一致 %s 不执行 initDnsResolver", statusEnum.getDesc());
            isDoInitDnsResolver = false;
        } else {
            statusEnum = DnsPublicStatusEnum.fromStatusCode(dnsPublicStatusFromFirebase);
            KidsLogUtil.d(KidsLogTag.PUBLISH_DNS, "全局参数FirebaseConfig值为：==dnsPublicStatus为：%s %s", dnsPublicStatusFromFirebase, statusEnum.getDesc());
            // True for every mode except NONE. Switching to "0" stores NONE without
            // re-initialising, and the interceptor then stops resolving.
            isDoInitDnsResolver = statusEnum != null && statusEnum != DnsPublicStatusEnum.NONE;
        }
        if (isDoInitDnsResolver) {
            initDnsResolver();
        }
    }

    private static void initDnsResolver() {
        //DnsResolver初始化
        DnsConfig config = new DnsConfig.Builder()
                .setAliUid(ALI_ACCOUNT_ID)
                .setTimeout(SMALL_TIME_OUT)
                .build();
        // Builds and applies the resolver configuration; the timeout value is given in
        // milliseconds.
        DnsResolver.init(config);
    }
}
