/*
 * Closes a data source when it is not null and discards any IOException that close throws.
 */
package app.media.upstream;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public abstract class CloseUtil {

    public static void closeQuietly(DataSource dataSource) {
        try {
            if (dataSource != null) {
                dataSource.close();
            }
        } catch (IOException e) {
            // Ignore.
        }
    }
}
