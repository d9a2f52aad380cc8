/*
 * Plays an H.264 stream received over ZeroMQ on an Android surface. A receiver thread subscribes
 * to a topic, reads the first frame of each message as text of hex digits, and queueFrame turns
 * that text into Annex B bytes, capturing SPS and PPS from keyframe messages. Frames enter a
 * bounded queue only once both are known. A player thread, started when the surface reports a
 * change, waits for SPS and PPS, configures an AVC decoder with them, feeds it queued frames and
 * renders every output buffer to the surface. The public methods coordinate both threads through
 * the started, paused and stopped flags, and initDisplay must run first so that surfaceHolder is
 * set.
 */
package video.test.com.ac_player;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.zeromq.ZFrame;
import org.zeromq.ZMQ;
import org.zeromq.ZMQException;
import org.zeromq.ZMsg;

import video.test.com.constants.Constant;

public class AC_DISPLAY implements SurfaceHolder.Callback{
    /**
     * While true, the player still takes frames from the queue but discards them, so the queue
     * keeps draining.
     */
    private Boolean paused = false;
    private Boolean started = false;
    public String m_StreamURL;
    public String m_ServerIP;
    public String m_ServerPort;
    public SurfaceView m_Surface;
    private PlayerThread playerThread = null;
    private SetUpConnection connectionThread = null;
    private ZMQ.Socket socket = null;
    private ZMQ.Context zmqContext = null;
    /**
     * Written by the receiver thread in extractFrameData and read by the player thread; each holds
     * one NAL unit including its four-byte start code.
     */
    private byte[] spsData = null;
    private byte[] ppsData = null;
    private ArrayList<Frame> frameList = null;
    /**
     * Capacity 200: when the queue is full, put in queueFrame blocks the receiver thread until the
     * player takes a frame.
     */
    BlockingQueue<Frame> frameQueue = new ArrayBlockingQueue<Frame>(200);
    /**
     * Becomes the id of the next queued frame; it counts only frames actually queued and is reset
     * by StartStream.
     */
    private int frameCount = 0;
    /**
     * Set by StopStream and checked by every player loop, including the wait for an input buffer.
     */
    private volatile boolean stopped = false;
    public SurfaceHolder surfaceHolder;

