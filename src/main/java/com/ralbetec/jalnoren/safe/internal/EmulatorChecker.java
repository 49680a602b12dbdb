/*
 * Scores up to five independent signs of an emulator. Each sign found adds one to the score and
 * appends a note. Two or more signs mean an emulator. The notes go to the callback whatever the
 * result.
 */
package com.ralbetec.jalnoren.safe.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.ralbetec.jalnoren.safe.EmulatorCheckCallback;

import java.io.File;

/**
 * Emulator check from build properties, emulator files and a missing light sensor; two or more
 * signs count as an emulator.
 */
public final class EmulatorChecker {

    public static boolean isRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        int suspect = 0;
        StringBuilder info = new StringBuilder();
        // String.valueOf turns a null build field into "null", so the lower-case tests below never
        // throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT).toLowerCase();
        String model = String.valueOf(Build.MODEL).toLowerCase();
        String hardware = String.valueOf(Build.HARDWARE).toLowerCase();
        if (fingerprint.startsWith("generic") || fingerprint.contains("vbox") || fingerprint.contains("test-keys")) {
            suspect++;
            info.append("fingerprint=").append(fingerprint).append(';');
        }
        if (model.contains("emulator") || model.contains("android sdk built for") || model.contains("google_sdk")) {
            suspect++;
            info.append("model=").append(model).append(';');
        }
        if (hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox")) {
            suspect++;
            info.append("hardware=").append(hardware).append(';');
        }
        if (new File("/dev/qemu_pipe").exists() || new File("/system/lib/libc_malloc_debug_qemu.so").exists()) {
            suspect++;
            info.append("qemu files;");
        }
        // With a null context the sensor sign is skipped, leaving four possible signs. Example: a
        // generic fingerprint plus goldfish hardware scores 2, which counts as an emulator.
        if (context != null) {
            SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sm == null || sm.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
                suspect++;
                info.append("no light sensor;");
            }
        }
        // Example: a device whose only sign is a missing light sensor scores 1, so the result is
        // false.
        boolean emulator = suspect >= 2;
        if (callback != null) {
            // The callback runs even when no sign was found, receiving an empty string; only the
            // return value tells whether an emulator was found.
            callback.findEmulator(info.toString());
        }
        return emulator;
    }
}
