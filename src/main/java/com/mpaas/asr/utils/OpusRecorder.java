/*
 * Captures 16 kHz mono 16-bit microphone audio, encodes it with the device's Opus encoder and
 * sends each encoded chunk over a WebSocket client, prefixed with a two-byte sequence number.
 * startRecording checks for an Opus encoder, builds the AudioRecord and MediaCodec, then starts a
 * worker thread that runs recordAudio. stopRecording clears the volatile flag, waits for that
 * thread and then calls release. The recorder, codec and counter are shared by the caller's thread
 * and the worker, so release must run only after the worker has exited.
 */
package com.mpaas.asr.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class OpusRecorder {

    private String TAG = "OpusRecorder";

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    /**
     * Bytes read per loop pass, which is 512 samples or 32 ms at 16 kHz; it also caps the codec
     * input size and sizes the send buffer.
     */
    private static final int BUFFER_SIZE = 1024;
    private static final String MIME_TYPE = "audio/opus";
    /**
     * Kept as a short, so after 32767 it wraps to -32768, which still goes out as 0x8000 and so
     * counts on as an unsigned 16-bit value.
     */
    private short seq = 0;
    private AudioRecord audioRecord;
    private MediaCodec mediaCodec;
    private FileOutputStream outputStream;
    /**
     * Volatile so the worker sees stopRecording's write and leaves its loop.
     */
    private volatile boolean isRecording = false;
    private Thread recordingThread;

    public OpusRecorder() {
    }

    /**
     * Returns true on the first encoder whose type list holds audio/opus, ignoring case, and logs
     * each type it checks along the way.
     */
    private boolean isOpusEncoderSupported() {
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
        for (MediaCodecInfo codecInfo : codecInfos) {
            if (codecInfo.isEncoder()) {
                for (String type : codecInfo.getSupportedTypes()) {
                    Log.v(TAG, "TYPE = " + type);
                    if (MIME_TYPE.equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void recordAudio(NettyWebSocketClient nettyClient) {
        // The indices returned by the dequeue calls index into these arrays.
        ByteBuffer[] codecInputBuffers = mediaCodec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = mediaCodec.getOutputBuffers();
        byte[] tempBuffer = new byte[BUFFER_SIZE];
        seq = 0;
        while (isRecording) {
            try {
                // Blocking read of up to 1024 bytes; zero or a negative error code skips the whole
                // pass.
                int bytesRead = audioRecord.read(tempBuffer, 0, BUFFER_SIZE);
                if (bytesRead > 0) {
                    // Waits up to 10 ms; if no input buffer is free, this PCM chunk is dropped but
                    // output is still drained below.
                    int inputBufferIndex = mediaCodec.dequeueInputBuffer(10000);
                    Log.v(TAG, "inputBufferIndex = " + inputBufferIndex);
                    Log.v(TAG, "read = " + bytesRead);
                    if (inputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = codecInputBuffers[inputBufferIndex];
                        ((Buffer) inputBuffer).clear();
                        inputBuffer.put(tempBuffer, 0, bytesRead);
                        // The presentation time is in microseconds, taken from nanoTime.
                        mediaCodec.queueInputBuffer(inputBufferIndex, 0, bytesRead, System.nanoTime() / 1000, 0);
                    }

                    // Each packet: 2-byte big-endian sequence number followed by encoded data
                    byte[] sendBuffer = new byte[BUFFER_SIZE + 2];
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    // The first dequeue waits up to 10 ms; later ones use a zero timeout, so only
                    // output already ready is drained, and any negative status ends the drain.
                    int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 10000);
                    Log.v(TAG, "outputBufferIndex = " + outputBufferIndex);
                    int length = 0;
                    while (outputBufferIndex >= 0) {
                        byte[] bytes = shortToBytes(seq);
                        ByteBuffer outputBuffer = codecOutputBuffers[outputBufferIndex];

                        Log.v(TAG, "outputBufferIndex bufferInfo.size = " + bufferInfo.size);
                        byte[] outData = new byte[bufferInfo.size];
                        outputBuffer.get(outData);

                        Log.v(TAG, "outputBufferIndex outData.length = " + outData.length);
                        length = length + outData.length;

                        // Header goes in bytes 0 and 1, encoded data from offset 2; the same
                        // buffer is reused for each output buffer in this drain.
                        System.arraycopy(bytes, 0, sendBuffer, 0, bytes.length);
                        System.arraycopy(outData, 0, sendBuffer, bytes.length, outData.length);

                        Log.v(TAG, "sendBuffer.length = " + sendBuffer.length);
                        Log.v(TAG, "seq = " + seq);

                        if(nettyClient!=null){
                            if(nettyClient.isConnected()){
                                // Trims the packet to header plus data, so 80 encoded bytes go out
                                // as 82; when the client is null or disconnected the chunk is
                                // dropped silently.
                                nettyClient.sendBinary(Arrays.copyOf(sendBuffer, bytes.length + outData.length));
                            }
                        }

                        ((Buffer) outputBuffer).clear();
                        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                        outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);

                        // Incremented for every output buffer, sent or dropped, so receivers can
                        // spot gaps.
                        seq ++;
                    }

                    Log.v(TAG, "length = " + length);
                }

            } catch (Exception e) {
                // Any exception ends the worker; the recorder and codec are freed only once
                // stopRecording runs.
                e.printStackTrace();
                break;
            }
        }
    }

    private void release() {
        if (audioRecord != null) {
            // Stop is called only while capturing, since the failure path in startRecording can
            // reach here before capture began.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
        if (mediaCodec != null) {
            mediaCodec.stop();
            mediaCodec.release();
            mediaCodec = null;
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static byte[] shortToBytes(short value) {
        byte[] bytes = new byte[2];
        // Big-endian, high byte first: 300 (0x012C) becomes {0x01, 0x2C}.
        bytes[0] = (byte) (value >> 8);
        bytes[1] = (byte) value;
        return bytes;
    }

    /**
     * Returns false when no Opus encoder exists or when any setup step throws, after freeing
     * whatever was already built.
     */
    public boolean startRecording(NettyWebSocketClient nettyWebSocketClient) {
        Log.v(TAG, "isOpusEncoderSupported() = " + isOpusEncoderSupported());
        if (!isOpusEncoderSupported()) {
            System.err.println("OPUS encoder not supported on this device!");
            return false;
        }

        try {
            int minBufferSize = BUFFER_SIZE * 2;
            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize);

            mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, CHANNELS);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 160_000);
            // Matches the read size so every chunk fits in one input buffer.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, BUFFER_SIZE);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();

            // Set before the worker starts so its loop does not exit at once.
            isRecording = true;

            recordingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    recordAudio(nettyWebSocketClient);
                }
            });

            // Capture starts before the worker begins reading from the recorder.
            audioRecord.startRecording();
            recordingThread.start();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            isRecording = false;
            release();
            return false;
        }
    }

    /**
     * Blocks until the worker finishes its current pass; release runs even when the join is
     * interrupted.
     */
    public void stopRecording() {
        isRecording = false;
        try {
            if (recordingThread != null) {
                recordingThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        release();
    }

}
