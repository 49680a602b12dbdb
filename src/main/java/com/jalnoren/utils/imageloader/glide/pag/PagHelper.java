/*
 * Detects the PAG format by checking that the first three bytes of a file path, an input stream or
 * a byte buffer are the ASCII letters P, A, G held in HEADER.
 */
package com.jalnoren.utils.imageloader.glide.pag;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

class PagHelper {
    static final byte[] HEADER = new byte[]{'P', 'A', 'G'};

    /**
     * Returns false both for a file that is not PAG and for any IOException, including a path that
     * cannot be opened.
     */
    static boolean fileIsPag(String path) {
        try (FileInputStream is = new FileInputStream(path)) {
            byte[] bytes = new byte[3];
            is.read(bytes);
            return Arrays.equals(HEADER, bytes);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * mark(3) followed by reset returns the stream to where it started, so the decoder that reads
     * it next still sees the header bytes.
     */
    static boolean isPag(InputStream stream) throws IOException {
        byte[] bytes = new byte[3];
        BufferedInputStream is = new BufferedInputStream(stream);
        // Mark, reading and reset all go to the raw stream; the BufferedInputStream above is
        // left unread.
        stream.mark(3);
        stream.read(bytes);
        stream.reset();
        return Arrays.equals(bytes, HEADER);
    }

    /**
     * Rewinding before and after makes the check read from index zero and leave the position at
     * zero for the decoder, whatever the position was on entry.
     */
    static boolean isPag(ByteBuffer buffer) throws IOException {
        ((Buffer) buffer).rewind();
        byte[] bytes = new byte[3];
        buffer.get(bytes);
        ((Buffer) buffer).rewind();
        return Arrays.equals(bytes, HEADER);
    }
}
