/*
 * Detects SVGA data by checking its first two bytes, then inflates it with java.util.zip and
 * decodes it into a MovieEntity through the protobuf adapter, or wraps it into an SVGAVideoEntity
 * with a cache directory. The same header test is offered for a file path, a stream and a byte
 * array. compress runs the opposite direction with a Deflater. The class keeps no state: each call
 * builds its own Deflater or Inflater and its own output buffer.
 */
package com.jalnoren.color.utils.imageloader.glide.svga;

import com.jalnoren.color.utils.FileUtils;
import com.jalnoren.color.utils.IOUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.proto.MovieEntity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

class SvgaCodec {

    static boolean isZlibFile(String path) {
        try {
            try (FileInputStream inputStream = new FileInputStream(path)) {
                byte[] buffer = new byte[2];
                inputStream.read(buffer);
                // buffer[0] is the low byte and buffer[1] the high byte, so the match needs 0x78
                // first and 0x9C second; the & 0xFF stops 0x9C, a negative byte, from
                // sign-extending to 0xFFFFFF9C.
                int magic = (buffer[0] & 0xFF) | ((buffer[1] & 0xFF) << 8);
                return magic == 0x9C78;
            }
        } catch (Exception e) {
            // A missing or unreadable file, or any other exception, counts as not matching.
            return false;
        }
    }

    static MovieEntity readMovieEntity(InputStream inputStream) throws IOException {
        long time = System.currentTimeMillis();
        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            // The whole stream is buffered in memory first, because decompress works on a complete
            // byte array.
            IOUtil.copy(inputStream, output);
            byte[] decompress = decompress(output.toByteArray());
            // Null here means decompress hit an exception, such as input that is not deflate data.
            if (decompress == null) {
                return null;
            }
            return MovieEntity.ADAPTER.decode(decompress);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            KidsLogUtil.e(KidsLogTag.ImageLoad, "parseSvga#time = %s", System.currentTimeMillis() - time);
        }
        return null;
    }

    static byte[] compress(byte[] bytes) {
        Deflater deflater = new Deflater();
        deflater.setInput(bytes);
        deflater.finish();
        ByteArrayOutputStream outputStream = null;
        byte[] temp = new byte[8 * 1024];
        try {
            outputStream = new ByteArrayOutputStream();
            while (true) {
                // After finish(), deflate keeps filling temp until all output is written and then
                // returns 0, which ends the loop.
                int compressedDataLength = deflater.deflate(temp, 0, temp.length);
                if (compressedDataLength <= 0) {
                    break;
                }
                outputStream.write(temp, 0, compressedDataLength);
            }
            deflater.end();                         //关闭压缩器并丢弃其任何未使用的数据。
            byte[] bytes1 = outputStream.toByteArray();
            hasZlibHeader(bytes);
            hasZlibHeader(bytes1);
            return outputStream.toByteArray();
        } catch (Exception exc) {
            exc.printStackTrace();
            return null;
        }
    }

    /**
     * 解压加获取对象一起做了
     */
    static SVGAVideoEntity parseVideoEntity(InputStream inputStream, String cacheKey, int width,
                                            int height) throws IOException {
        // Unlike readMovieEntity, decode exceptions are not caught here and reach the caller; only
        // a failed decompress gives null.
        long time = System.currentTimeMillis();
        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            IOUtil.copy(inputStream, output);
            byte[] decompress = decompress(output.toByteArray());
            if (decompress == null) {
                return null;
            }
            // The directory name comes from the key SVGACache builds out of cacheKey, and it is
            // created if absent so the entity has somewhere to write.
            File cacheDir = SVGACache.INSTANCE.buildCacheDir(SVGACache.INSTANCE.buildCacheKey(cacheKey));
            FileUtils.createOrExistsDir(cacheDir);
            return new SVGAVideoEntity(
                    MovieEntity.ADAPTER.decode(decompress),
                    cacheDir,
                    width,
                    height,
                    false
            );
        } finally {
            KidsLogUtil.e(KidsLogTag.ImageLoad, "parseSvga#time = %s", System.currentTimeMillis() - time);
        }
    }

    static byte[] decompress(byte[] bytes) {
        Inflater decompresser = new Inflater();
        decompresser.setInput(bytes, 0, bytes.length);
        ByteArrayOutputStream outputStream = null;
        //开辟一个暂时缓存区
        byte[] temp = new byte[8 * 1024];
        try {
            outputStream = new ByteArrayOutputStream();
            // All input is supplied up front, so inflate returns 0 either when the stream is
            // finished or when the input ends early; in both cases the bytes inflated so far are
            // returned.
            while (true) {
                //返回实际解压缩的字节数,解压完成后返回 0
                int decompressionLength = decompresser.inflate(temp, 0, temp.length);
                if (decompressionLength > 0) {
                    outputStream.write(temp, 0, decompressionLength);
                }
                if (decompressionLength <= 0) {
                    break;
                }
            }
            decompresser.end();                         //解压缩器并丢弃其任何未使用的数据。
        } catch (Exception exc) {
            exc.printStackTrace();
            return null;
        }
        return outputStream.toByteArray();
    }

    static boolean isZlibStream(InputStream inputStream) {
        try {
            // mark and reset need mark support, so a stream without it is wrapped in a
            // BufferedInputStream; mark(2) then reset rewinds the stream that was marked after the
            // two header bytes are read.
            InputStream bis = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
            bis.mark(2); // 标记当前位置

            byte[] header = new byte[2];
            bis.read(header);
            bis.reset(); // 重置流

            // Same byte order as isZlibFile: the first byte must be 0x78 and the second 0x9C.
            int magic = (header[0] & 0xFF) | ((header[1] & 0xFF) << 8);
            return magic == 0x9C78;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The array must hold at least two bytes, or the index access throws.
     */
    static boolean hasZlibHeader(byte[] bytes) {
        byte firstByte = bytes[0];
        byte secondByte = bytes[1];
        int magic = (firstByte & 0xFF) | ((secondByte & 0xFF) << 8);
        return magic == 0x9C78;
    }
}
