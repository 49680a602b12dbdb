package com.ralbetec.jalnoren.ad.core.internal.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Copies field values from one bean to another of the same or a related class: every instance
 * field declared in a class both share, except the excluded names.
 */
public class BeanPropertiesUtil {

    public static void copyPropertiesExclude(Object src, Object dest, String[] excludeNames) {
        // A null src or dest makes this a no-op. A null excludeNames means nothing is excluded.
        if (src == null || dest == null) return;
        Set<String> exclude = new HashSet<>(Arrays.asList(excludeNames == null ? new String[0] : excludeNames));
        // Walks from src's own class up to, but not including, Object.
        for (Class<?> c = src.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            // Skips classes dest is not an instance of. E.g. with src a subclass of dest's class,
            // only the shared superclass fields are copied.
            if (!c.isAssignableFrom(dest.getClass())) continue;
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Static and final fields are never written.
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || exclude.contains(f.getName())) continue;
                try {
                    f.setAccessible(true);
                    // Shallow copy: objects and lists are shared between src and dest, not cloned.
                    f.set(dest, f.get(src));
                } catch (Exception e) {
                    // A failing field is logged and skipped; the rest are still copied.
                    LogUtil.e(() -> "copyProperties " + f.getName(), e);
                }
            }
        }
    }
}
