/*
 * Pulls a DataSpec's byte range through a CacheDataSource so the data lands in its cache, reading
 * into a reused scratch buffer. The constructor fixes the cache key and start position; execute
 * reads from nextPosition and advances it, so calling it again after a read failure resumes
 * instead of restarting. cancel may come from another thread: the volatile flag is checked before
 * opening and before each read.
 */
package exoplayer.cache.support;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.IOException;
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
    private volatile boolean canceled;

    public CacheWriter(CacheDataSource dataSource, DataSpec dataSpec, @Nullable byte[] temporaryBuffer, @Nullable ProgressListener listener)
    {
        this.dataSource = dataSource;
        dataSource.getCache();
        this.dataSpec = dataSpec;
        // Without a caller buffer, each writer allocates 128 * 1024 = 131072 bytes.
        this.temporaryBuffer = temporaryBuffer != null ? temporaryBuffer : new byte[128 * 1024];
        this.progressListener = listener;
        cacheKey = dataSource.getCacheKeyFactory().buildCacheKey(dataSpec);
        nextPosition = dataSpec.position;
    }

    private void throwIfCanceled() throws InterruptedIOException
    {
        if (canceled)
        {
            throw new InterruptedIOException();
        }
    }

    /**
     * 检查是否已取消，随后从 nextPosition 读到请求的末尾（长度未定时读到数据结束），数据经 {@link CacheDataSource} 写入缓存。
     *
     * @throws InterruptedIOException 已被取消时抛出
     * @throws IOException 读取失败时抛出
     */
    public void execute() throws IOException
    {
        throwIfCanceled();

        long position = this.dataSpec.position;
        // For example, position 1000 and length 5000 give end 6000; an unset length means reading
        // until end of input.
        long end = dataSpec.length == C.LENGTH_UNSET ? C.LENGTH_UNSET : position + dataSpec.length;
        // Only the remainder is reopened: with end 6000 and nextPosition 3000, the request covers
        // 3000 bytes.
        long length = end == C.LENGTH_UNSET ? C.LENGTH_UNSET : end - nextPosition;
        dataSource.open(dataSpec.buildUpon().setPosition(nextPosition).setLength(length).setKey(cacheKey).build());
        try
        {
            while (end == C.LENGTH_UNSET || nextPosition < end)
            {
                throwIfCanceled();
                // With 500 bytes left and a 131072-byte buffer, max is 500, so no read passes end
                // and the int cast cannot overflow.
                int max = end == C.LENGTH_UNSET ? temporaryBuffer.length : (int) Math.min(temporaryBuffer.length, end - nextPosition);
                int read = dataSource.read(temporaryBuffer, 0, max);
                if (read == C.RESULT_END_OF_INPUT)
                {
                    break;
                }
                nextPosition += read;
            }
        }
        finally
        {
            DataSourceUtil.closeQuietly(dataSource);
        }
    }

    /**
     * 标记为已取消
     */
    public void cancel()
    {
        // The flag is never cleared, so any later execute throws at once.
        canceled = true;
    }
}
