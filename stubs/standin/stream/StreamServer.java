/*
 * Stand-in for the cameras' stream server, which the video player (video.test.com.ac_player.AC_DISPLAY)
 * reaches over ZeroMQ at tcp://<stream-server-ip>:7010 once the cloud (standin.cloud, stream/get) has
 * opened a stream session. It publishes to every subscriber, under its topic (the session id), the
 * frames of a live picture it makes itself: a plain image (bands of colour that move on with every
 * frame), coded as H.264 (an IDR picture of I_PCM macroblocks, with its SPS and PPS before it) and
 * sent as hex text after the topic, as the player reads them.
 */
package standin.stream;

import org.zeromq.ZMQ;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StreamServer {

    /** The port the player connects to. */
    public static final int PORT = 7010;
    /** The size of the picture, as the player's decoder is set up. */
    public static final int WIDTH = 320;
    public static final int HEIGHT = 240;
    private static final long FRAME_INTERVAL_MS = 200;

    private final ZMQ.Context context = ZMQ.context(1);
    private final List<String> subscribed = Collections.synchronizedList(new ArrayList<>());
    /** Frames sent so far, by topic, for the topics subscribed now. */
    private final Map<String, Integer> topics = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Thread thread;
    private volatile boolean running = true;

    private StreamServer() {
        final ZMQ.Socket socket = context.socket(ZMQ.XPUB);
        socket.setReceiveTimeOut((int) FRAME_INTERVAL_MS);
        // The player's port is fixed: another run on this machine may hold it for a while.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                socket.bind("tcp://127.0.0.1:" + PORT);
                break;
            } catch (org.zeromq.ZMQException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
        thread = new Thread(() -> serve(socket), "stream-server");
        thread.start();
    }

    public static StreamServer start() {
        return new StreamServer();
    }

    public void stop() {
        running = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        context.term();
    }

    /** Every topic a player has subscribed to, in order. */
    public List<String> subscriptions() {
        synchronized (subscribed) {
            return new ArrayList<>(subscribed);
        }
    }

    /** The frames sent under this topic while a player was subscribed to it. */
    public int framesSent(String topic) {
        Integer sent = topics.get(topic);
        return sent == null ? 0 : sent;
    }

    /** Takes (un)subscriptions as they come and sends a frame to every topic subscribed, each interval. */
    private void serve(ZMQ.Socket socket) {
        int frame = 0;
        long next = System.currentTimeMillis();
        while (running) {
            byte[] message = socket.recv();
            if (message != null && message.length > 0) {
                String topic = new String(message, 1, message.length - 1, StandardCharsets.UTF_8);
                if (message[0] == 1) {
                    subscribed.add(topic);
                    topics.putIfAbsent(topic, 0);
                } else {
                    topics.remove(topic);
                }
            }
            if (System.currentTimeMillis() >= next) {
                String picture = hex(frame(frame++));
                for (String topic : new ArrayList<>(topics.keySet())) {
                    socket.send(topic + picture);
                    topics.computeIfPresent(topic, (key, sent) -> sent + 1);
                }
                next = System.currentTimeMillis() + FRAME_INTERVAL_MS;
            }
        }
        socket.close();
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    /** One picture in H.264 Annex B: SPS, PPS and an IDR slice, each after a start code. */
    public static byte[] frame(int number) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        nal(out, 0x67, sps());
        nal(out, 0x68, pps());
        nal(out, 0x65, idr(number));
        return out.toByteArray();
    }

    /** Baseline profile, level 3.0, WIDTH x HEIGHT, frame numbers of 4 bits, picture order by decoding order. */
    private static byte[] sps() {
        Bits bits = new Bits();
        bits.put(66, 8);
        bits.put(0, 8);
        bits.put(30, 8);
        bits.ue(0);
        bits.ue(0);
        bits.ue(2);
        bits.ue(1);
        bits.put(0, 1);
        bits.ue(WIDTH / 16 - 1);
        bits.ue(HEIGHT / 16 - 1);
        bits.put(1, 1);
        bits.put(1, 1);
        bits.put(0, 1);
        bits.put(0, 1);
        return bits.trailing();
    }

    /** CAVLC, one slice group, QP 26, no deblocking control. */
    private static byte[] pps() {
        Bits bits = new Bits();
        bits.ue(0);
        bits.ue(0);
        bits.put(0, 1);
        bits.put(0, 1);
        bits.ue(0);
        bits.ue(0);
        bits.ue(0);
        bits.put(0, 1);
        bits.put(0, 2);
        bits.se(0);
        bits.se(0);
        bits.se(0);
        bits.put(0, 1);
        bits.put(0, 1);
        bits.put(0, 1);
        return bits.trailing();
    }

    /** An I slice of the whole picture, every macroblock I_PCM (its samples as they are). */
    private static byte[] idr(int number) {
        Bits bits = new Bits();
        bits.ue(0);
        bits.ue(7);
        bits.ue(0);
        bits.put(0, 4);
        bits.ue(number % 2);
        bits.put(0, 1);
        bits.put(0, 1);
        bits.se(0);
        for (int mbY = 0; mbY < HEIGHT / 16; mbY++) {
            for (int mbX = 0; mbX < WIDTH / 16; mbX++) {
                bits.ue(25);
                bits.align();
                for (int y = 0; y < 16; y++) {
                    for (int x = 0; x < 16; x++) {
                        bits.put(luma(mbX * 16 + x, number), 8);
                    }
                }
                for (int plane = 0; plane < 2; plane++) {
                    for (int y = 0; y < 8; y++) {
                        for (int x = 0; x < 8; x++) {
                            bits.put(chroma(plane, mbX * 16 + x * 2, number), 8);
                        }
                    }
                }
            }
        }
        return bits.trailing();
    }

    /** Six vertical bands of colour, moving one band on every frame. */
    private static int band(int x, int number) {
        return (x * 6 / WIDTH + number) % 6;
    }

    private static int luma(int x, int number) {
        return 0x40 + band(x, number) * 0x18;
    }

    private static int chroma(int plane, int x, int number) {
        int band = band(x, number);
        return plane == 0 ? 0x50 + band * 0x10 : 0xB0 - band * 0x10;
    }

    /** A NAL unit after a start code, with emulation prevention bytes in its payload. */
    private static void nal(ByteArrayOutputStream out, int header, byte[] rbsp) {
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(header);
        int zeros = 0;
        for (byte b : rbsp) {
            if (zeros == 2 && (b & 0xff) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
    }

    /** A bit writer: fixed-width values and Exp-Golomb codes, most significant bit first. */
    private static final class Bits {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int current;
        private int count;

        void put(int value, int width) {
            for (int i = width - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    bytes.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }

        void ue(int value) {
            int code = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(code);
            put(0, length - 1);
            put(code, length);
        }

        void se(int value) {
            ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        void align() {
            while (count != 0) {
                put(0, 1);
            }
        }

        byte[] trailing() {
            put(1, 1);
            align();
            return bytes.toByteArray();
        }
    }
}
