/*
 * Static helpers that read an SVGA payload fully into memory, inflate it with zlib and parse it as
 * a MovieEntity protobuf. decodeSvgaEntity also wraps the result in an SVGAVideoEntity with a
 * cache directory. There is a matching deflate and three zlib-header checks. decodeMovieEntity
 * turns every exception into null, while decodeSvgaEntity lets parse and copy errors propagate.
 * Both log elapsed milliseconds in finally, so the time is logged on failure too. The header
 * checks pack the first two bytes little-endian, 0x78 | (0x9C << 8) = 0x9C78, and compare that
 * number.
 */
package com.jalnoren.utils.imageloader.glide.svga;

import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.proto.MovieEntity;
import com.jalnoren.utils.FileUtils;
import com.jalnoren.color.utils.IOUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

class SvgaHelper {


    /**
     * Returns null in two cases: when inflation fails, and when any exception occurs, including
     * protobuf errors. Callers therefore get null rather than an IOException despite the throws
     * clause.
     */
    static MovieEntity decodeMovieEntity(InputStream inputStream) throws IOException {
        long time = System.currentTimeMillis();
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            // The whole payload is buffered in memory before inflating. The input stream is not
            // closed here.
            IOUtil.copy(inputStream, byteArrayOutputStream);
            byte[] bytes = SvgaHelper.inflate(byteArrayOutputStream.toByteArray());
            if (bytes == null) {
                return null;
            }
            return MovieEntity.ADAPTER.decode(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            KidsLogUtil.e(KidsLogTag.ImageLoad, "parseSvga#time = %s", System.currentTimeMillis() - time);
        }
    }

    /**
     * Unlike decodeMovieEntity, this has no catch. Copy and protobuf exceptions reach the caller
     * after the time is logged, and only a failed inflate yields null.
     */
    static SVGAVideoEntity decodeSvgaEntity(InputStream inputStream,
                                            String name,
                                            int width,
                                            int height) throws IOException {
        long time = System.currentTimeMillis();
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            IOUtil.copy(inputStream, byteArrayOutputStream);
            byte[] bytes = SvgaHelper.inflate(byteArrayOutputStream.toByteArray());
            if (bytes == null) {
                return null;
            } else {
                SVGACache svgaCache = SVGACache.INSTANCE;
                // The name keys the cache directory, which is created if missing before it is
                // handed to SVGAVideoEntity.
                File dir = svgaCache.buildCacheDir(svgaCache.buildCacheKey(name));
                FileUtils.createOrExistsDir(dir);
                return new SVGAVideoEntity(MovieEntity.ADAPTER.decode(bytes), dir, width, height, false);
            }
        } finally {
            KidsLogUtil.e(KidsLogTag.ImageLoad, "parseSvga#time = %s", System.currentTimeMillis() - time);
        }
    }

    /**
     * finish() is called before the loop, so deflate eventually returns 0 once all output is
     * emitted, and that ends the loop. Any exception yields null.
     */
    static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        // The 8192-byte buffer only sets the chunk size per call; the total output may be any
        // length.
        byte[] buffer = new byte[8192];
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            while (true) {
                int count = deflater.deflate(buffer, 0, buffer.length);
                if (count <= 0) {
                    break;
                }
                baos.write(buffer, 0, count);
            }
            deflater.end();
            byte[] result = baos.toByteArray();
            isSvgaHeader(data);
            isSvgaHeader(result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The default Inflater expects a zlib-wrapped stream, so raw deflate data fails and yields
     * null. A null array throws NullPointerException before the try. The loop stops when inflate
     * returns 0, which happens when input runs out or the stream ends, so truncated input returns
     * the bytes inflated so far rather than null.
     */
    static byte[] inflate(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data, 0, data.length);
        byte[] buffer = new byte[8192];
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()){
            while (true) {
                int count = inflater.inflate(buffer, 0, buffer.length);
                if (count <= 0) {
                    break;
                }
                baos.write(buffer, 0, count);
            }
            inflater.end();
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * SVGA 文件的前两个字节应为 zlib 头 0x78 0x9C
     */
    static boolean isSvgaHeader(String filePath) {
        // A missing or unreadable file gives false. If fewer than two bytes exist, the unread
        // slots stay 0. For example, a one-byte file holding 0x78 packs to 0x0078, not 0x9C78, so
        // the check fails.
        try {
            FileInputStream sr = new FileInputStream(filePath);
            boolean result;
            try {
                byte[] buffer = new byte[2];
                sr.read(buffer);
                result = ((buffer[0] & 0xFF) |
                        ((buffer[1] & 0xFF) << 8)
                ) == 0x9c78;
            } catch (Throwable e) {
                // Closes the stream by hand on failure, keeping any close error as suppressed,
                // then rethrows into the outer catch.
                try {
                    sr.close();
                } catch (Throwable e2) {
                    e.addSuppressed(e2);
                }
                throw e;
            }
            sr.close();
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * SVGA 文件的前两个字节应为 zlib 头 0x78 0x9C
     */
    static boolean isSvgaHeader(InputStream inputStream) {
        try {
            // When the caller's stream supports mark, the mark and reset act on it directly;
            // otherwise they act on a new BufferedInputStream whose buffered bytes are not pushed
            // back into inputStream.
            InputStream bis = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
            // The mark limit of 2 covers exactly the two bytes read. The reset then returns the
            // stream to its first byte, so a later decoder reads the whole payload.
            bis.mark(2);
            byte[] header = new byte[2];
            // A short read leaves zeros in the unread slots, so streams shorter than two bytes
            // give false. Only IOException is caught.
            bis.read(header);
            bis.reset();
            int firstByte = header[0] & 0xFF;
            int secondByte = header[1] & 0xFF;

            // 检查是否等于 zlib 头
            return ((firstByte | (secondByte << 8)) == 0x9c78);

        } catch (IOException e) {
            return false;
        }
    }

    /**
     * SVGA 文件的前两个字节应为 zlib 头 0x78 0x9C
     */
    static boolean isSvgaHeader(byte[] data) {
        // 获取数据的前两个字节
        byte[] header = new byte[2];
        // An array shorter than two bytes throws IndexOutOfBoundsException, and a null array
        // throws NullPointerException. Neither is caught here.
        System.arraycopy(data, 0, header, 0, 2);

        int firstByte = header[0] & 0xFF;
        int secondByte = header[1] & 0xFF;

        // 检查是否等于 zlib 头
        return ((firstByte | (secondByte << 8)) == 0x9c78);
    }
}
