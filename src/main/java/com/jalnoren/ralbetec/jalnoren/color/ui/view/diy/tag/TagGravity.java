/*
 * Names the nine cells of a 3×3 grid, with ids 0–8 numbered row by row from the top-left, and
 * converts between those ids and Android Gravity flags. obtainFromViewGravity reads the horizontal
 * and vertical parts of a Gravity value separately, and toViewGravity turns an id back into flags.
 * Any combination or id that is not recognised falls back to CENTER. For every constant,
 * converting its id with toViewGravity and then passing the result to obtainFromViewGravity
 * returns the same constant.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag;

import android.view.Gravity;

public enum TagGravity {

    /**
     * Each id is row * 3 + column. For example, BOTTOM_RIGHT is 2 * 3 + 2 = 8.
     */
    TOP_LEFT(0), TOP_CENTER(1), TOP_RIGHT(2),
    CENTER_LEFT(3), CENTER(4), CENTER_RIGHT(5),
    BOTTOM_LEFT(6), BOTTOM_CENTER(7), BOTTOM_RIGHT(8);

    private final int mTagGravity;

    TagGravity(int tagGravity){
        this.mTagGravity = tagGravity;
    }

    /**
     * Does a linear scan, and an unknown id leaves the CENTER default in place.
     */
    private static TagGravity obtain(int tagGravity){
        TagGravity defTagGravity = CENTER;
        for(TagGravity t : values()){
            if (t.getId() == tagGravity)
            {
                defTagGravity = t;
            }
        }
        return defTagGravity;
    }

    /**
     * The two masks separate the horizontal and vertical parts, so Gravity.RIGHT|Gravity.BOTTOM
     * gives BOTTOM_RIGHT. A value with only a vertical part, such as Gravity.TOP alone, has
     * horizontal bits of zero, matches no branch and gives CENTER.
     */
    public static TagGravity obtainFromViewGravity(int viewGravity){
        int tagGravity = CENTER.getId();
        if ((viewGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
                && (viewGravity & Gravity.VERTICAL_GRAVITY_MASK) ==  Gravity.TOP)
        {
            tagGravity = TOP_LEFT.getId();
        }
        else if ((viewGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
                && (viewGravity & Gravity.VERTICAL_GRAVITY_MASK) ==  Gravity.TOP)
        {
            tagGravity = TOP_CENTER.getId();
        }
        else if ((viewGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT
                && (viewGravity & Gravity.VERTICAL_GRAVITY_MASK) ==  Gravity.TOP)
        {
            tagGravity = TOP_RIGHT.getId();
        }
        else if ((viewGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
                && (viewGravity & Gravity.VERTICAL_GRAVITY_MASK) ==  Gravity.CENTER_VERTICAL)
        {
            tagGravity = CENTER_LEFT.getId();
        }
        else if ((viewGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
                && (viewGravity & Gravity.VERTICAL_GRAVITY_MASK) ==  Gravity.CENTER_VERTICAL)
        {
            tagGravity = CENTER.getId();
        }
        else if ((viewGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT
                && (viewGravity & Gravity.VERTICAL_GRAVITY_MASK) ==  Gravity.CENTER_VERTICAL)
        {
            tagGravity = CENTER_RIGHT.getId();
        }
        else if ((viewGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
                && (viewGravity & Gravity.VERTICAL_GRAVITY_MASK) ==  Gravity.BOTTOM)
        {
            tagGravity = BOTTOM_LEFT.getId();
        }
        else if ((viewGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
                && (viewGravity & Gravity.VERTICAL_GRAVITY_MASK) ==  Gravity.BOTTOM)
        {
            tagGravity = BOTTOM_CENTER.getId();
        }
        else if ((viewGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT
                && (viewGravity & Gravity.VERTICAL_GRAVITY_MASK) ==  Gravity.BOTTOM)
        {
            tagGravity = BOTTOM_RIGHT.getId();
        }
        return obtain(tagGravity);
    }

    /**
     * Takes a raw id rather than a constant. Ids outside 0–8 keep Gravity.CENTER.
     */
    public static int toViewGravity(int tagGravity){
        int viewGravity = Gravity.CENTER;
        switch(tagGravity){
            case 0:
                viewGravity = Gravity.LEFT|Gravity.TOP;
                break;
            case 1:
                viewGravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
                break;
            case 2:
                viewGravity = Gravity.RIGHT|Gravity.TOP;
                break;
            case 3:
                viewGravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
                break;
            case 4:
                viewGravity = Gravity.CENTER;
                break;
            case 5:
                viewGravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
                break;
            case 6:
                viewGravity = Gravity.LEFT|Gravity.BOTTOM;
                break;
            case 7:
                viewGravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                break;
            case 8:
                viewGravity = Gravity.RIGHT|Gravity.BOTTOM;
                break;
        }

        return viewGravity;
    }

    /**
     * Returns the grid id that toViewGravity expects.
     */
    public int getId(){
        return mTagGravity;
    }

}
