/*
 * Writes the raw bytes of an InputStreamWrapper into the file Glide gives for caching. It returns
 * true once the copy finishes and false when an IOException occurs.
 */
package com.jalnoren.color.utils.imageloader.glide.svga;

import androidx.annotation.NonNull;

import com.jalnoren.color.utils.IOUtil;
import com.jalnoren.color.utils.imageloader.glide.IImageLog;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SvgaEncoder implements Encoder<InputStreamWrapper>, IImageLog {

    @Override
    public boolean encode(@NonNull InputStreamWrapper data, @NonNull File file,
                          @NonNull Options options) {
        this.log("SvgaEncoder#decode");
        // The bytes are copied as received, still compressed. Only the output file is closed here;
        // the wrapped stream is left open.
        try (FileOutputStream output = new FileOutputStream(file)) {
            IOUtil.copy(data.is, output);
            return true;
        } catch (IOException e) {
            this.printStackTrace(e);
        }
        return false;
    }
}
