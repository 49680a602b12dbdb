/*
 * Decodes a PAG stream into a PAGFile for Glide. handles peeks at the first three bytes through
 * PagHelper, which resets the stream to its start. decode drains the whole stream into memory in
 * 8192-byte chunks, passes the collected bytes to PAGFile.Load and wraps the result in a
 * SimpleResource. Logging methods forward to LogHelper and ImageLogTags.
 */
package com.jalnoren.utils.imageloader.glide.pag;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.utils.imageloader.glide.IImageLog;
import com.jalnoren.utils.imageloader.glide.ImageLogTags;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.LogHelper;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.libpag.PAGFile;

public class PagStreamDecoder implements ResourceDecoder<InputStream, PAGFile>, IImageLog {
    @Nullable
    @Override
    public Resource<PAGFile> decode(@NonNull InputStream source, int width, int height, @NonNull Options options)
            throws IOException {
        lw("PagStreamDecoder width = %s, height = %s", width, height);
        // available() only sets the starting capacity; the output grows as needed when more bytes
        // arrive than were reported.
        try (ByteArrayOutputStream output = new ByteArrayOutputStream(source.available())) {
            // Example: a 20000-byte stream is read as 8192, 8192, then 3616 bytes, after which
            // read returns -1 and the loop stops.
            byte[] buffer = new byte[8192];
            int bytesRead;
            bytesRead = source.read(buffer);

            // Any non-negative count, including zero, is appended; only -1 marks the end of the
            // stream.
            while (bytesRead >= 0) {
                output.write(buffer, 0, bytesRead);
                bytesRead = source.read(buffer);
            }

            // toByteArray returns a copy, so closing output when the try block exits does not
            // affect the array handed to libpag.
            byte[] byteArray = output.toByteArray();
            PAGFile pagFile = PAGFile.Load(byteArray);
            return new SimpleResource<>(pagFile);
        }
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // Because of the reset, decode receives the stream from its first byte.
        return PagHelper.isPag(source);
    }

    @Override
    public boolean appendBracket() {
        return LogHelper.appendBracket(this);
    }

    @Override
    public String getFormat(String s) {
        return LogHelper.getFormat(this, s);
    }

    @Override
    public void le(String s, Object... os) {
        LogHelper.le(this, s, os);
    }

    @Override
    public void li(String s, Object... os) {
        LogHelper.li(this, s, os);
    }

    @Override
    public void log(String s, Object... os) {
        LogHelper.log(this, s, os);
    }

    @Override
    public void lw(String s, Object... os) {
        LogHelper.lw(this, s, os);
    }

    @Override
    public KidsLogTag mainTag() {
        return ImageLogTags.mainTag(this);
    }

    @Override
    public void printStackTrace(Throwable e) {
        LogHelper.printStackTrace(this, e);
    }

    @Override
    public String subTag() {
        return LogHelper.subTag(this);
    }
}
