// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served): an SVGA 2 movie read from its protobuf: size, frame rate, images and sprite frames.
package com.opensource.svgaplayer.proto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MovieEntity {

    public static final Adapter ADAPTER = new Adapter();

    public String version;
    public MovieParams params = new MovieParams();
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    /**
     * Has no audio list, while SVGAPlayer's MovieEntity also carries audio entries; this decoder
     * skips them.
     */
    public final List<SpriteEntity> sprites = new ArrayList<>();

    public static final class MovieParams {
        public Float viewBoxWidth = 0f;
        public Float viewBoxHeight = 0f;
        public Integer fps = 20;
        public Integer frames = 0;
    }

    /**
     * Lacks the matte key of SVGAPlayer's SpriteEntity, so mask sprites are kept as ordinary
     * sprites.
     */
    public static final class SpriteEntity {
        public String imageKey;
        public final List<FrameEntity> frames = new ArrayList<>();
    }

    /**
     * Layout and transform are flattened into plain floats with identity defaults, and the clip
     * path and vector shapes of SVGAPlayer's FrameEntity are not kept.
     */
    public static final class FrameEntity {
        public float alpha;
        public float x, y, width, height;
        public float a = 1, b, c, d = 1, tx, ty;
    }

    /** Reads the fields this player uses; others are skipped. */
    public static final class Adapter {
        public MovieEntity decode(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return decode(out.toByteArray());
        }

        public MovieEntity decode(byte[] bytes) throws IOException {
            MovieEntity m = new MovieEntity();
            Reader r = new Reader(bytes, 0, bytes.length);
            while (r.more()) {
                int tag = r.varint32();
                int field = tag >>> 3;
                if (field == 1 && (tag & 7) == 2) {
                    m.version = new String(r.bytes(), StandardCharsets.UTF_8);
                } else if (field == 2 && (tag & 7) == 2) {
                    Reader p = r.sub();
                    while (p.more()) {
                        int t = p.varint32();
                        switch (t >>> 3) {
                            case 1: m.params.viewBoxWidth = p.float32(); break;
                            case 2: m.params.viewBoxHeight = p.float32(); break;
                            case 3: m.params.fps = (int) p.varint(); break;
                            case 4: m.params.frames = (int) p.varint(); break;
                            default: p.skip(t);
                        }
                    }
                } else if (field == 3 && (tag & 7) == 2) {
                    Reader e = r.sub();
                    String key = null;
                    byte[] value = null;
                    while (e.more()) {
                        int t = e.varint32();
                        if ((t >>> 3) == 1) {
                            key = new String(e.bytes(), StandardCharsets.UTF_8);
                        } else if ((t >>> 3) == 2) {
                            value = e.bytes();
                        } else {
                            e.skip(t);
                        }
                    }
                    if (key != null && value != null) {
                        m.images.put(key, value);
                    }
                } else if (field == 4 && (tag & 7) == 2) {
                    m.sprites.add(sprite(r.sub()));
                } else {
                    r.skip(tag);
                }
            }
            return m;
        }

        private static SpriteEntity sprite(Reader r) throws IOException {
            SpriteEntity s = new SpriteEntity();
            while (r.more()) {
                int t = r.varint32();
                if ((t >>> 3) == 1 && (t & 7) == 2) {
                    s.imageKey = new String(r.bytes(), StandardCharsets.UTF_8);
                } else if ((t >>> 3) == 2 && (t & 7) == 2) {
                    Reader f = r.sub();
                    FrameEntity fe = new FrameEntity();
                    while (f.more()) {
                        int ft = f.varint32();
                        switch (ft >>> 3) {
                            case 1: fe.alpha = f.float32(); break;
                            case 2: {
                                Reader l = f.sub();
                                while (l.more()) {
                                    int lt = l.varint32();
                                    switch (lt >>> 3) {
                                        case 1: fe.x = l.float32(); break;
                                        case 2: fe.y = l.float32(); break;
                                        case 3: fe.width = l.float32(); break;
                                        case 4: fe.height = l.float32(); break;
                                        default: l.skip(lt);
                                    }
                                }
                                break;
                            }
                            case 3: {
                                Reader m = f.sub();
                                while (m.more()) {
                                    int mt = m.varint32();
                                    switch (mt >>> 3) {
                                        case 1: fe.a = m.float32(); break;
                                        case 2: fe.b = m.float32(); break;
                                        case 3: fe.c = m.float32(); break;
                                        case 4: fe.d = m.float32(); break;
                                        case 5: fe.tx = m.float32(); break;
                                        case 6: fe.ty = m.float32(); break;
                                        default: m.skip(mt);
                                    }
                                }
                                break;
                            }
                            default: f.skip(ft);
                        }
                    }
                    s.frames.add(fe);
                } else {
                    r.skip(t);
                }
            }
            return s;
        }
    }

    private static final class Reader {
        private final byte[] b;
        private int pos;
        private final int end;

        Reader(byte[] b, int pos, int end) {
            this.b = b;
            this.pos = pos;
            this.end = end;
        }

        boolean more() {
            return pos < end;
        }

        long varint() throws IOException {
            long v = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new IOException("truncated varint");
                }
                byte x = b[pos++];
                v |= (long) (x & 0x7f) << shift;
                if ((x & 0x80) == 0) {
                    return v;
                }
            }
            throw new IOException("malformed varint");
        }

        int varint32() throws IOException {
            return (int) varint();
        }

        float float32() throws IOException {
            if (pos + 4 > end) {
                throw new IOException("truncated float");
            }
            int v = (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8 | (b[pos + 2] & 0xff) << 16 | (b[pos + 3] & 0xff) << 24;
            pos += 4;
            return Float.intBitsToFloat(v);
        }

        byte[] bytes() throws IOException {
            int len = varint32();
            if (len < 0 || pos + len > end) {
                throw new IOException("truncated bytes");
            }
            byte[] out = new byte[len];
            System.arraycopy(b, pos, out, 0, len);
            pos += len;
            return out;
        }

        Reader sub() throws IOException {
            int len = varint32();
            if (len < 0 || pos + len > end) {
                throw new IOException("truncated message");
            }
            Reader r = new Reader(b, pos, pos + len);
            pos += len;
            return r;
        }

        void skip(int tag) throws IOException {
            switch (tag & 7) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2: pos += varint32(); break;
                case 5: pos += 4; break;
                default: throw new IOException("unsupported wire type " + (tag & 7));
            }
            if (pos > end) {
                throw new IOException("truncated field");
            }
        }
    }
}
