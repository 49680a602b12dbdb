/*
 * Folds a list of use-time rows into one row per session id, keyed by the id's string form in
 * first-seen order. A null list yields an empty map. The input beans are only read, since each
 * merged row is a fresh bean.
 */
package com.jalnoren.aiolos.mapper;

import com.jalnoren.aiolos.pojo.UserActiveBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Merges use-time rows of one session into one: seconds add up, the earliest create date stays.
 */
public class UserActiveBeanMapper {
    public static Map<String, UserActiveBean> toMap(List<UserActiveBean> beans) {
        Map<String, UserActiveBean> map = new LinkedHashMap<>();
        if (beans == null) {
            return map;
        }
        for (UserActiveBean bean : beans) {
            String key = String.valueOf(bean.getSessionID());
            UserActiveBean merged = map.get(key);
            if (merged == null) {
                merged = new UserActiveBean();
                merged.setSessionID(bean.getSessionID());
                merged.setCreateDate(bean.getCreateDate());
                merged.setIsUpdate(bean.getIsUpdate());
                map.put(key, merged);
            } else {
                merged.setCreateDate(Math.min(merged.getCreateDate(), bean.getCreateDate()));
                merged.setIsUpdate(Math.max(merged.getIsUpdate(), bean.getIsUpdate()));
            }
            // Each row's seconds are added to the merged row, while totalSeconds keeps the largest
            // value seen. A second row with seconds 45 and totalSeconds 90, on a merged row at 30
            // and 100, gives 75 and 100.
            merged.setSeconds(merged.getSeconds() + bean.getSeconds());
            merged.setTotalSeconds(Math.max(merged.getTotalSeconds(), bean.getTotalSeconds()));
        }
        return map;
    }
}
