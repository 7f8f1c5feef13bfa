/*
 * Computes the CRC32 of a whole file by reading it in 8 KB chunks; try-with-resources closes the
 * stream even when a read fails.
 */
package checksum;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/** Checksums of whole files. */
public final class FileChecksum {
    private FileChecksum() {
    }

    public static long crc32(File file) throws IOException {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            // Stops when read returns -1 at end of file; an empty file gives a CRC of 0.
            for (int n; (n = in.read(buf)) > 0; ) crc.update(buf, 0, n);
        }
        return crc.getValue();
    }
}
