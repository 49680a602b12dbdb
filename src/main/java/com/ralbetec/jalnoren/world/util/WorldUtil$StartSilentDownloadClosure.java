/*
 * AspectJ around closure for startSilentDownload: run reads the join point from state and calls
 * WorldUtil.doStartSilentDownload.
 */
package com.ralbetec.jalnoren.world.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WorldUtil$StartSilentDownloadClosure extends AroundClosure {

    public WorldUtil$StartSilentDownloadClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        WorldUtil.doStartSilentDownload((JoinPoint) state[0]);
        return null;
    }
}
