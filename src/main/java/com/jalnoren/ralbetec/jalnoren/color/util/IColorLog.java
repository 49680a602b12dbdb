/*
 * Logger contract that makes each implementer supply the main tag its logs are filed under.
 */
package com.jalnoren.ralbetec.jalnoren.color.util;

import com.jalnoren.color.utils.log.ILog;
import com.jalnoren.color.utils.log.KidsLogTag;

public interface IColorLog extends ILog {

    //这里进行Tag 定制
    @Override
    KidsLogTag mainTag();
}
