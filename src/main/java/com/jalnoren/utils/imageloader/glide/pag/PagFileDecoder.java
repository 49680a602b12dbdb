/*
 * Decodes a PAG file on disk into a PAGFile for Glide. handles opens the file, reads its first
 * three bytes, compares them with PagHelper.HEADER and logs the verdict. decode passes the file's
 * absolute path to PAGFile.Load, so libpag reads the file itself, and wraps the result in a
 * SimpleResource. Logging methods delegate to LogHelper and ImageLogTags.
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

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.libpag.PAGFile;

public class PagFileDecoder implements ResourceDecoder<File, PAGFile>, IImageLog {
    @Nullable
    @Override
    public Resource<PAGFile> decode(@NonNull File source, int width, int height, @NonNull Options options)
            throws IOException {
        lw("PagFileDecoder source = %s", source);
        // Loading by path means no Java byte array is built here, unlike the stream and buffer
        // decoders, which read all bytes into memory first.
        PAGFile pagFile = PAGFile.Load(source.getAbsolutePath());
        return new SimpleResource<>(pagFile);
    }

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) throws IOException {
        // try-with-resources closes the stream after the check whether it returns or throws; a
        // file that cannot be opened throws here instead of returning false as PagHelper.fileIsPag
        // does.
        try (FileInputStream is = new FileInputStream(source)) {
            // For a file starting "PAG..." the array becomes {'P','A','G'} and equals HEADER; with
            // a shorter or empty file the unread slots stay zero, so it never matches.
            byte[] bytes = new byte[3];
            is.read(bytes);
            boolean isPagFile = Arrays.equals(PagHelper.HEADER, bytes);
            li("PagFileDecoder#handles source = %s, isPagFile = %s", source, isPagFile);
            return isPagFile;
        }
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
