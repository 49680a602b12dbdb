package com.jalnoren.plugin.rest.svga;

/**
 * One segment of an SVGA animation: the frame range to play, whether it loops, its duration in
 * milliseconds and a readable description.
 */
public class MagicViewSVGAAnimationBean {

    private final String actionName;
    private final int startFrame;
    private final int endFrame;
    private final boolean loop;
    private final long duration;
    private final String description;

    public MagicViewSVGAAnimationBean(String actionName, int startFrame, int endFrame, boolean loop,
                                      long duration, String description) {
        this.actionName = actionName;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.loop = loop;
        this.duration = duration;
        this.description = description;
    }

    public static MagicViewSVGAAnimationBean deepCopyObject(MagicViewSVGAAnimationBean bean) {
        if (bean == null) {
            return null;
        }
        return new MagicViewSVGAAnimationBean(bean.actionName, bean.startFrame, bean.endFrame,
                bean.loop, bean.duration, bean.description);
    }
}
