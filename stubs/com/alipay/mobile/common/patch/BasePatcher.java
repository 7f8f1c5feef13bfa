// Stand-in for the mPaaS common patch library (native bspatch): applies a bsdiff patch with the
// served jbsdiff. A given patch hash must match the patch file's MD5 before it is applied, a given
// new-file hash the result's MD5 after; on any mismatch or error the new file is removed and the
// answer is false.
package com.alipay.mobile.common.patch;

import com.alipay.mobile.quinox.security.Md5Verifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import io.sigpipe.jbsdiff.Patch;

public final class BasePatcher {
    private BasePatcher() {
    }

    public static boolean patcher(String newPath, String oldPath, String patchPath, String newFileHash, String patchFileHash) {
        File newFile = new File(newPath);
        try {
            File patchFile = new File(patchPath);
            if (patchFileHash != null && !patchFileHash.equalsIgnoreCase(Md5Verifier.genFileMd5sum(patchFile))) {
                return false;
            }
            byte[] old = Files.readAllBytes(new File(oldPath).toPath());
            byte[] patch = Files.readAllBytes(patchFile.toPath());
            File parent = newFile.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            try (OutputStream out = new FileOutputStream(newFile)) {
                Patch.patch(old, patch, out);
            }
            if (newFileHash == null || newFileHash.equalsIgnoreCase(Md5Verifier.genFileMd5sum(newFile))) {
                return true;
            }
        } catch (Exception ignored) {
        }
        newFile.delete();
        return false;
    }
}
