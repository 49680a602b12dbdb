/*
 * Builds relative paths to the HTML agreement pages: privacy policy, terms of service and usage
 * protocol. Each path joins a fixed folder, a file base name read from a string resource by key,
 * and the ".html" suffix.
 */
package com.jalnoren.utils;
import org.jetbrains.annotations.NotNull;

/**
 * 描述：国际版协议文件管理工具类
 */
public final class AgreementInternationalUtil {
    @NotNull
    private static final String AGREEMENT_FOLDER_PATH = "world_main/agreement";
    @NotNull
    private static final String PRIVACY_POLICY_FOLDER = "world_main/agreement/privacy_policy/";
    @NotNull
    private static final String PROTOCOL_OF_USAGE_FOLDER = "world_main/agreement/protocol_of_usage/";
    @NotNull
    private static final String TERMS_OF_SERVICE_FOLDER = "world_main/agreement/terms_of_service/";
    @NotNull
    public static final AgreementInternationalUtil INSTANCE = new AgreementInternationalUtil();

    @NotNull
    public final String showPrivacyPolicyFilePath() {
        // The folder already ends in a slash, so a resource value "x" gives
        // "world_main/agreement/privacy_policy/x.html".
        return PRIVACY_POLICY_FOLDER + UIUtil.getString("subs_purchased_agreement_filename_privacy_policy") + ".html";
    }

    @NotNull
    public final String showServiceFilePath() {
        return TERMS_OF_SERVICE_FOLDER + UIUtil.getString("subs_purchased_agreement_filename_term_of_service") + ".html";
    }

    @NotNull
    public final String showUsageFilePath() {
        return PROTOCOL_OF_USAGE_FOLDER + UIUtil.getString("subs_purchased_agreement_filename_protocol_of_usage") + ".html";
    }

    private AgreementInternationalUtil() {
    }

}
