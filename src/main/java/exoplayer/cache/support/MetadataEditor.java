package exoplayer.cache.support;

import com.google.android.exoplayer2.util.Assertions;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides a mechanism to edit stream metadata values.
 */
public class MetadataEditor
{
    private final Map metadata;
    private final List removedKeys;

    public MetadataEditor()
    {
        metadata = new HashMap<>();
        removedKeys = new ArrayList<>();
    }

    /** Sets the value of a metadata item. */
    private MetadataEditor put(String name, Object value)
    {
        // Putting a name drops it from removedKeys, so a later put undoes an earlier remove.
        metadata.put(Assertions.checkNotNull(name), Assertions.checkNotNull(value));
        removedKeys.remove(name);
        return this;
    }

    /** Calls {@link #put(String, Object)} with {@code (Long) value}. */
    public MetadataEditor putLong(String name, long value)
    {
        // The long is boxed to a Long before it is stored.
        return put(name, value);
    }

    /** Calls {@link #put(String, Object)} with {@code (String) value}. */
    public MetadataEditor putString(String name, String value)
    {
        return put(name, value);
    }

    /**
     * Sets the content length metadata, in bytes.
     */
    public static MetadataEditor setContentLength(MetadataEditor metadataEditor, long contentLength)
    {
        return metadataEditor.putLong("exo_len", contentLength);
    }

    /**
     * Sets the redirect URI metadata, or removes it if the URI is null.
     */
    public static MetadataEditor setRedirectUri(MetadataEditor metadataEditor, Uri uri)
    {
        // A null uri removes "exo_redir", the same name RedirectUtils reads.
        return uri == null ? metadataEditor.remove("exo_redir")
            : metadataEditor.putString("exo_redir", uri.toString());
    }

    /** Removes the metadata item for {@code name}, if present. */
    public MetadataEditor remove(String name)
    {
        // Records the removal and drops any pending value, so between put and remove the last call
        // wins.
        removedKeys.add(name);
        metadata.remove(name);
        return this;
    }
}
