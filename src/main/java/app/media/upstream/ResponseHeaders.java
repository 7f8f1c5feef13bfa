package app.media.upstream;

import java.util.Collections;
import java.util.Map;

/** Provides the default (empty) response headers. */
public abstract class ResponseHeaders {

    /**
     * Ignores the source and returns an immutable empty map.
     */
    public static Map emptyResponseHeaders(com.google.android.exoplayer2.upstream.DataSource dataSource) {
        return Collections.emptyMap();
    }
}
