/*
 * Gives tab sizes in design units that are scaled by AutoLayout's unit size and truncated to whole
 * pixels. At unit size 1.5, an Effect tab is 141 wide and a Gradient tab is 264 wide.
 * PaletteIndicatorView's spacing uses the Effect width.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.palette;

import com.superdo.magina.autolayout.AutoLayout;

/**
 * 调色板选项卡尺寸
 *
 */
enum PaletteTabSize {
    None(0, 0),
    Effect(94, 110),
    Gradient(176, 110);

    /**
     * 宽度
     */
    private final int width;
    /**
     * 高度
     */
    private final int height;

    PaletteTabSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int convertAutoWidth() {
        return (int) (AutoLayout.getUnitSize() * width);
    }

    int convertAutoHeight() {
        return (int) (AutoLayout.getUnitSize() * height);
    }
}
