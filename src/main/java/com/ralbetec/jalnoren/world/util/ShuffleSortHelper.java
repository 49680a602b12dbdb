/*
 * Orders a list so that the items shown least often come first, with ties in random order. How
 * often each key was shown is kept in a map persisted under the given sp key. sort shuffles the
 * list, reads the counts, sorts by count in ascending order, adds one to the count of the first
 * needSetCount items with non-empty keys, and writes the map back.
 */
package com.ralbetec.jalnoren.world.util;

import android.text.TextUtils;

import com.jalnoren.utils.sp.ISpKey;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShuffleSortHelper<T> {

    private final ISpKey spKey;

    public ShuffleSortHelper(ISpKey spKey) {
        this.spKey = spKey;
    }

    public void sort(List<T> list, KeyGetter<T> getter, int needSetCount) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // 随机打乱list
        Collections.shuffle(list);

        Map<String, Integer> sortMap = KidsSpUtil.get(spKey, new TypeToken<Map<String, Integer>>() {
        }.getType());
        if (sortMap == null) {
            sortMap = new HashMap<>();
        }
        Map<String, Integer> finalSortMap = sortMap;

        // Collections.sort is stable, so items with equal counts keep their shuffled order, and
        // keys with no count sort as 0. For example, counts A=2, B=0 and C missing put B and C
        // first in random order, then A.
        Collections.sort(list, (o1, o2) -> {
            Integer count1 = finalSortMap.get(getter.getKey(o1));
            Integer count2 = finalSortMap.get(getter.getKey(o2));
            if (count1 == null) {
                count1 = 0;
            }
            if (count2 == null) {
                count2 = 0;
            }
            return Integer.compare(count1, count2);
        });

        // 前needSetCount个数据的计数加1并记录到sortMap中
        for (int i = 0; i < needSetCount && i < list.size(); i++) {
            T t = list.get(i);
            String k = getter.getKey(t);
            if (TextUtils.isEmpty(k)) {
                continue;
            }
            Integer count = sortMap.get(k);
            if (count == null) {
                sortMap.put(k, 1);
            } else {
                Integer newCount = count + 1;
                sortMap.put(k, newCount);
            }
        }

        KidsSpUtil.set(spKey, sortMap);
    }

    public interface KeyGetter<T> {
        String getKey(T t);
    }
}
