/*
 * Starts the creation and edit screens from an Activity, building their intents from parameter
 * objects. Each edit launch stores its category id and theme id in static fields, which
 * getOpenThemeCategoryId and getOpenThemeId read back. The short startThemeEdit overload also
 * reuses the stored category for the next launch.
 */
package com.jalnoren.ralbetec.jalnoren.color.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jalnoren.ralbetec.jalnoren.color.ui.activity.creation.ColorCreationActivity;
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.creation.CreationOpenParam;
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit.ColorEditActivity;
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam;

import java.util.UUID;

/**
 * 封装一点主体操作
 *
 */
public class ThemeHelper {

    private static int sOpenThemeCategoryId;      // 当前操作主题所属分类
    private static String sOpenThemeId;

    // 打开创作页
    public static void openCreationPage(Activity ctx, CreationOpenParam param){
        Intent intent = new Intent(ctx, ColorCreationActivity.class);
        param.setupIntent(intent);
        ctx.startActivity(intent);
    }

    /**
     * Fills the parameters with an empty sort and cover and no theme assets, and isNew becomes the
     * sticker-changed flag. The category comes from the previous edit launch, or 0 if there was
     * none.
     */
    public static void startThemeEdit(Activity ctx, String themeId, String drawId, boolean isNew) {
        startThemeEdit(ctx, new EditPageOpenParam.Builder()
                        .setThemeId(themeId)
                        .setDrawId(drawId)
                        .setSort("")
                        .setCover("")
                        .setCategoryId(sOpenThemeCategoryId)
                        .setThemeAssets(false)
                        .setStickerChanged(isNew)
                        .build()
        );
    }

    public static void startThemeEdit (Activity ctx, EditPageOpenParam editPageOpenParam) {

        sOpenThemeCategoryId = editPageOpenParam.getCategoryId();
        sOpenThemeId = editPageOpenParam.getThemeId();

        String drawId = editPageOpenParam.getDrawId();
        // A missing draw id becomes a random UUID with its dashes stripped (32 hex characters) and
        // is written back into the parameters before the intent is built.
        if (TextUtils.isEmpty(drawId)) {

            drawId = UUID.randomUUID().toString().replace("-", "");
        }
        editPageOpenParam.setDrawId(drawId);

        Intent intent = new Intent(ctx, ColorEditActivity.class);
        editPageOpenParam.setupIntent(intent);
        ctx.startActivity(intent);

    }

    public static int getOpenThemeCategoryId() {
        return sOpenThemeCategoryId;
    }

    public static String getOpenThemeId() {
        return sOpenThemeId;
    }

}
