package subtitle.decoder;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.decoder.DecoderOutputBuffer;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

/**
 * 针对事件(EVENT)字幕的通用解码器
 */
abstract class SimpleSubtitleDecoder implements SubtitleDecoder {

    /**
     * Input buffers waiting to be decoded, ordered by compareTo: end-signal buffers last, then by
     * timestamp, then by sequence number.
     */
    private final ArrayDeque<TimedInputBuffer> availableInputBuffers;
    private final ArrayDeque<SubtitleOutputBuffer> availableOutputBuffers;
    private final PriorityQueue<TimedInputBuffer> queuedInputBuffers;

    private TimedInputBuffer currentInputBuffer;
    private long sequenceNumber;
    private long positionUs;

    public SimpleSubtitleDecoder() {
        availableInputBuffers = new ArrayDeque<>();
        // Fixed pool of 10 input buffers; dequeueInputBuffer() returns null while all 10 are dequeued or queued.
        for (int i = 0; i < 10; i++) {
            availableInputBuffers.add(new TimedInputBuffer());
        }
        availableOutputBuffers = new ArrayDeque<>();
        // Two output buffers; each returns itself to this pool through releaseOutputBuffer when
        // its release() is called.
        for (int i = 0; i < 2; i++) {
            availableOutputBuffers.add(
                    new CallbackOutputBuffer(buffer -> releaseOutputBuffer(buffer)));
        }
        queuedInputBuffers = new PriorityQueue<>();
    }

    @Override
    public void setPositionUs(long timeUs) {
        positionUs = timeUs;
    }

    @Override
    public SubtitleInputBuffer dequeueInputBuffer() {
        // Only one input buffer may be dequeued at a time; it must be queued before dequeueInputBuffer() is called
        // again.
        Assertions.checkState(currentInputBuffer == null);
        if (availableInputBuffers.isEmpty()) {
            return null;
        }
        currentInputBuffer = availableInputBuffers.pollFirst();
        return currentInputBuffer;
    }

    @Override
    public void queueInputBuffer(SubtitleInputBuffer inputBuffer) {
        Assertions.checkArgument(inputBuffer == currentInputBuffer);
        TimedInputBuffer subtitleInputBuffer = (TimedInputBuffer) inputBuffer;
        // A decode-only buffer goes straight back to the pool without being queued or
        // decoded.
        if (subtitleInputBuffer.isDecodeOnly()) {
            releaseInputBuffer(subtitleInputBuffer);
        } else {
            // The sequence number breaks ties between equal timestamps, so buffers with the same
            // time come out in queue order.
            subtitleInputBuffer.sequenceNumber = sequenceNumber++;
            queuedInputBuffers.add(subtitleInputBuffer);
        }
        currentInputBuffer = null;
    }

    @Override
    public SubtitleOutputBuffer dequeueOutputBuffer() {
        // With no free output buffer nothing is decoded, and queued input waits for a later call.
        if (availableOutputBuffers.isEmpty()) {
            return null;
        }
        // Iterate through all available input buffers whose timestamps are less than or equal to the
        // current position. If one of these contains a sub-stream end signal, then return an
        // output buffer signalling the same. Otherwise, return the first output buffer created
        // from an available input buffer.
        while (!queuedInputBuffers.isEmpty()
                && Util.castNonNull(queuedInputBuffers.peek()).timeUs <= positionUs) {
            TimedInputBuffer inputBuffer = Util.castNonNull(queuedInputBuffers.poll());
            if (inputBuffer.isEndOfStream()) {
                SubtitleOutputBuffer outputBuffer =
                        Util.castNonNull(availableOutputBuffers.pollFirst());
                // The end signal produces an output buffer flagged as end of stream and no subtitle.
                outputBuffer.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }
            decode(inputBuffer);
            if (isNewSubtitleDataAvailable()) {
                Subtitle subtitle = createSubtitle();
                SubtitleOutputBuffer outputBuffer =
                        Util.castNonNull(availableOutputBuffers.pollFirst());
                // The output takes the timestamp of the input it was decoded from.
                outputBuffer.setContent(inputBuffer.timeUs, subtitle, Long.MAX_VALUE);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }
            // Input that yields no new subtitle is discarded, and the loop moves on to the next
            // due buffer.
            releaseInputBuffer(inputBuffer);
        }
        return null;
    }

    @Override
    public void flush() {
        // Sequence numbers and position restart at 0. Every queued or dequeued input buffer
        // returns to the pool, but output buffers held by the caller stay out until they are
        // released.
        sequenceNumber = 0;
        positionUs = 0;
        while (!queuedInputBuffers.isEmpty()) {
            releaseInputBuffer(Util.castNonNull(queuedInputBuffers.poll()));
        }
        if (currentInputBuffer != null) {
            releaseInputBuffer(currentInputBuffer);
            currentInputBuffer = null;
        }
    }

    @Override
    public void release() {
        // Do nothing
    }

    /**
     * Called when the decoder is required to decode {@code inputBuffer}.
     *
     * @param inputBuffer The input buffer to be decoded.
     */
    protected abstract void decode(SubtitleInputBuffer inputBuffer);

    /**
     * Returns the instance into which output should be written.
     *
     * @return The output instance, or null in case no output buffer is available.
     */
    protected final SubtitleOutputBuffer pollAvailableOutputBuffer() {
        // Returns null while both output buffers are held.
        return availableOutputBuffers.pollFirst();
    }

    /**
     * Returns the last position set on the decoder, in microseconds.
     */
    protected final long getPositionUs() {
        return positionUs;
    }

    /**
     * Returns if there is new subtitle data available after the last call to
     * {@link #decode(SubtitleInputBuffer)}.
     *
     * @return Whether there is new subtitle data available.
     */
    protected abstract boolean isNewSubtitleDataAvailable();

    /**
     * Returns the new subtitle.
     */
    protected abstract Subtitle createSubtitle();

    private void releaseInputBuffer(TimedInputBuffer inputBuffer) {
        inputBuffer.clear();
        availableInputBuffers.add(inputBuffer);
    }

    /**
     * Reached through the CallbackOutputBuffer listener. The buffer is cleared before it rejoins
     * the pool.
     */
    protected void releaseOutputBuffer(SubtitleOutputBuffer outputBuffer) {
        outputBuffer.clear();
        availableOutputBuffers.add(outputBuffer);
    }

    private static final class TimedInputBuffer extends SubtitleInputBuffer
            implements Comparable<TimedInputBuffer> {

        private long sequenceNumber;

        @Override
        public int compareTo(TimedInputBuffer other) {
            // End-of-stream buffers sort after all others whatever their timestamp. For
            // example, timeUs 100 and 200 compare as -1.
            if (this.isEndOfStream() != other.isEndOfStream()) {
                return this.isEndOfStream() ? 1 : -1;
            }
            long delta = this.timeUs - other.timeUs;
            if (delta == 0) {
                delta = this.sequenceNumber - other.sequenceNumber;
                if (delta == 0) {
                    return 0;
                }
            }
            // The long difference is reduced to its sign instead of being cast to int, which could
            // flip the sign.
            return delta > 0 ? 1 : -1;
        }
    }

    private static final class CallbackOutputBuffer extends SubtitleOutputBuffer {

        private DecoderOutputBuffer.Owner<SubtitleOutputBuffer> listener;

        public CallbackOutputBuffer(DecoderOutputBuffer.Owner<SubtitleOutputBuffer> listener) {
            this.listener = listener;
        }

        @Override
        public final void release() {
            listener.releaseOutputBuffer(this);
        }
    }
}
