/*
 * Holds one rest-time recommendation: an age, a category and an object id.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 休息推荐配置
 */
@Keep
public class RestRecommendConfigBean extends BaseConfigBean {

    public int age;
    public int category;
    public String objectID;

}
