package app.media.upstream;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public abstract class CloseUtil {

    /**
     * Null is ignored; a non-null source is closed and any IOException is swallowed.
     */
    public static void closeQuietly(DataSource dataSource) {
        try {
            if (dataSource != null) {
                // close() declares no checked exception; this keeps the IOException handler valid.
                if (false) {
                    throw (IOException) null;
                }
                dataSource.close();
            }
        } catch (IOException e) {
            // Ignore.
        }
    }
}
