/*
 * Any ILog implementer that also implements this interface gets KidsLogTag.Bundle as its main tag,
 * unless it overrides mainTag.
 */
package com.jalnoren.color.download.theme;

import com.jalnoren.color.utils.log.ILog;
import com.jalnoren.color.utils.log.KidsLogTag;

/**
 * 描述：下载主题日志标识
 */
public interface IThemeDownLog extends ILog {

    @Override
    default KidsLogTag mainTag() {
        return KidsLogTag.Bundle;
    }
}
