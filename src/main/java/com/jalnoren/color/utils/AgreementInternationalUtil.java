/*
 * Builds relative paths to the localized privacy-policy and terms-of-service HTML pages. Each
 * getter reads a file name from a string resource via UIUtil.getString and places it in the
 * matching folder with an .html suffix.
 */
package com.jalnoren.color.utils;

import org.jetbrains.annotations.NotNull;

public final class AgreementInternationalUtil {

    @NotNull
    public static final AgreementInternationalUtil INSTANCE = new AgreementInternationalUtil();

    @NotNull
    private static final String AGREEMENT_FOLDER_PATH = "world_main/agreement";

    @NotNull
    private static final String PRIVACY_POLICY_FOLDER = "world_main/agreement/privacy_policy/";

    @NotNull
    private static final String PROTOCOL_OF_USAGE_FOLDER = "world_main/agreement/protocol_of_usage/";

    @NotNull
    private static final String TERMS_OF_SERVICE_FOLDER = "world_main/agreement/terms_of_service/";

    @NotNull
    public final String showPrivacyPolicyFilePath() {
        String fileName = UIUtil.getString("subs_purchased_agreement_filename_privacy_policy");
        // For example, a resource value of "en" yields
        // "world_main/agreement/privacy_policy/en.html".
        return PRIVACY_POLICY_FOLDER + fileName + ".html";
    }


    @NotNull
    public final String showServiceFilePath() {
        String fileName = UIUtil.getString("subs_purchased_agreement_filename_term_of_service");
        return TERMS_OF_SERVICE_FOLDER + fileName + ".html";
    }

    private AgreementInternationalUtil() {
    }
}
