package com.jalnoren.color.utils.imageloader.glide;

import com.jalnoren.color.utils.log.ILog;

/**
 * 图片加载模块的日志接口，日志分类见 {@link ImageLogTags}
 */
public interface IImageLog extends ILog {
}
