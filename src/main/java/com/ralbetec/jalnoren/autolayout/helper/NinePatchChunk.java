package com.ralbetec.jalnoren.autolayout.helper;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * The stretch areas of a nine-patch image: x and y divs ([start, stop) in pixels) and padding,
 * read from the compiled chunk that aapt stores in the bitmap. A bitmap without one gets no divs,
 * so it scales as a whole.
 */
public class NinePatchChunk {

    public static class Div {
        public int start;
        public int stop;

        public Div() {
        }

        public Div(int start, int stop) {
            this.start = start;
            this.stop = stop;
        }
    }

    public ArrayList<Div> xDivs = new ArrayList<>();
    public ArrayList<Div> yDivs = new ArrayList<>();
    public Rect padding = new Rect();

    public static NinePatchChunk createChunkFromBitmap(Bitmap bitmap) {
        // A null bitmap or one without a chunk gives an empty chunk, never null.
        byte[] data = bitmap == null ? null : bitmap.getNinePatchChunk();
        NinePatchChunk chunk = data == null ? null : parse(data);
        return chunk != null ? chunk : new NinePatchChunk();
    }

    /**
     * Layout of the serialized chunk: wasDeserialized, numXDivs, numYDivs, numColors (bytes),
     * xDivs and yDivs offsets, padding left/right/top/bottom, colors offset (ints), then the
     * x divs, y divs and colors.
     */
    static NinePatchChunk parse(byte[] data) {
        try {
            // The chunk is stored in the device's native byte order.
            ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
            // A chunk whose first byte is zero is refused, and the caller falls back to an empty
            // chunk.
            if (buffer.get() == 0) {
                return null;
            }
            int numXDivs = buffer.get();
            int numYDivs = buffer.get();
            // Skips the colour count and both offsets; divs are read in order right after the
            // header, not through the offsets.
            buffer.get();
            buffer.getInt();
            buffer.getInt();
            NinePatchChunk chunk = new NinePatchChunk();
            chunk.padding.left = buffer.getInt();
            chunk.padding.right = buffer.getInt();
            chunk.padding.top = buffer.getInt();
            chunk.padding.bottom = buffer.getInt();
            buffer.getInt();
            // Divs come in start/stop pairs, so numXDivs 4 gives two Divs. An odd count drops the
            // last value.
            for (int i = 0; i + 1 < numXDivs; i += 2) {
                chunk.xDivs.add(new Div(buffer.getInt(), buffer.getInt()));
            }
            for (int i = 0; i + 1 < numYDivs; i += 2) {
                chunk.yDivs.add(new Div(buffer.getInt(), buffer.getInt()));
            }
            return chunk;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
