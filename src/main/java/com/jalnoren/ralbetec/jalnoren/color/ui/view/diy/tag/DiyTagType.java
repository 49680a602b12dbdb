/*
 * Links each tag type's string name to the DiyTagView subclass that draws it, and builds views of
 * that subclass by reflection. Lookups by name or by class return null when nothing matches.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag;

import android.content.Context;

import androidx.annotation.Keep;

import java.lang.reflect.Constructor;

/**
 * 标签类型
 */
@Keep
public enum DiyTagType
{

    BITMAP("bitmap_tag", DiyBitmapTagView.class);


    private final String name;
    private final Class<? extends DiyTagView> cls;

    private DiyTagType(String name, Class<? extends DiyTagView> cls)
    {
        this.name = name;
        this.cls = cls;
    }

    public static DiyTagType obtain(String typeStr)
    {
        for (DiyTagType t : values())
        {
            // toString returns the name field, so "bitmap_tag" matches and "BITMAP" does not.
            if (t.toString().equals(typeStr))
            {
                return t;
            }
        }
        return null;
    }

    public DiyTagView obtainView(Context context)
    {
        try
        {
            // The subclass needs a public constructor taking a single Context. Any reflection
            // failure is printed and yields null.
            Constructor<? extends DiyTagView> c = cls.getConstructor(new Class[]{Context.class});
            return c.newInstance(context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static DiyTagType obtain(Class<? extends DiyTagView> cls)
    {
        for (DiyTagType t : values())
        {
            // Classes are compared by exact name, so a subclass of a listed class returns null.
            if (t.cls.getName().equals(cls.getName()))
            {
                return t;
            }
        }
        return null;
    }

    public static boolean isEffective(String typeStr)
    {
        return obtain(typeStr) != null;
    }

    @Override
    public String toString()
    {
        return name;
    }

}
