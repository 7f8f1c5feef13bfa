package app.zip;

import android.os.RemoteException;

import java.io.File;
import java.io.IOException;

/**
 * The record returned by unzip can be passed to zip to rebuild the archive.
 */
public interface ArchiveHandler {
    boolean isZipFile(File file);

    void zip(File source, app.record.ZipArchive archive, File zip) throws IOException;

    app.record.ZipArchive unzip( File zip,  File target)
                        throws RemoteException, IOException;

}
