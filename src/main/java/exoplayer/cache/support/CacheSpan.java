package exoplayer.cache.support;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;

import java.io.File;

/**
 * Defines a span of data that may or may not be cached.
 */
public class CacheSpan implements Comparable<CacheSpan>
{
    /**
     * The cache key of the original stream.
     */
    public final String key;
    /**
     * The position of the {@link CacheSpan} in the original stream.
     */
    public final long position;
    /**
     * The length of the {@link CacheSpan}.
     */
    public final long length;
    /**
     * Whether the {@link CacheSpan} is cached.
     */
    public final boolean isCached;
    /**
     * The file corresponding to this {@link CacheSpan}, or null if {@link #isCached} is {@code false}.
     */
    public final File file;
    /**
     * The last touch timestamp.
     */
    public final long lastTouchTimestamp;

    /**
     * 构造缓存块，根据指定的 key，位置及长度
     * 最后触摸时间将被设置为未定义
     * @param key 指定的缓存块键
     * @param position 缓存块位置
     * @param length 缓存块长度
     */
    public CacheSpan(String key, long position, long length)
    {
        // C.TIME_UNSET marks the touch time as undefined. With no file, the span is a hole.
        this(key, position, length, C.TIME_UNSET, null);
    }

    /**
     * Creates a CacheSpan, which is cached when {@code file} is not null.
     */
    public CacheSpan(String key, long position, long length, long lastAccessTimestamp, @Nullable File file)
    {
        this.key = key;
        this.position = position;
        this.length = length;
        // Cached status comes only from file being non-null. A span with a file counts as cached
        // whatever its length.
        this.isCached = file != null;
        this.file = file;
        this.lastTouchTimestamp = lastAccessTimestamp;
    }

    /**
     * Compares {@code span} to this {@link CacheSpan}.
     * @param span The {@link CacheSpan} to compare.
     * @return A negative integer, zero, or a positive integer if this {@link CacheSpan} is less than,
     * equal to, or greater than {@code span}. One {@link CacheSpan} is less ("lower than") than
     * another if the key is lesser (as determined by {@link String#compareTo(String)}), or if they
     * have the same key but the existing one starts earlier.
     */
    public int compareToSpan(CacheSpan span)
    {
        // Orders by key in String order, then by start position. Length, file and timestamp are
        // ignored, so spans with equal key and position compare as 0.
        if (!key.equals(span.key))
        {
            return key.compareTo(span.key);
        }
        else
        {
            long startOffsetDiff = position - span.position;
            // The long difference is reduced to its sign because it may not fit an int. For
            // example, positions 10 and 4 under one key give 1.
            return startOffsetDiff == 0 ? 0 : ((startOffsetDiff < 0) ? -1 : 1);
        }
    }

    /**
     * Whether this {@link CacheSpan} represents a hole in the cache.
     */
    public boolean isHole()
    {
        return !isCached;
    }

    @Override
    public int compareTo(CacheSpan another)
    {
        return compareToSpan(another);
    }

    @Override
    public String toString()
    {
        // The key is left out, so spans of different streams can print alike.
        return "[" + position + ", " + length + "]";
    }
}
