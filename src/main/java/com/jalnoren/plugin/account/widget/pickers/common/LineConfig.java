/*
 * Holds the settings for the lines that frame a wheel's selected row; by default they are visible,
 * light grey, with shadow off. WheelListView reads visibility and colour in dispatchDraw.
 */
package com.jalnoren.plugin.account.widget.pickers.common;

import android.graphics.Color;

/**
 * The lines that frame the selected row of a wheel.
 */
public class LineConfig {
    private boolean visible = true;
    private boolean shadowVisible = false;
    private int color = Color.LTGRAY;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
    }

    public boolean isShadowVisible() {
        return shadowVisible;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
