/*
 * Reads serialized objects like a normal ObjectInputStream, except that any class descriptor whose
 * name starts with the prefix checked below is swapped for the local descriptor of
 * PackageDownloadInfo, so such objects are rebuilt as that class.
 */
package com.jalnoren.download.helper;

import android.text.TextUtils;

import com.jalnoren.download.PackageDownloadInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * 替换反序列化的类，使用本地的
 */
public class ObjNotFoundInputStream extends ObjectInputStream {

    public ObjNotFoundInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws ClassNotFoundException, IOException {
        // The stream's own descriptor is read first; only its name decides the swap, and every
        // other descriptor is returned unchanged.
        ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();
        String name = resultClassDescriptor.getName();
        if (!TextUtils.isEmpty(name) && name.startsWith("com.jalnoren.download.b")) {
            return ObjectStreamClass.lookup(PackageDownloadInfo.class);
        }
        return resultClassDescriptor;
    }
}
