package com.jalnoren.bean;

import androidx.annotation.Keep;

/**
 * 标记类，目的是标记实体类，实现混淆保留
 *
 */
@Keep
public interface IKeepInnerBean {
}
