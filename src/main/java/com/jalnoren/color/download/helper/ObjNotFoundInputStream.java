/*
 * An ObjectInputStream that replaces any class descriptor whose name starts with
 * "com.jalnoren.download.b" with the local descriptor of PackageDownloadInfo. Serialized data
 * written under those class names is then read back as PackageDownloadInfo objects.
 */
package com.jalnoren.color.download.helper;

import android.text.TextUtils;

import com.jalnoren.color.download.PackageDownloadInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class ObjNotFoundInputStream extends ObjectInputStream {
    public ObjNotFoundInputStream(InputStream inputStream) throws IOException {
        super(inputStream);
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws ClassNotFoundException, IOException {
        ObjectStreamClass objectStreamClass = super.readClassDescriptor();
        String name = objectStreamClass.getName();
        // The match is by prefix, so every class name starting with it maps to the one class. The
        // empty check also guards against a null name.
        if (!TextUtils.isEmpty(name) && name.startsWith("com.jalnoren.download.b")) {
            return ObjectStreamClass.lookup(PackageDownloadInfo.class);
        }
        return objectStreamClass;
    }
}
