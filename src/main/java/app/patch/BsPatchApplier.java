/*
 * Applies a binary patch to oldFile to produce newFile by calling BasePatcher.patcher, logs the
 * call, and passes its boolean result straight back.
 */
package app.patch;

import bundle.patch.BinaryPatcher;

import com.alipay.mobile.common.patch.BasePatcher;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;

public class BsPatchApplier implements BinaryPatcher {
    @Override
    public boolean applyBsPatch(File oldFile, File newFile, File patchFile, String entryName, String patchFileHash) {
        // patcher takes the output path first, then the input path, then the patch path; entryName
        // appears only in the log line.
        boolean bRet = BasePatcher.patcher(newFile.getAbsolutePath(), oldFile.getAbsolutePath(), patchFile.getAbsolutePath(), null, patchFileHash);
        TraceLogger.d("ValraTec", "AndroidBSPatch.patch(oldFile=" + oldFile + ", newFile=" + newFile + "[" + entryName +"], patchFile="+patchFile +"["+patchFileHash+"]): " + "bRet="+bRet);
        return bRet;
    }
}
