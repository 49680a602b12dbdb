// Stand-in for the ironSource (LevelPlay) mediation SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);

    private final int width;
    private final int height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private boolean adaptive;

    public void setAdaptive(boolean adaptive) { this.adaptive = adaptive; }
    public boolean isAdaptive() { return adaptive; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
