/*
 * Unzips an archive by handing both paths to a processor reached through a ProcessConnection,
 * after creating the target directory if it is missing. A false result from the processor becomes
 * a RemoteException, and the connection is released in every case.
 */
package app.patch;

import android.content.Context;
import android.os.RemoteException;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process.ProcessConnection;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;

import app.record.ZipArchive;
import app.zip.SevenZipChecker;
import app.zip.ZipArchiveHandler;

public class AidlUnzipper extends ZipArchiveHandler implements SevenZipChecker {
    private Context context;

    public AidlUnzipper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSevenZipFile(File zipPath) {
        throw new RuntimeException("Method Stub!");
    }

    @Override
    public ZipArchive unzip(File zipPath, File tarPath) throws RemoteException {
        // The connection is obtained before the try, so the finally block always has one to
        // release.
        ProcessConnection conn = ProcessConnection.obtain(context);
        try {
            // A failed mkdirs is only logged; the unzip call still runs.
            if (!tarPath.exists()) {
                boolean bRet = tarPath.mkdirs();
                TraceLogger.d("ValraTec", "mkdirs("+tarPath +"), bRet="+bRet);
            }
            boolean bRet = conn.getProcessor().unzip(zipPath.getAbsolutePath(), tarPath.getAbsolutePath());
            TraceLogger.d("ValraTec", "unzip(zipFile=" + zipPath + ", tarPath=" + tarPath + "), bRet=" + bRet);
            // The thrown RemoteException carries no detail; the logged bRet line is the only trace
            // of the failure.
            if (!bRet) {
                throw new RemoteException();
            }
        } finally {
            ProcessConnection.release(context, conn);
        }
        // Success is signalled only by returning without an exception; the value returned is null.
        return null;
    }

}
