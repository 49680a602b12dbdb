/*
 * Opens an app store details page for a package name, as a Runnable that can be posted to a
 * handler or run directly. run builds the market details URI from the trimmed name and asks the
 * package manager whether any activity matches a market details link. If one matches, it starts
 * the view intent directly. If none matches, it still tries the same intent inside a try block and
 * hands any failure to MarketOpenFailureHandler.
 */
package com.ralbetec.jalnoren.bbmarket.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppMarketOpener implements Runnable {
    public final String packageName;
    public final Context context;

    public AppMarketOpener(String packageName, Context context) {
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public void run() {
        // Trimming strips surrounding whitespace, so " com.x.y " yields details?id=com.x.y.
        Uri parse = Uri.parse("market://details?id=" + this.packageName.trim());

        // Checks whether any market app can handle a details link
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=" + "android.browser"));
        // Only the count of matching activities is used; any nonzero count means a handler is
        // present.
        boolean hasMarketApp = this.context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() != 0;
        if (hasMarketApp) {
            Intent intent2 = new Intent("android.intent.action.VIEW", parse);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent2);
        } else {
            try {
                // With no matching activity, startActivity can throw ActivityNotFoundException,
                // and the catch routes that to the failure handler instead of crashing.
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.VIEW");
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setData(parse);

                this.context.startActivity(intent2);
            } catch (Exception e) {
                MarketOpenFailureHandler.handle();
            }
        }
    }
}
