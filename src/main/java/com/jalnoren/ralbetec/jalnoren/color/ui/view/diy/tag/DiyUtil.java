/*
 * Static helpers that turn strings into booleans or numbers, returning a default instead of
 * throwing when the text can't be parsed. The one-argument versions default to zero.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag;

/**
 * 辅助工具类
 */
public class DiyUtil
{

    public static boolean parseBoolean(String boolStr, boolean defaultBool)
    {
        try
        {
            // Only "true" or "false" (ignoring case) are recognised; null or any other text
            // falls back to the default.
            if ("true".equalsIgnoreCase(boolStr))
            {
                return true;
            }
            if ("false".equalsIgnoreCase(boolStr))
            {
                return false;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return defaultBool;
    }

    public static double parseDouble(String doubleStr)
    {
        return parseDouble(doubleStr, 0.0);
    }

    public static float parseFloat(String floatStr)
    {
        return parseFloat(floatStr, 0.0f);
    }

    public static int parseInt(String intStr)
    {
        return parseInt(intStr, 0);
    }

    public static double parseDouble(String doubleStr, double defaultValue)
    {
        try
        {
            // "1e3" gives 1000.0, while null or "abc" throws inside the try, prints a stack trace
            // and falls through to defaultValue.
            return Double.valueOf(doubleStr);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static float parseFloat(String floatStr, float defaultValue)
    {
        try
        {
            // Same handling as parseDouble, so unparsable text returns defaultValue rather than
            // throwing.
            return Float.valueOf(floatStr);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static int parseInt(String intStr, int defaultValue)
    {

        try
        {
            // Decimal text such as "3.5", and values outside the int range such as "3000000000",
            // both fail here and return defaultValue.
            return Integer.valueOf(intStr);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return defaultValue;

    }


}
