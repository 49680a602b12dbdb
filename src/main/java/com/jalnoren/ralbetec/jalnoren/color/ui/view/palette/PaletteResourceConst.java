/*
 * Static lookup tables for palette tabs, built once in the static block. Library ids map to local
 * drawable ids for top tabs and effect sub-tabs, effect ids map to asset paths, and older material
 * paths map to newer ones. The getters return 0 when a drawable id is missing and return the input
 * path when no newer material path exists. getPaletteClassifyWidth picks one of two fixed widths
 * from the layout mode.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.palette;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.jalnoren.color.color.R;
import com.jalnoren.utils.KidsUIUtil;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 调色盘资源
 *
 */
public class PaletteResourceConst {
    public static final String EFFECT = "effect";
    public static final String GRADIENT = "gradient";

    private static final Map<String, Integer> RESOURCE_MAP = new HashMap<>();
    private static final Map<String, Integer> SUB_TAB_RES_MAP = new HashMap<>();
    /**
     * Maps effect ids to asset image paths; effect_0 has no image path.
     */
    public static final Map<String, String> TAB_PATH_MAP = new ArrayMap<>();
    /**
     * Old material paths map to new file names that do not follow the old numbering, so mapping by
     * pattern would give wrong files.
     */
    public static final Map<String, String> MATERIAL_RES_COMPAT = new HashMap<>();

    static {
        // 顶部父Tab本地资源
        RESOURCE_MAP.put("color_skin", R.drawable.color_tab_skin);
        RESOURCE_MAP.put("color_base", R.drawable.color_tab_basic);
        RESOURCE_MAP.put("color_yellow", R.drawable.color_tab_yellow);
        RESOURCE_MAP.put("color_red", R.drawable.color_tab_red);
        RESOURCE_MAP.put("color_green", R.drawable.color_tab_green);
        RESOURCE_MAP.put("color_blue", R.drawable.color_tab_blue);
        RESOURCE_MAP.put("material", R.drawable.color_tab_material);
        RESOURCE_MAP.put("gradient", R.drawable.color_tab_gradient);
        RESOURCE_MAP.put("gradient_base", R.drawable.color_tab_gradient_basic);
        RESOURCE_MAP.put("gradient_red", R.drawable.color_tab_gradient_red);
        RESOURCE_MAP.put("gradient_green", R.drawable.color_tab_gradient_green);
        RESOURCE_MAP.put("gradient_blue", R.drawable.color_tab_gradient_blue);


        // 子Tab本地资源
        SUB_TAB_RES_MAP.put("effect_0", R.drawable.color_sub_tab_effect_none);
        SUB_TAB_RES_MAP.put("effect_1", R.drawable.color_sub_tab_effect_star);
        SUB_TAB_RES_MAP.put("effect_2", R.drawable.color_sub_tab_effect_butterfly);
        SUB_TAB_RES_MAP.put("effect_3", R.drawable.color_sub_tab_effect_snow);
        SUB_TAB_RES_MAP.put("effect_4", R.drawable.color_sub_tab_effect_star2);
        SUB_TAB_RES_MAP.put("effect_5", R.drawable.color_sub_tab_effect_lace);
        SUB_TAB_RES_MAP.put("effect_6", R.drawable.color_sub_tab_effect_bubble);

        TAB_PATH_MAP.put("effect_0", "");
        TAB_PATH_MAP.put("effect_1", "effect/1.png");
        TAB_PATH_MAP.put("effect_2", "effect/2.png");
        TAB_PATH_MAP.put("effect_3", "effect/3.png");
        TAB_PATH_MAP.put("effect_4", "effect/4.png");
        TAB_PATH_MAP.put("effect_5", "effect/5.png");
        TAB_PATH_MAP.put("effect_6", "effect/6.png");

        MATERIAL_RES_COMPAT.put("material/1.png", "material/material_1.png");
        MATERIAL_RES_COMPAT.put("material/2.png", "material/material_2.png");
        MATERIAL_RES_COMPAT.put("material/3.png", "material/material_3.png");
        MATERIAL_RES_COMPAT.put("material/4.png", "material/material_4.png");
        MATERIAL_RES_COMPAT.put("material/5.png", "material/material_5.png");
        MATERIAL_RES_COMPAT.put("material/6.png", "material/material_15.png");
        MATERIAL_RES_COMPAT.put("material/7.png", "material/material_16.png");
        MATERIAL_RES_COMPAT.put("material/8.png", "material/material_19.png");
        MATERIAL_RES_COMPAT.put("material/9.png", "material/material_20.png");
        MATERIAL_RES_COMPAT.put("material/10.png", "material/material_17.png");
        MATERIAL_RES_COMPAT.put("material/11.png", "material/material_18.png");
        MATERIAL_RES_COMPAT.put("material/12.png", "material/material_23.png");
        MATERIAL_RES_COMPAT.put("material/13.png", "material/material_22.png");
        MATERIAL_RES_COMPAT.put("material/14.png", "material/material_26.png");
    }

    /**
     * 将旧的材质图资源路径转换为新的资源路径，无对应项时原样返回
     */
    public static String getCompatMaterial(String library) {
        // Example: "material/6.png" becomes "material/material_15.png", while "material/15.png"
        // has no entry and is returned as given.
        String get = MATERIAL_RES_COMPAT.get(library);
        if (TextUtils.isEmpty(get)) {
            return library;
        }
        return get;
    }

    public static int getPaletteClassifyWidth() {
        // Width is 200 layout units when the wide layout check holds and 158 otherwise.
        if (KidsUIUtil.isWideWithAutoLayout()) {
            return (int) (AutoLayout.getUnitSize() * 200);
        }

        return (int) (AutoLayout.getUnitSize() * 158);
    }

    /**
     * Returns 0 for an empty or unknown id, so callers must treat 0 as no drawable.
     */
    public static int getResource(String libId) {
        if (TextUtils.isEmpty(libId)) {
            return 0;
        }

        Integer resId = RESOURCE_MAP.get(libId);
        return resId == null ? 0 : resId;
    }

    public static int getSubTabResource(String library) {
        if (TextUtils.isEmpty(library)) {
            return 0;
        }
        Integer resId = SUB_TAB_RES_MAP.get(library);
        return resId == null ? 0 : resId;
    }
}
