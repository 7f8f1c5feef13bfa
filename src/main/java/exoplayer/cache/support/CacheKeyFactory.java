package exoplayer.cache.support;

import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Creates keys for the cache.
 *
 */
public interface CacheKeyFactory
{
    /**
     * Default implementation, which uses the key of the data spec, or its URI when the key is null.
     */
    CacheKeyFactory DEFAULT = CacheKeys::cacheKey;

    /**
     * 根据数据规范，生成缓存 key
     * @param dataSpec 数据规范
     * @return 缓存 key
     */
    String buildCacheKey(DataSpec dataSpec);
}
