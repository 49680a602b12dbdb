/*
 * Maps sticker category keys to the drawable resource ids of their tabs, using a static table
 * filled once when the class loads.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.sticker;

import android.text.TextUtils;

import com.jalnoren.color.color.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 贴图 资源配置
 */
public class StickerResourceConst {

    private static final Map<String, Integer> STICKER_RES_MAP = new HashMap<>();

    static {
        STICKER_RES_MAP.put("frame", R.drawable.color_tab_frame);
        STICKER_RES_MAP.put("decorate", R.drawable.color_tab_decorate);
        STICKER_RES_MAP.put("nature", R.drawable.color_tab_nature);
        STICKER_RES_MAP.put("magic", R.drawable.color_tab_magic);
        STICKER_RES_MAP.put("food", R.drawable.color_tab_food);
        STICKER_RES_MAP.put("word", R.drawable.color_tab_word);
    }

    /**
     * Returns 0 for null, empty or unregistered keys; matching is exact, so "food" finds its
     * drawable while "Food" gives 0.
     */
    public static int getResource(String itemSp) {
        if (TextUtils.isEmpty(itemSp)) {
            return 0;
        }
        Integer result = STICKER_RES_MAP.get(itemSp);
        return result != null ? result : 0;
    }

}
