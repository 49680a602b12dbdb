/*
 * Writes the raw bytes of an InputStreamWrapper to a file Glide supplies, returning whether the
 * copy succeeded. The stream comes from SvgaModelLoader's fetcher, so what is stored is the
 * undecoded, still-compressed SVGA data. The other methods forward logging to LogHelper and
 * ImageLogTags.
 */
package com.jalnoren.utils.imageloader.glide.svga;

import androidx.annotation.NonNull;

import com.jalnoren.color.utils.IOUtil;
import com.jalnoren.utils.imageloader.glide.IImageLog;
import com.jalnoren.utils.imageloader.glide.ImageLogTags;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.LogHelper;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SvgaEncoder implements Encoder<InputStreamWrapper>, IImageLog {

    /**
     * Glide treats false as a failed write. Success means only that every byte was copied without
     * an IOException; the content is not checked.
     */
    @Override
    public boolean encode(@NonNull InputStreamWrapper data, @NonNull File file, @NonNull Options options) {
        log("SvgaEncoder#decode");
        // FileOutputStream truncates an existing file, so the result is never a mix of old and new
        // data. Only the output stream is closed here; data.is is left open.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            IOUtil.copy(data.is, fos);
        } catch (IOException e) {
            printStackTrace(e);
            return false;
        }
        return true;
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
