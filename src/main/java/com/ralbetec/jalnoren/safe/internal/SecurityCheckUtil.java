/*
 * A stateless set of independent probes, shared through one eagerly created instance. Each probe
 * answers one question from the process's own /proc files, the app's flags, the filesystem, a
 * socket connection, reflection or the package signature. Errors inside a probe become false or
 * "". The exception is isPortUsing, whose host lookup can throw.
 */
package com.ralbetec.jalnoren.safe.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.MessageDigest;

/**
 * Debugger, root, hook and signature checks.
 */
public final class SecurityCheckUtil {
    private static final SecurityCheckUtil INSTANCE = new SecurityCheckUtil();

    public static SecurityCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /**
     * Whether /proc/self/maps lists a library whose path contains libName.
     */
    public boolean hasReadProcMaps(String libName) {
        // Each line of the maps file names a mapped file, so a substring match finds any library
        // with that name in its path. Any read error gives false.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(libName)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Whether /proc/self/status shows a tracer (TracerPid not 0).
     */
    public boolean readProcStatus() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the first TracerPid line is used; it holds the pid of the tracing process,
                // or 0 when none. Example: "TracerPid:\t1234" trims to "1234" and gives true.
                if (line.startsWith("TracerPid:")) {
                    String pid = line.substring("TracerPid:".length()).trim();
                    return !pid.isEmpty() && !"0".equals(pid);
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public boolean checkIsDebugVersion(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // This reads the installed app's debuggable flag; it does not tell whether a debugger is
        // attached.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean checkIsDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }

    /**
     * Whether something listens on host:port (a connection succeeds).
     */
    public boolean isPortUsing(String host, int port) throws UnknownHostException {
        // Name resolution runs outside the try, so an unknown host throws UnknownHostException
        // instead of returning false.
        InetAddress address = InetAddress.getByName(host);
        try (Socket socket = new Socket()) {
            // Waits at most 500 ms. A refused connection, a timeout or any other failure counts as
            // not in use.
            socket.connect(new InetSocketAddress(address, port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isRoot() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        String tags = android.os.Build.TAGS;
        // Even with no su binary present, a build tagged test-keys counts as rooted.
        return tags != null && tags.contains("test-keys");
    }

    /**
     * Whether the Xposed bridge is loaded (found by class lookup or in the stack of a throw).
     */
    public boolean isXposedExistByThrow() {
        try {
            // Throwing captures the current call chain, so any Xposed class in the calling frames
            // shows up in the stack.
            throw new Exception("check");
        } catch (Exception e) {
            for (StackTraceElement element : e.getStackTrace()) {
                if (element.getClassName().contains("de.robv.android.xposed")) {
                    return true;
                }
            }
        }
        try {
            // As a second test, the class is looked up in the system class loader; any failure
            // falls through to false.
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Switches Xposed hooks off through its disableHooks field; true when that worked.
     */
    public boolean tryShutdownXposed() {
        try {
            Class<?> bridge = ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            Field field = bridge.getDeclaredField("disableHooks");
            // The field is private and static, so it is made accessible first and set with a null
            // target.
            field.setAccessible(true);
            field.set(null, Boolean.TRUE);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * SHA-1 of the first signing certificate as upper-case hex, "" when unavailable.
     */
    public String getSignature(Context context) {
        try {
            // Only the first signature is hashed, so an app with several signers is identified by
            // that one alone.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Example: a digest byte of 0x0a becomes "0A"; the 20 bytes of SHA-1 give 40
                // characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
