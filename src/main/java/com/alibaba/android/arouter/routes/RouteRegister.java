package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.io.File;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Hands the generated route classes of this package to ARouter before {@code ARouter.init}, as the arouter-register
 * plugin does at build time. ARouter's own scan reads the APK's dex files; a run on the JVM (Robolectric) has none,
 * so the classes are listed from the class path instead. In an APK the class path lists no class files and
 * ARouter's scan runs as before.
 */
public final class RouteRegister {

    /**
     * Slash form, as class-path resources and jar entries name it; add() turns it into a dotted
     * class name.
     */
    private static final String PACKAGE = "com/alibaba/android/arouter/routes";

    private RouteRegister() {
    }

    public static void registerAll() {
        // The TreeSet drops a class found in two class-path roots and registers the classes in
        // name order.
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> dirs = RouteRegister.class.getClassLoader().getResources(PACKAGE);
            while (dirs.hasMoreElements()) {
                list(dirs.nextElement(), names);
            }
            // No class files were found, as in an APK, so ARouter's own dex scan is left to do the
            // work.
            if (names.isEmpty()) {
                return;
            }
            // register is looked up by name and made accessible. If it can't be found, the
            // exception is only printed and nothing is registered.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String name : names) {
                // Only root, provider and interceptor classes are handed to register; other
                // ARouter$$ classes are skipped.
                if (name.contains("$$Root$$") || name.contains("$$Providers$$") || name.contains("$$Interceptors$$")) {
                    register.invoke(null, name);
                }
            }
        } catch (Exception e) {
            // Any failure stops the registrations still left in the loop.
            e.printStackTrace();
        }
    }

    private static void list(URL url, TreeSet<String> names) throws Exception {
        if ("file".equals(url.getProtocol())) {
            File[] files = new File(url.toURI()).listFiles();
            if (files != null) {
                for (File file : files) {
                    add(file.getName(), names);
                }
            }
        } else if ("jar".equals(url.getProtocol())) {
            JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                String entry = entries.nextElement().getName();
                // Direct children only: an entry with another slash after the package is in a
                // subpackage.
                if (entry.startsWith(PACKAGE + "/") && entry.indexOf('/', PACKAGE.length() + 1) < 0) {
                    add(entry.substring(PACKAGE.length() + 1), names);
                }
            }
        }
    }

    private static void add(String fileName, TreeSet<String> names) {
        // For example, "ARouter$$Root$$app.class" becomes
        // "com.alibaba.android.arouter.routes.ARouter$$Root$$app".
        if (fileName.startsWith("ARouter$$") && fileName.endsWith(".class")) {
            names.add(PACKAGE.replace('/', '.') + "." + fileName.substring(0, fileName.length() - ".class".length()));
        }
    }
}
