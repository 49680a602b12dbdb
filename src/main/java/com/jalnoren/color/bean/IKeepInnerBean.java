package com.jalnoren.color.bean;

import androidx.annotation.Keep;

/**
 * 需要`Keep`的Bean标识接口
 */
@Keep
public interface IKeepInnerBean {
}
