package subtitle.decoder;

import H3.T_2;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

import w3.h_2;
import w3.i_2;
import w3.l_2;
import w3.m_2;

/**
 * 针对事件(EVENT)字幕的通用解码器
 */
abstract class SimpleSubtitleDecoder implements i_2 {

    /**
     * Input buffers waiting to be decoded, ordered by compareTo: end-signal buffers last, then by
     * timestamp, then by sequence number.
     */
    private final ArrayDeque<TimedInputBuffer> availableInputBuffers;
    private final ArrayDeque<m_2> availableOutputBuffers;
    private final PriorityQueue<TimedInputBuffer> queuedInputBuffers;

    private TimedInputBuffer currentInputBuffer;
    private long sequenceNumber;
    private long positionUs;

    public SimpleSubtitleDecoder() {
        availableInputBuffers = new ArrayDeque<>();
        // Fixed pool of 10 input buffers; d() returns null while all 10 are dequeued or queued.
        for (int i = 0; i < 10; i++) {
            availableInputBuffers.add(new TimedInputBuffer());
        }
        availableOutputBuffers = new ArrayDeque<>();
        // Two output buffers; each returns itself to this pool through releaseOutputBuffer when
        // its q() is called.
        for (int i = 0; i < 2; i++) {
            availableOutputBuffers.add(
                    new CallbackOutputBuffer(buffer -> releaseOutputBuffer((m_2) buffer)));
        }
        queuedInputBuffers = new PriorityQueue<>();
    }

    @Override
    public void a(long timeUs) {
        positionUs = timeUs;
    }

    @Override
    public l_2 d() {
        // Only one input buffer may be dequeued at a time; it must be queued before d() is called
        // again.
        H3.a_2.g(currentInputBuffer == null);
        if (availableInputBuffers.isEmpty()) {
            return null;
        }
        currentInputBuffer = (TimedInputBuffer) availableInputBuffers.pollFirst();
        return currentInputBuffer;
    }

    @Override
    public void c(Object inputBuffer) {
        queueInputBuffer((l_2) inputBuffer);
    }

    public void queueInputBuffer(l_2 inputBuffer) {
        H3.a_2.a(inputBuffer == currentInputBuffer);
        TimedInputBuffer subtitleInputBuffer = (TimedInputBuffer) inputBuffer;
        // A buffer for which j() is true goes straight back to the pool without being queued or
        // decoded.
        if (subtitleInputBuffer.j()) {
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
    public m_2 b() {
        // With no free output buffer nothing is decoded, and queued input waits for a later call.
        if (availableOutputBuffers.isEmpty()) {
            return null;
        }
        // Iterate through all available input buffers whose timestamps are less than or equal to the
        // current position. If one of these contains a sub-stream end signal, then return an
        // output buffer signalling the same. Otherwise, return the first output buffer created
        // from an available input buffer.
        while (!queuedInputBuffers.isEmpty()
                && T_2.j(queuedInputBuffers.peek()).e <= positionUs) {
            TimedInputBuffer inputBuffer = T_2.j(queuedInputBuffers.poll());
            if (inputBuffer.l()) {
                m_2 outputBuffer =
                        T_2.j(availableOutputBuffers.pollFirst());
                // The end signal produces an output buffer flagged with 4 and no subtitle.
                outputBuffer.e(4);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }
            decode(inputBuffer);
            if (isNewSubtitleDataAvailable()) {
                h_2 subtitle = createSubtitle();
                m_2 outputBuffer =
                        T_2.j(availableOutputBuffers.pollFirst());
                // The output takes the timestamp of the input it was decoded from.
                outputBuffer.r(inputBuffer.e, subtitle, Long.MAX_VALUE);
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
            releaseInputBuffer(T_2.j(queuedInputBuffers.poll()));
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
    protected abstract void decode(l_2 inputBuffer);

    /**
     * Returns the instance into which output should be written.
     *
     * @return The output instance, or null in case no output buffer is available.
     */
    protected final m_2 pollAvailableOutputBuffer() {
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
     * {@link #decode(l_2)}.
     *
     * @return Whether there is new subtitle data available.
     */
    protected abstract boolean isNewSubtitleDataAvailable();

    /**
     * Returns the new subtitle.
     */
    protected abstract h_2 createSubtitle();

    private void releaseInputBuffer(TimedInputBuffer inputBuffer) {
        inputBuffer.f();
        availableInputBuffers.add(inputBuffer);
    }

    /**
     * Reached through the CallbackOutputBuffer listener. The buffer is cleared before it rejoins
     * the pool.
     */
    protected void releaseOutputBuffer(m_2 outputBuffer) {
        outputBuffer.f();
        availableOutputBuffers.add(outputBuffer);
    }

    private static final class TimedInputBuffer extends l_2
            implements Comparable<TimedInputBuffer> {

        private long sequenceNumber;

        @Override
        public int compareTo(TimedInputBuffer other) {
            // Buffers for which l() is true sort after all others whatever their timestamp. For
            // example, e=100 and e=200 compare as -1.
            if (this.l() != other.l()) {
                return this.l() ? 1 : -1;
            }
            long delta = this.e - other.e;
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

    private static final class CallbackOutputBuffer extends m_2 {

        private X2.i_2.a_2 listener;

        public CallbackOutputBuffer(X2.i_2.a_2 listener) {
            this.listener = listener;
        }

        @Override
        public final void q() {
            listener.a(this);
        }
    }
}
