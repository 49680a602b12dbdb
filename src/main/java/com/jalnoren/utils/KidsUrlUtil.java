package com.jalnoren.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.helper.BBHelper;

import java.util.Map;

/**
 * Reading of url query parameters, and opening the parent center's contact links: in their app
 * when it is installed, else in the browser or mail app.
 */
public class KidsUrlUtil {

    /** The url's query parameters, decoded and sorted by name. */
    public static Map<String, String> getUrlParamsMap(String url) {
        return KidsBrowserUtils.getUrlParamsMap(url);
    }

    public static boolean openEmail(String email, String content) {
        // The address goes both in the mailto uri and in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        return start(intent);
    }

    /** The Facebook page in the Facebook app, else facebookUrl in the browser. */
    public static boolean openFacebook(String facebookID, String facebookUrl) {
        // The app link is tried only with an ID. When no app handles it, start returns false and
        // the browser url is used.
        if (!TextUtils.isEmpty(facebookID) && start(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + facebookID)))) {
            return true;
        }
        return openBrowser(facebookUrl);
    }

    /** A chat with the page in Messenger, else messengerUrl in the browser. */
    public static boolean openMessenger(String facebookID, String messengerUrl) {
        if (!TextUtils.isEmpty(facebookID) && start(new Intent(Intent.ACTION_VIEW, Uri.parse("fb-messenger://user/" + facebookID)))) {
            return true;
        }
        return openBrowser(messengerUrl);
    }

    /** The Instagram url in the Instagram app, else in the browser. */
    public static boolean openInstagram(String instagramUrl) {
        if (TextUtils.isEmpty(instagramUrl)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl));
        // Limited to the Instagram app; without it, the same url opens in the browser.
        intent.setPackage("com.instagram.android");
        return start(intent) || openBrowser(instagramUrl);
    }

    private static boolean openBrowser(String url) {
        // An empty url returns false without starting anything.
        return !TextUtils.isEmpty(url) && start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static boolean start(Intent intent) {
        Context context = BBHelper.getAppContext();
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
