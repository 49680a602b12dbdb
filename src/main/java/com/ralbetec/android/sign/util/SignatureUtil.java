/*
 * Produces a string form of the app's signing certificate in two ways, and passes some strings
 * through SignatureVerify.decode. getApkSignByApk opens the installed APK as a jar and reads each
 * non-META-INF entry fully so its certificates become available. It requires every entry to carry
 * the same certificate set, then hex-encodes the first certificate with toChars. getSign instead
 * asks the PackageManager for installed packages with signatures and returns this package's first
 * signature as chars.
 */
package com.ralbetec.android.sign.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.android.sign.SignatureVerify;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SignatureUtil {
    /**
     * Null or empty input gives "". Only strings starting with "jalnoren" go to
     * SignatureVerify.decode; others come back unchanged.
     */
    public static String decode(String code) {

        if (TextUtils.isEmpty(code)) {
            return "";
        }

        if (code.startsWith("jalnoren")) {
            return SignatureVerify.decode(code);
        } else {
            return code;
        }
    }

    public static String getApkSignByApk(Context context) {
        try {
            // sourceDir is the path of the installed APK file, which JarFile can open because an
            // APK uses the jar/zip format.
            String sourceApk = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
            JarFile jarFile = new JarFile(sourceApk);
            Enumeration<JarEntry> entries = jarFile.entries();
            Certificate[] certificates = null;
            byte[] readBuffer = new byte[8192];
            while (entries.hasMoreElements()) {
                Log.i("lqc-test", "while1");
                JarEntry jarEntry = entries.nextElement();
                Log.i("lqc-test", "while1.1");
                // Directories and META-INF files (the manifest and signature files themselves) are
                // skipped, so only content entries are compared.
                if (jarEntry.isDirectory() || jarEntry.getName().startsWith("META-INF/"))
                    continue;
                // 直接加载证书
                Certificate[] certs = loadCertificates(jarFile, jarEntry, readBuffer);
                System.out.println("File "
                        + sourceApk
                        + " entry " + jarEntry.getName() + ": certs=" + certificates + " (" + (certificates != null ? certificates.length : 0) + ")");
                // The first content entry sets the reference certificate set, and each later entry
                // is compared against it.
                if (certificates == null) {
                    certificates = certs;
                } else {
                    // Each reference certificate must appear in the later entry's set, and both
                    // sets must have the same length. Any mismatch closes the jar and gives null.
                    // A null certs ends the loop without any comparison.
                    for (int i = 0; i < certificates.length && certs != null; i++) {
                        boolean found = false;
                        for (int j = 0; j < certs.length; j++) {
                            if (certificates[i] != null && certificates[i].equals(certs[j])) {
                                found = true;
                                break;
                            }
                        }
                        if (!found || certificates.length != certs.length) {
                            jarFile.close();
                            return null;
                        }
                    }
                }
                Log.i("lqc-test", "while2");
            }
            jarFile.close();
            // Hex-encodes the encoded bytes of the first certificate, e.g. bytes 0x30 0x82 become
            // "3082".
            return new String(toChars(certificates[0].getEncoded()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取当前应用的签名字符串
    public static String getSign(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Walks every installed package to find this one, and returns null if none matches.
        List<PackageInfo> list = packageManager.getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo packageInfo : list) {
            if (packageInfo.packageName.equals(context.getPackageName())) {
                return packageInfo.signatures[0].toCharsString();
            }
        }
        return null;
    }

    private static Certificate[] loadCertificates(JarFile jarFile,
                                                  JarEntry jarEntry,
                                                  byte[] readBuffer) {
        try {
            //使用jarFile读入certs
            InputStream is = jarFile.getInputStream(jarEntry);
            // JarEntry.getCertificates reports certificates only after the entry's stream has been
            // read to the end, so the data is drained into the buffer and discarded.
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
            }
            is.close();
            return jarEntry != null ? jarEntry.getCertificates() : null;
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Exception reading " + jarEntry.getName()
                    + " in " + jarFile.getName() + ": " + e);
        }
        return null;
    }

    // 将byte[]转换为hex字符串
    private static char[] toChars(byte[] mSignature) {
        //这里不能用mSignature.toString()来转换，因为toString返回的这个对象的className和这个对象的hashcode
        final byte[] sig = mSignature;
        // Each byte yields two lowercase hex digits, high nibble first. Byte 0xAF (-81) gives
        // d=10, so 'a', then d=15, so 'f'. The & 0xf drops the sign bits that >> copies in for
        // negative bytes.
        final int N = sig.length;
        final int N2 = N * 2;
        final char[] text = new char[N2]; //正好是原来的两倍，一个byte的数据，用两个字符表示
        for (int j = 0; j < N; j++) {
            //一个byte为8位，可用两个十六进制位标识
            byte v = sig[j];
            int d = (v >> 4) & 0xf;
            text[j * 2] = (char) (d >= 10 ? ('a' + d - 10) : ('0' + d));
            d = v & 0xf;
            text[j * 2 + 1] = (char) (d >= 10 ? ('a' + d - 10) : ('0' + d));
        }
        return text;
    }
}
