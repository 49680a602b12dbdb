/*
 * Drops home-page classifications whose content list cannot be read as GameAndVideoBean items, but
 * only on Android 6.0 (API 23) and older. The enhanced for loop casts each element, so a wrongly
 * typed element throws. The classification is then removed through the iterator, and the failure
 * is reported with its name, position and JSON.
 */
package com.jalnoren.gamecore.model;

import android.os.Build;

import com.jalnoren.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.color.utils.KidsGsonUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 描述：对部分低版本系统，GSON转换异常的数据进行筛选
 */
public class GsonConvertFixer {

    /**
     * 对分类的content进行检查，转换异常的分类将被移除
     *
     * @param gameClassifyList 对象源
     */
    public static void fixClassifyContent(List<GameClassifyBean> gameClassifyList) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return;
        }

        if (CollectionUtil.isEmpty(gameClassifyList)) {
            return;
        }

        // Removal goes through the iterator, because calling remove on the list inside this loop
        // would throw ConcurrentModificationException.
        Iterator<GameClassifyBean> it = gameClassifyList.iterator();

        while (it.hasNext()) {
            GameClassifyBean gameClassifyBean = it.next();
            if (gameClassifyBean != null) {
                // index counts the elements read before the failure: if the third element fails
                // its cast, the report shows index 2.
                int index = 0;
                try {
                    List<GameAndVideoBean> gameAndVideoBeans = gameClassifyBean.getContent();
                    if (CollectionUtil.isEmpty(gameAndVideoBeans)) {
                        // A null or empty content list keeps its classification.
                        continue;
                    }

                    // 逐个转换元素类型，转换失败时抛出异常
                    for (GameAndVideoBean gameAndVideoBean : gameAndVideoBeans) {
                        index++;
                    }
                } catch (Exception ee) {
                    it.remove();
                    AioDevelopAppPoint.jsonConvertError(
                            String.format("分类:%s == index:%s == json:%s", gameClassifyBean.getName(), index, KidsGsonUtil.toJson(gameClassifyBean)));
                }
            }
        }
    }
}
