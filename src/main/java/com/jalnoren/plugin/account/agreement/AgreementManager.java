package com.jalnoren.plugin.account.agreement;

import android.text.TextUtils;

import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.android.privacy.library.BBPrivacy;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The privacy and user agreements: the downloaded pages when present, else the ones in the package.
 */
public class AgreementManager {
    /**
     * Preferences file that holds the stamp of the privacy agreement last agreed to.
     */
    private static final String SP_NAME = "account_agreement";
    private static final String KEY_AGREED_PRIVACY_FILE = "agreed_privacy_file";

    public static String getPrivacyAgreementUrl() {
        return localOrPackaged(BBPrivacy.getDefault().localH5PrivacyPath(), "privacy_agreement.html");
    }

    public static String getUserAgreementUrl() {
        return localOrPackaged(BBPrivacy.getDefault().localH5UserProtocolPath(), "user_agreement.html");
    }

    private static String localOrPackaged(String localPath, String assetName) {
        // An empty path or a file that is not there falls back to the page in the package.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            return "file://" + localPath;
        }
        return "file:///android_asset/web/" + assetName;
    }

    /**
     * The page text of an agreement file given by its path; empty when it can't be read.
     */
    public static String loadAgreementContent(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when a downloaded privacy agreement differs from the one the parent last agreed to.
     */
    public static boolean shouldShowUpdateLabel() {
        String current = currentPrivacyStamp();
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        // When nothing is stored yet the stamps differ, so the label shows until clearUpdateLabel
        // runs.
        return !current.equals(PreferenceHelper.getInstance(SP_NAME).getString(KEY_AGREED_PRIVACY_FILE, ""));
    }

    public static void clearUpdateLabel() {
        PreferenceHelper.getInstance(SP_NAME).putString(KEY_AGREED_PRIVACY_FILE, currentPrivacyStamp());
    }

    private static String currentPrivacyStamp() {
        String localPath = BBPrivacy.getDefault().localH5PrivacyPath();
        if (TextUtils.isEmpty(localPath)) {
            return "";
        }
        File file = new File(localPath);
        // The stamp is the size and the modification time: 2048 bytes at 5000 ms give "2048_5000".
        // A rewrite that changes either one counts as a new version.
        return file.exists() ? file.length() + "_" + file.lastModified() : "";
    }
}
