package app.media.upstream;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;

/**
 * A component to which data can be written.
 */
public interface DataSink {

    /**
     * A factory for {@link DataSink} instances.
     */
    interface DataSinkFactory {

        /**
         * Creates a new {@link DataSink} instance.
         *
         * @return The created {@link DataSink}.
         */
        DataSink createDataSink();
    }
    /**
     * Opens the sink to write the specified data.
     *
     * @param dataSpec The data to be written.
     */
    void open(DataSpec dataSpec);
    
    /**
     * Closes the sink.
     */
    void close();
    

    /**
     * Writes to the sink.
     *
     * @param buffer A buffer from which data should be written.
     * @param offset The offset of the data to be written.
     * @param length The number of bytes to write.
     */
    void write(byte[] buffer, int offset, int length)
            throws CacheDataSink.CacheDataSinkException;
}
