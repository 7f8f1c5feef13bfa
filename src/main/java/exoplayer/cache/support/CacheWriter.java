package exoplayer.cache.support;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.InterruptedIOException;

/**
 * 缓存写入器，持有 {@link CacheDataSource}、{@link DataSpec}、缓存 key 及可复用的 byte[] 缓冲区，可被取消。
 */
@SuppressWarnings("all")
public final class CacheWriter
{
    /**
     * Listener passed to the writer.
     */
    public interface ProgressListener { }

    private final CacheDataSource dataSource;
    private final DataSpec dataSpec;
    private final byte[] temporaryBuffer;
    private final ProgressListener progressListener;
    private final String cacheKey;
    private long nextPosition;
    /**
     * Volatile so that a cancel() from another thread is seen by throwIfCanceled().
     */
    private volatile boolean canceled;

    public CacheWriter(CacheDataSource dataSource, DataSpec dataSpec, @Nullable byte[] temporaryBuffer, @Nullable ProgressListener listener)
    {
        this.dataSource = dataSource;
        dataSource.n();
        this.dataSpec = dataSpec;
        // With no buffer given, a fresh one of 128 * 1024 = 131072 bytes is allocated. A supplied
        // buffer is used at whatever length it has.
        this.temporaryBuffer = temporaryBuffer != null ? temporaryBuffer : new byte[128 * 1024];
        this.progressListener = listener;
        CacheKeyFactory keyFactory = dataSource.o();
        // The key is computed once, here. Later changes to the data source's factory do not affect
        // this writer.
        cacheKey = keyFactory.buildCacheKey(dataSpec);
        nextPosition = dataSpec.g;
    }

    /**
     * Nothing resets canceled, so after cancel() every check throws.
     */
    private void throwIfCanceled() throws InterruptedIOException
    {
        if (canceled)
        {
            throw new InterruptedIOException();
        }
    }

    /**
     * 检查是否已取消，读取请求的位置和长度，随后总是抛出 {@link NullPointerException}。
     *
     * @throws InterruptedIOException 已被取消时抛出
     */
    @SuppressWarnings("unused")
    public void execute() throws InterruptedIOException
    {
        throwIfCanceled();

        long position = this.dataSpec.g;
        long end = dataSpec.h;
        throw null;
    }

    /**
     * 标记为已取消
     */
    public void cancel()
    {
        canceled = true;
    }
}
