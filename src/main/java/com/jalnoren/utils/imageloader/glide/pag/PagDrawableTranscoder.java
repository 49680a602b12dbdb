/*
 * Turns a decoded PAGFile resource into a PagDrawable resource. transcode takes the PAGFile from
 * the incoming resource and wraps it in a new PagDrawable. It returns a PagFileResource that keeps
 * the incoming resource, so size and recycling still refer to it. The other methods route logging
 * through LogHelper, with tags from ImageLogTags.
 */
package com.jalnoren.utils.imageloader.glide.pag;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.utils.imageloader.glide.IImageLog;
import com.jalnoren.utils.imageloader.glide.ImageLogTags;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.LogHelper;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import org.libpag.PAGFile;

public class PagDrawableTranscoder implements ResourceTranscoder<PAGFile, PagDrawable>, IImageLog {
    @Nullable
    @Override
    public Resource<PagDrawable> transcode(@NonNull Resource<PAGFile> toTranscode, @NonNull Options options) {
        li("PagDrawableTranscoder#transcode");
        PAGFile pagFile = toTranscode.get();
        // A new drawable is built on each call while the PAGFile stays owned by toTranscode, so
        // recycling the returned PagFileResource recycles the original PAGFile resource.
        PagDrawable pagDrawable = new PagDrawable(pagFile);
        return new PagFileResource(pagDrawable, toTranscode);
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
