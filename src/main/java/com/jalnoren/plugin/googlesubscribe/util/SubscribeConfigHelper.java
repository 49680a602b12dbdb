/*
 * Picks the insert-picture config entry to use after a subscription succeeds, searching the list
 * held by ConfigInitHelper. The class only holds this static lookup.
 */
package com.jalnoren.plugin.googlesubscribe.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.app.inithelper.config.ActivityInsertPictureConfigBean;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.utils.CollectionUtil;

import java.util.List;

public class SubscribeConfigHelper {

    @Nullable
    public static ActivityInsertPictureConfigBean getSubscribeSuccessConfigBean(List<String> subIds) {
        List<ActivityInsertPictureConfigBean> activityInsertPictureConfigBeanList = ConfigInitHelper.getInstance().getActivityInsertPictureConfigBeanList();
        if (CollectionUtil.isEmpty(activityInsertPictureConfigBeanList)) {
            // Null for an empty config list, and also below when no entry matches.
            return null;
        }
        for (ActivityInsertPictureConfigBean activityInsertPictureConfigBean : activityInsertPictureConfigBeanList) {
            // An entry matches when its type is 6 and its package ID is either empty, which fits
            // every subscription, or contained in subIds. The first match in list order wins. A
            // null subIds matches only entries without a package ID.
            if (activityInsertPictureConfigBean.getType() == 6
                    && (TextUtils.isEmpty(activityInsertPictureConfigBean.getVipPackageID()) || (subIds != null && subIds.contains(activityInsertPictureConfigBean.getVipPackageID())))) {
                return activityInsertPictureConfigBean;
            }
        }
        return null;
    }

    private SubscribeConfigHelper() {

    }
}
