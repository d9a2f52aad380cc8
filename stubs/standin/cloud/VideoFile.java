/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): a video a camera recorded, as the
 * cloud keeps it: an MP4 file (ISO base media format, one H.264 video track) of the pictures the stream
 * stand-in codes (standin.stream.StreamServer.frame), one a second.
 */
package standin.cloud;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.stream.StreamServer;

/**
 * Builds the video from generated pictures rather than anything a camera recorded. Every file
 * holds exactly FRAMES pictures, one second apart. Apart from the picture number it starts at,
 * which only shifts the coloured bands, the result is the same whoever asks for it. The cloud's
 * videos differ: their length and content come from what the camera recorded.
 */
final class VideoFile {

    /** The pictures of a video: the bands move on once round. */
    private static final int FRAMES = 6;
    private static final int TIMESCALE = 1000;

    private VideoFile() {
    }

    /** The MP4 file of FRAMES pictures, from picture number first on. */
    static byte[] mp4(int first) {
        byte[] sps = null;
        byte[] pps = null;
        List<byte[]> samples = new ArrayList<>();
        for (int i = 0; i < FRAMES; i++) {
            for (byte[] nal : nals(StreamServer.frame(first + i))) {
                int type = nal[0] & 0x1f;
                if (type == 7) {
                    sps = nal;
                } else if (type == 8) {
                    pps = nal;
                } else {
                    samples.add(nal);
                }
            }
        }
        byte[] ftyp = box("ftyp", ascii("isom"), int32(512), ascii("isomiso2avc1mp41"));
        // the one chunk of samples starts after the header of mdat, which follows moov
        int moovSize = moov(sps, pps, samples, 0).length;
        byte[] moov = moov(sps, pps, samples, ftyp.length + moovSize + 8);
        ByteArrayOutputStream mdat = new ByteArrayOutputStream();
        for (byte[] sample : samples) {
            mdat.writeBytes(int32(sample.length));
            mdat.writeBytes(sample);
        }
        return join(ftyp, moov, box("mdat", mdat.toByteArray()));
    }

    /** The NAL units of an H.264 Annex B stream (each after a 00 00 00 01 start code). */
    private static List<byte[]> nals(byte[] stream) {
        List<byte[]> nals = new ArrayList<>();
        int start = -1;
        for (int i = 0; i + 3 < stream.length; i++) {
            if (stream[i] == 0 && stream[i + 1] == 0 && stream[i + 2] == 0 && stream[i + 3] == 1) {
                if (start >= 0) {
                    nals.add(java.util.Arrays.copyOfRange(stream, start, i));
                }
                start = i + 4;
                i += 3;
            }
        }
        nals.add(java.util.Arrays.copyOfRange(stream, start, stream.length));
        return nals;
    }

    private static byte[] moov(byte[] sps, byte[] pps, List<byte[]> samples, int chunkOffset) {
        int duration = samples.size() * TIMESCALE;
        int width = StreamServer.WIDTH;
        int height = StreamServer.HEIGHT;
        byte[] matrix = join(int32(0x10000), int32(0), int32(0), int32(0), int32(0x10000), int32(0), int32(0), int32(0), int32(0x40000000));
        byte[] mvhd = box("mvhd", int32(0), int32(0), int32(0), int32(TIMESCALE), int32(duration), int32(0x10000), int16(0x100),
                new byte[10], matrix, new byte[24], int32(2));
        byte[] tkhd = box("tkhd", int32(3), int32(0), int32(0), int32(1), int32(0), int32(duration), new byte[8], int16(0), int16(0),
                int16(0), int16(0), matrix, int32(width << 16), int32(height << 16));
        byte[] mdhd = box("mdhd", int32(0), int32(0), int32(0), int32(TIMESCALE), int32(duration), int16(0x55c4), int16(0));
        byte[] hdlr = box("hdlr", int32(0), int32(0), ascii("vide"), new byte[12], ascii("VideoHandler\0"));
        byte[] avcC = box("avcC", new byte[]{1, sps[1], sps[2], sps[3], (byte) 0xff, (byte) 0xe1}, int16(sps.length), sps,
                new byte[]{1}, int16(pps.length), pps);
        byte[] avc1 = box("avc1", new byte[6], int16(1), new byte[16], int16(width), int16(height), int32(0x480000), int32(0x480000),
                int32(0), int16(1), new byte[32], int16(0x18), int16(0xffff), avcC);
        ByteArrayOutputStream sizes = new ByteArrayOutputStream();
        for (byte[] sample : samples) {
            sizes.writeBytes(int32(4 + sample.length));
        }
        byte[] stbl = box("stbl",
                box("stsd", int32(0), int32(1), avc1),
                box("stts", int32(0), int32(1), int32(samples.size()), int32(TIMESCALE)),
                box("stsc", int32(0), int32(1), int32(1), int32(samples.size()), int32(1)),
                box("stsz", int32(0), int32(0), int32(samples.size()), sizes.toByteArray()),
                box("stco", int32(0), int32(1), int32(chunkOffset)));
        byte[] dinf = box("dinf", box("dref", int32(0), int32(1), box("url ", int32(1))));
        byte[] minf = box("minf", box("vmhd", int32(1), new byte[8]), dinf, stbl);
        return box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
    }

    /** A box: its size, its type and its content. */
    private static byte[] box(String type, byte[]... content) {
        byte[] body = join(content);
        return join(int32(8 + body.length), ascii(type), body);
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    private static byte[] int32(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    private static byte[] int16(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }
}
