/*
 * Decodes an in-memory PAG buffer into a libpag PAGFile for Glide. handles checks the first three
 * bytes against the PAG header through PagHelper. decode copies the whole buffer into a byte
 * array, loads it with PAGFile.Load and wraps the result in a SimpleResource. The remaining
 * methods forward logging to LogHelper and ImageLogTags so messages carry this decoder's tags.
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

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.libpag.PAGFile;

public class PagByteBufferDecoder implements ResourceDecoder<ByteBuffer, PAGFile>, IImageLog {
    @Nullable
    @Override
    public Resource<PAGFile> decode(@NonNull ByteBuffer source, int width, int height, @NonNull Options options)
            throws IOException {
        // The array is sized from limit rather than remaining, so the copy covers every byte from
        // index zero up to the limit wherever the position was left; rewinding first makes get
        // start at index zero.
        byte[] byteArray = new byte[source.limit()];
        ((Buffer) source).rewind();
        source.get(byteArray);
        ((Buffer) source).rewind();
        log("PagByteBufferDecoder#decode width = %s, height = %s", width, height);
        PAGFile pagFile = PAGFile.Load(byteArray);
        return new SimpleResource<>(pagFile);
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) throws IOException {
        // Only the first three bytes are compared; see PagHelper.isPag(ByteBuffer).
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
