package exoplayer.cache.support;

/** Provides access to read metadata for a stream. */
public interface MetadataReader
{
    /**
     * Returns the value of the metadata for a given name, or {@code defaultValue} if no value exists
     * in the metadata.
     */
    String get(String name, String defaultValue);
}
