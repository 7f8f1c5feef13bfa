package exoplayer.cache.support;

import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Util class for keys and cache keys.
 *
 */
@SuppressWarnings("all")
public abstract class CacheKeys
{
    /**
     * Reading DEFAULT forces CacheKeyFactory to be initialized whenever CacheKeys is.
     */
    static
    {
        // touches CacheKeyFactory so that it is initialized
        CacheKeyFactory cacheKeyFactory = CacheKeyFactory.DEFAULT;
    }

    /**
     * 根据数据规范，生成缓存 key
     * @param dataSpec 数据规范
     * @return dataSpec 的 key，为空时为 URI 字符串
     */
    public static String cacheKey(DataSpec dataSpec)
    {
        // When key is null the key is the uri's string form, so such specs with equal uris share a key.
        return dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
    }
}
