// Stand-in for libpag (org.libpag, native-only): a composition of layers with a size and a duration.
package org.libpag;

public class PAGComposition {
    protected int width;
    protected int height;
    protected long durationUs;
    protected float frameRate = 30f;

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /** Microseconds. */
    public long duration() {
        return durationUs;
    }

    public float frameRate() {
        return frameRate;
    }
}