    /**
     * Frames are dropped until some message has supplied SPS and PPS. The message that sets them
     * is itself queued as an IDR, so it is the decoder's first input.
     */
    private void queueFrame(byte[] frameData) {
        if (frameData.length <= 0)
            return;

        Frame frame = new Frame(frameCount);

        try {
            frame.frameData = extractFrameData(frameData);
            // Empty when the text held no start code.
            if (frame.frameData.length == 0)
                return;

            if (spsData != null && ppsData != null) {
                frameQueue.put(frame);
                frameCount++;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    /**
     * Parses pairs of hex digits into bytes. An odd-length string gets a leading zero, so "abc"
     * becomes "0abc" and yields 0x0a, 0xbc; a pair that is not hex throws NumberFormatException.
     */
    private byte[] hexToBytes(String hexString) {
        if (hexString.length() % 2 != 0) {
            hexString = "0" + hexString;
        }

        byte[] bs = new byte[hexString.length() / 2];
        for (int i = 0; i < bs.length; i++) {
            bs[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return bs;
    }


    /**
     * Returns the last NAL unit of the hex text as binary Annex B data and, for keyframe messages,
     * refreshes spsData and ppsData. Searching the reversed text for the reversed start code finds
     * the last start code in the original. Example: "…0000000141AB" reversed begins
     * "BA1410000000"; the part before the match, "BA14", is reversed back to "41AB", prefixed to
     * "0000000141AB", and returned as 00 00 00 01 41 AB.
     */
    private byte[] extractFrameData(byte[] data) {
        String hex = null;

        try {
            // Undoes the UTF-8 encoding done by the receiver, giving back the hex text.
            hex = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (hex == null) {
            return new byte[0];
        }

        // Keep everything after the last start code, then put the start code back in front
        String reverseHex = new StringBuilder(hex).reverse().toString();
        String stopci = "10000000";
        int stopIndex = reverseHex.indexOf(stopci);
        // No start code anywhere: the empty result makes queueFrame drop the message.
        if (stopIndex < 0) {
            return new byte[0];
        }
        String zaman = reverseHex.substring(0, stopIndex);
        String kes = "00000001";
        zaman = new StringBuilder(zaman).reverse().toString();
        zaman = kes + zaman;

        byte[] arr = hexToBytes(zaman);

        // Taken when the last unit is an IDR slice (header byte 65) and the text also holds an SPS
        // (67) and a PPS (68).
        if (zaman.contains("0000000165") && hex.lastIndexOf("0000000167") >= 0 && hex.lastIndexOf("0000000168") >= 0) {
            int idr = hex.lastIndexOf("0000000165");
            int sps = hex.lastIndexOf("0000000167");
            int pps = hex.lastIndexOf("0000000168");

            // The units must appear in the order SPS, PPS, IDR; otherwise only the last unit is
            // returned and the earlier SPS and PPS stay. Example:
            // "00000001674D0000000168EE0000000165B8" gives sps 0, pps 12 and idr 24, so each of
            // the three substrings is 12 digits, or 6 bytes.
            if (idr >= 0 && sps <= pps && pps <= idr) {
                // Each slice runs up to the next unit's start code, so each array keeps its own
                // start code.
                byte[] idrBytes = hexToBytes(hex.substring(idr, hex.length()));
                byte[] spsBytes = hexToBytes(hex.substring(sps, pps));
                byte[] ppsBytes = hexToBytes(hex.substring(pps, idr));

                arr = idrBytes;
                spsData = spsBytes;
                ppsData = ppsBytes;
            }
        }

        return arr;
    }

    /**
     * Holds the decoder, which only run uses. If creation fails, decoder stays null and run
     * returns once SPS or PPS arrives.
     */
    private class PlayerThread extends Thread {
        private MediaCodec decoder;
        private Surface surface;

        public PlayerThread(Surface surface) {
            this.surface = surface;
            try {
                decoder = MediaCodec.createDecoderByType("video/avc");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Spins until SPS or PPS is set, configures the decoder once, then loops: take a frame,
         * wait for an input buffer, copy the frame in and drain output to the surface. An
         * interrupt, a stop or an empty take stops and releases the decoder.
         */
        @Override

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)

        public void run() {
            // Wait until the stream has delivered SPS and PPS
            while (!currentThread().isInterrupted() && spsData == null && ppsData == null) {

            }
           // The wait above spins without sleeping and ends as soon as either field is set, or on
           // interrupt.
           Log.e("AC_DISPLAY","");

            // The decoder is configured once with the current SPS as csd-0 and PPS as csd-1.
            while (!stopped && spsData != null && ppsData != null) {

                // dequeueInputBuffer waits up to 10 ms at a time, so that a stop or an interrupt
                // ends the wait for an input buffer.
                final int TIMEOUT_US = 10000;
                final MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240);

                // csd-0 and csd-1 take the SPS and PPS with their start codes, as captured by
                // extractFrameData.
                format.setByteBuffer("csd-0", ByteBuffer.wrap(spsData));
                format.setByteBuffer("csd-1", ByteBuffer.wrap(ppsData));
                if (decoder == null) {
                    return;
                }

                // With a surface given, output buffers released with render set to true are drawn
                // straight to it.
                decoder.configure(format, surface, null, 0);

                decoder.start();
                decoder.getInputBuffers();
                decoder.getOutputBuffers();

                while (!stopped) {
                    currentThread();
                    if (interrupted()) {
                        break;
                    }

                    Frame f = null;
                    try {
                        // Blocks until the receiver queues a frame. An interrupt during the wait
                        // leaves f null, which ends the loop below.
                        f = frameQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (f == null) {
                        break;
                    }

                    // A paused stream discards each frame after taking it, so the receiver is not
                    // held up by a full queue.
                    if (paused) {
                        continue;
                    }

                    if (f == null || f.frameData == null || f.frameData.length == 0) {
                        continue;
                    }
                    int inIndex = 0;

                    // Retries 10 ms waits until a buffer frees up, or until stop or interrupt; in
                    // that last case inIndex stays negative and the frame is dropped.
                    do {
                        inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    } while (inIndex < 0 && !stopped && !isInterrupted());

                    if ((inIndex >= 0)) {
                        if (f.frameData.length < 0) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            break;
                        }
                        // getInputBuffer needs API 21, which the TargetApi annotation on run
                        // reflects.
                        ByteBuffer buffer = decoder.getInputBuffer(inIndex);
                        ((Buffer) buffer).clear();
                        buffer.put(f.frameData);
                        // The size is buffer.position(), which is the frame length after put;
                        // every frame gets presentation time 0.
                        decoder.queueInputBuffer(inIndex, 0, buffer.position(), 0L, 0);
                        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                        // Every output ready is drained after each input frame, waiting up to
                        // 100000 µs (100 ms) for the first, so none are left to fill the decoder.
                        int outIndex = decoder.dequeueOutputBuffer(info, 100000);

                        while (outIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                            switch (outIndex) {
                                case MediaCodec.INFO_TRY_AGAIN_LATER:
                                    break;
                                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                    break;
                                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                    // Refreshes the output buffer array on older APIs, where
                                    // indices refer to it.
                                    decoder.getOutputBuffers();
                                    break;
                                default:
                                    decoder.getOutputBuffer(outIndex);
                                    // Passing true renders this buffer to the surface before
                                    // returning it to the decoder.
                                    decoder.releaseOutputBuffer(outIndex, true);
                                    break;
                            }
                            outIndex = decoder.dequeueOutputBuffer(info, 0);
                        }
                    }
                }

                // The return makes the enclosing while run at most once per thread.
                decoder.stop();
                decoder.release();
                return;
            }
            // Reached only when SPS and PPS are both null at this point, for example after the
            // first wait ended by interrupt.
            if (decoder != null) {
                decoder.release();
            }
        }
    }

    /**
     * Receiver thread that creates, uses and closes the ZeroMQ context and SUB socket, so the
     * socket is touched by this one thread only.
     */
    private class SetUpConnection extends Thread {
        private String ip;
        private String port;
        private String topic;
        /**
         * Cleared by StopStream; checked once per received message.
         */
        public boolean bRun = true;

        public SetUpConnection(String topic, String ip, String port) {
            this.topic = topic;
            this.ip = ip;
            this.port = port;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void run() {
            zmqContext = ZMQ.context(1); //  Create a new context
            socket = zmqContext.socket(ZMQ.SUB);// Subscriber socket

            String address = "tcp://" + ip + ":" + port;
            socket.connect(address);

            // High water mark of one queued message
            socket.setHWM(1);
            // ZeroMQ delivers only messages whose first frame starts with these topic bytes.
            socket.subscribe(topic.getBytes(ZMQ.CHARSET));

            while (bRun && zmqContext != null && socket != null) {
                currentThread();
                if (interrupted()) {
                    break;
                }

                try {
                    // Blocks until a message arrives or the context or thread ends the wait.
                    ZMsg msg = ZMsg.recvMsg(socket);
                    if (msg != null) {
                        // Only the first frame is read. Its text begins with the topic, which
                        // extractFrameData skips because it keeps data from start codes onward.
                        ZFrame topicFrame = msg.pop();
                        String recvMsg = topicFrame.toString();
                        try {
                            // Taken together the two checks queue every message, whether or not it
                            // contains an IDR header.
                            if(recvMsg.contains("0000000165")){
                                byte[] frameData = recvMsg.getBytes("UTF-8");
                                queueFrame(frameData);
                            }
                            if(!recvMsg.contains("0000000165")) {
                                        byte[] frameData = recvMsg.getBytes("UTF-8");
                                        queueFrame(frameData);
                                    }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (ZMQException e) {
                    // ETERM means the context is being terminated, so the loop ends; other ZeroMQ
                    // errors retry, and any other exception ends the loop.
                    if (e.getErrorCode() == ZMQ.Error.ETERM.getCode()) {
                        break;
                    }
                } catch (Exception e) {
                    break;
                }
            }

            // The receiver closes its own socket, also when StopStream has ended it.
            ZMQ.Socket openSocket = socket;
            if (zmqContext != null) {
                if (openSocket != null) {
                    openSocket.close();
                }
                // StopStream interrupts this thread, which interrupts the termination too.
                try {
                    zmqContext.term();
                } catch (ZMQException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One unit of decoder input; id is the frameCount value when the frame was queued.
     */
    private class Frame {
        public byte[] frameData;
        public int id;

        public Frame(int frameId) {
            id = frameId;
        }
    }

    /**
     * Requires a started stream. The player keeps running and draining the queue; with the
     * callback removed, surface changes cannot start a new player while paused.
     */
    public int PauseStream() {

        if (!started) {
            return Constant.AC_PLAYER_ERROR_CODE_NOT_INITIALIZED;
        }
        Log.e("AC_DISPLAY","PauseStream ");

        // Clearing started lets ResumeStream proceed. StopStream still stops a paused stream.
        this.paused = true;
        this.started =false;

        surfaceHolder.removeCallback(this);

        return Constant.AC_PLAYER_ERROR_CODE_OK;
    }

    /**
     * StopStream's result is ignored, so this returns true even when the stream was already
     * stopped.
     */
    public boolean ResetDisplay() {
        surfaceHolder.removeCallback(this);
        StopStream();
        return true;
    }

    /**
     * Fails only while started is true; re-adding the callback lets surface changes start a player
     * again.
     */
    public int ResumeStream() {
        if (started) {
            return Constant.AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED;
        }
        surfaceHolder.addCallback(this);

        Log.e("AC_DISPLAY","ResumeStream ");

        this.paused = false;
        this.started =true;
        return Constant.AC_PLAYER_ERROR_CODE_OK;
    }

    /**
     * Resets the per-session decoding state and starts a receiver if none exists; the player is
     * started by the next surfaceChanged. autoPlay false starts with paused set.
     */
    public int StartStream(String serverIP, String serverPort, String topic, Boolean autoPlay) {

        if (started) {
            return Constant.AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED;
        }
        this.paused = !autoPlay;

        Log.e("AC_DISPLAY","");


        frameCount = 0;
        spsData = null;
        ppsData = null;
        stopped = false;
        // A dead player is dropped so that surfaceChanged can start a new one; a live one is kept.
        if (playerThread != null && !playerThread.isAlive()) {
            playerThread = null;
        }
        frameList = new ArrayList<Frame>();

        // A pause may have removed the surface callback: it is added again, so that the next
        // surface starts a player.
        surfaceHolder.addCallback(this);

        // StopStream clears this reference, so a start after a stop creates a fresh receiver.
        if (connectionThread == null) {
            connectionThread = new SetUpConnection(topic, serverIP, serverPort);
            connectionThread.start();
        }

        Log.e("AC_DISPLAY","in StartStream");
        started=true;
        return Constant.AC_PLAYER_ERROR_CODE_OK;
    }

    /**
     * Accepts a started or a paused stream, since pausing clears started. Setting stopped first
     * makes the player loops exit; both threads are interrupted and their references dropped
     * without waiting for them to end.
     */
    public int StopStream() {
        if (!started && !paused) {
            return Constant.AC_PLAYER_ERROR_CODE_ALREADY_STOPPED;
        }

        stopped = true;
        started = false;

        m_StreamURL = "";
        m_ServerIP = "";
        m_ServerPort = "";

        if (connectionThread != null) {
            connectionThread.bRun = false;
            connectionThread.interrupt();
            connectionThread = null;
        }

        if (playerThread != null) {
            playerThread.interrupt();
            playerThread = null;
        }

        // StrictMode exists from API 9. Everything is permitted on the calling thread. The socket
        // is not closed here: a ZeroMQ socket is used by one thread only, so the receiver closes
        // its own once the interrupt above has ended its receive.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();

            StrictMode.setThreadPolicy(policy);

        }
        return Constant.AC_PLAYER_ERROR_CODE_OK;
    }


    /**
     * On API 23 and later, creates and releases an AVC decoder to read how many instances it
     * supports; with several supported types the last one wins. Below API 23, or on IOException,
     * it returns 1.
     */
    public int getMaxVideoInstance() {
        int num = 1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MediaCodec codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                MediaCodecInfo info = codec.getCodecInfo();
                String[] types = info.getSupportedTypes();

                for (int i = 0; i < types.length; i++) {
                    MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(types[i]);
                    num = capabilities.getMaxSupportedInstances();
                }
                codec.release();
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
       return num;
    }

    /**
     * Must run before any other public method, since all of them use surfaceHolder.
     */
    public boolean initDisplay(SurfaceView Surface){
        Log.e("AC_DISPLAY"," ");
        surfaceHolder = Surface.getHolder();
        surfaceHolder.setKeepScreenOn (true);
        surfaceHolder.addCallback(this);
        return true;
    }


    /**
     * Starts a player only when none is referenced, so repeated size changes do not start another.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {
        Log.e("AC_DISPLAY","in surfaceChanged");
        if (playerThread == null) {
            Log.e("AC_DISPLAY","");
            playerThread = new PlayerThread(holder.getSurface());
            playerThread.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("AC_DISPLAY","in surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The reference is kept after the interrupt, so a later surfaceChanged starts no new
        // player until StartStream finds this one dead or StopStream clears it.
        if (playerThread != null) {
            playerThread.interrupt();
        }
    }
}
