/*
 * Adapts a DataSource to the InputStream API for one DataSpec. The source is opened lazily on the
 * first read, not in the constructor. Every form of read ends in the three-argument read, which
 * checks that the stream is not closed, opens the source if needed and forwards the call. close
 * closes the source at most once, and any read after close fails the state assertion. A running
 * total of bytes returned is kept in bytesRead.
 */
package app.media.upstream;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.UdpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;

import com.google.android.exoplayer2.util.Assertions;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public final class DataSourceInputStream extends InputStream {
    /**
     * One-byte scratch array reused by read(), so single-byte reads take the bulk path without
     * allocating.
     */
    private final byte[] singleByteBuffer;
    private final DataSource dataSource;
    private final DataSpec dataSpec;
    private long bytesRead;
    private boolean opened = false;
    private boolean closed = false;

    /**
     * @param dataSource The {@link DataSource} to read from.
     * @param dataSpec The {@link DataSpec} specifying the data to read.
     */
    public DataSourceInputStream(DataSource dataSource, DataSpec dataSpec) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        singleByteBuffer = new byte[1];
    }

    /**
     * opened is set only after dataSource.open returns, so open runs on the first read, and if it
     * throws, the next read tries again.
     */
    private void open() throws IOException {
        if (!opened) {
            dataSource.open(dataSpec);
            opened = true;
        }
    }

    @Override
    public void close() throws IOException {
        // The closed flag makes repeated close calls harmless. It is set only after
        // dataSource.close returns, so a close that throws can be retried.
        if (!closed) {
            dataSource.close();
            closed = true;
        }
    }

    @Override
    public int read() throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException,
            FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException,
            RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException,
            CacheDataSink.CacheDataSinkException, EOFException, InterruptedIOException, IOException {
        // Masking with 0xFF turns the signed byte into 0..255. A byte of -1 (0xFF) therefore
        // returns 255 and cannot be confused with the end-of-stream -1.
        return read(singleByteBuffer) != -1 ? singleByteBuffer[0] & 0xFF : -1;
    }

    @Override
    public int read(byte[] buffer) throws AssetDataSource.AssetDataSourceException,
            ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException,
            HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException,
            UdpDataSource.UdpDataSourceException, CacheDataSink.CacheDataSinkException, EOFException,
            InterruptedIOException, IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength)
            throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException,
            FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException,
            RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException,
            CacheDataSink.CacheDataSinkException, EOFException, InterruptedIOException, IOException {
        Assertions.checkState(!closed);
        open();
        int bytesRead = dataSource.read(buffer, offset, readLength);
        // End of input is passed through as -1 without changing the running total.
        if (bytesRead == -1) {
            return -1;
        }
        this.bytesRead += bytesRead;
        return bytesRead;
    }
}
