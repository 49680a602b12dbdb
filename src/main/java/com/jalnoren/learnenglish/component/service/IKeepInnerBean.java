package com.jalnoren.learnenglish.component.service;

import androidx.annotation.Keep;

/**
 * 描述：内部数据标记接口，实现类保持不被混淆。
 */
@Keep
public interface IKeepInnerBean {
}
