/*
 * Annotation kept only in source, whose String constants are Chinese labels for the page a user
 * came from, including Unknown.
 */
package com.jalnoren.ralbetec.jalnoren.color.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PageFrom {
    String Main = "首页";
    String MainCommunity = "首页-社区页";
    String MainCreation = "首页-作品页";
    String CreationDetail = "作品详情";
    String MainMessage = "首页-消息页";
    String Unknown = "未知";

}
