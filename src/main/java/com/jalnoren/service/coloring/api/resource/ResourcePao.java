/*
 * Loads resources from an external package file and maps the app's resource ids onto it.
 * loadGraftResource must run first, since it fills the static AssetManager and Resources. Until it
 * succeeds, the lookups return null or 0. An app resource is matched to the entry with the same
 * type and name in the loaded package.
 */
package com.jalnoren.service.coloring.api.resource;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.base.BBHelper;

import java.lang.reflect.Method;

public class ResourcePao {
    private static final String RESOURCE_PACKAGE_NAME = "com.ralbetec.jalnoren.princess.coloring.fantasy.magic.resource";
    private static Resources graftResource;
    private static AssetManager graftAssetManager;

    public static @Nullable
    Drawable getGraftDrawable(int resId) {
        if (graftResource == null) {
            return null;
        }

        int graftResID = getGraftResID(resId);

        return graftResID != 0 ? graftResource.getDrawable(graftResID) : null;
    }

    public static int getGraftResID(int resId) {
        if (graftResource == null) {
            return 0;
        }

        try {
            // An id unknown to the app throws here and ends in the catch, giving 0. For example,
            // an app drawable named bg is looked up as drawable bg in the graft package, and
            // getIdentifier returns 0 if there is none.
            String resourceEntryName = getAppResource().getResourceEntryName(resId);
            String resourceTypeName = getAppResource().getResourceTypeName(resId);

            return graftResource.getIdentifier(resourceEntryName, resourceTypeName,
                    RESOURCE_PACKAGE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static void loadGraftResource(String path) {
        try {
            // addAssetPath is not public API, so it is reached by reflection; the new Resources
            // reuses the app's display metrics and configuration.
            graftAssetManager = AssetManager.class.newInstance();
            Method addAssetPath = graftAssetManager.getClass().getMethod("addAssetPath",
                    String.class);

            addAssetPath.invoke(graftAssetManager, path);

            final Resources appResource = getAppResource();

            graftResource = new Resources(graftAssetManager, appResource.getDisplayMetrics(),
                    appResource.getConfiguration());
        } catch (Exception e) {
            // Any failure clears both fields, discarding a resource set loaded by an earlier call.
            graftAssetManager = null;
            graftResource = null;
            e.printStackTrace();
        }
    }

    private static Resources getAppResource() {
        return BBHelper.getAppContext().getResources();
    }

    public static @Nullable
    Resources getGraftResource() {
        return graftResource;
    }

    public static AssetManager getGraftAssetManager() {
        return graftAssetManager;
    }
}
