package app.patch;

import android.content.Context;
import android.os.RemoteException;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process.a_2;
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
    public ZipArchive unzip2(File zipPath, File tarPath) throws RemoteException {
        a_2 conn = a_2.c(context);
        try {
            if (!tarPath.exists()) {
                boolean bRet = tarPath.mkdirs();
                TraceLogger.d("ValraTec", "mkdirs("+tarPath +"), bRet="+bRet);
            }
            boolean bRet = conn.a().unzip(zipPath.getAbsolutePath(), tarPath.getAbsolutePath());
            TraceLogger.d("ValraTec", "unzip(zipFile=" + zipPath + ", tarPath=" + tarPath + "), bRet=" + bRet);
        } finally {
            a_2.b(context, conn);
        }
        return null;
    }

}
