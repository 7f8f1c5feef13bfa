/*
 * Extends ArchiveHandler with a test for whether a file is a 7z archive.
 */
package app.zip;

import java.io.File;

public interface SevenZipChecker extends ArchiveHandler {

    boolean isSevenZipFile(File file);

}
