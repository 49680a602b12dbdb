package com.jalnoren.color.utils;

import android.graphics.Color;

public class KidsColorUtil
{

    /**
     * 将表示颜色的字符串转换为int值，字符串格式如：#5078af或 red或blue等，解析失败返回0
     *
     * @param colorStr 字符串颜色，如（"#19e0f0",red）
     * @return int 颜色值
     */
    public static int parseColor(String colorStr)
    {
        return parseColor(colorStr, 0);
    }

    /**
     * 将表示颜色的字符串转换为int值，字符串格式如：#5078af或 red或blue等
     *
     * @param colorStr 字符串颜色，如（"#19e0f0",red）
     * @param defColor 默认值
     * @return int 颜色值
     */
    public static int parseColor(String colorStr, int defColor)
    {
        try
        {
            // Invalid strings and null both fall back to the default instead of throwing.
            return Color.parseColor(colorStr);
        } catch(Exception e)
        {
            return defColor;
        }
    }

}
