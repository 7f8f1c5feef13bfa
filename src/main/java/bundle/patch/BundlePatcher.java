/*
 * Rebuilds a bundle archive from an old archive and a patch archive. The patch archive is
 * unpacked, and its entry_records.pb is decoded with Wire into a ZipArchive whose entries drive
 * the main loop. Each entry is resolved against the old, patch and output directories and passed
 * to EntryPatcher.patchEntry. An old entry that is missing is first recovered from the lib
 * directories (for lib/ names) or from the bundle zip (for assets/ names). The output directory is
 * zipped into newFile only when every entry succeeds, and the three working directories are
 * deleted once the loop finishes without throwing.
 */
package bundle.patch;

import app.diff.DiffMapIni;
import app.record.EntryRecord;
import app.record.ZipArchive;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.record.EntryType;
import com.squareup.wire.Wire;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BundlePatcher {
    /**
     * Supplies the archive handler for unzipping and zipping, and does the per-entry patching.
     */
    private final EntryPatcher patcher;

    public BundlePatcher(EntryPatcher patcher) {
        this.patcher = patcher;
    }

    /**
     * 合并包文件
     *
     * @param bundleFile bundle文件路径
     * @param libPaths   升级包库文件路径
     * @param oldFile    旧包文件
     * @param newFile    生成的新包文件
     * @param patchFile  增量文件
     * @return true合并成功，false合并失败
     */
    @SneakyThrows
    public boolean patchBundle(File bundleFile, File[] libPaths, File oldFile,
                               File newFile, File patchFile,
                               String oldMd5, String newMd5) {
        // When oldFile is null nothing is unpacked, so oldDir is an empty "temp_old" folder next
        // to newFile (for example /a/b/new.jar gives /a/b/temp_old). Every old entry then has to
        // come from libPaths or bundleFile.
        File oldDir;
        if (oldFile == null) {
            String parentDir = newFile.getParent();
            String oldPwd = "temp_old";
            oldDir = new File(parentDir, oldPwd);
        } else {
            String oldFileName = oldFile.getName();
            // Only the last extension is stripped: "base.apk" becomes "base", "a.b.c" becomes
            // "a.b", and a name with no dot is kept whole. The old archive is unpacked into that
            // sibling directory.
            String oldNoExtName = oldFileName.contains(".") ? oldFileName.substring(0, oldFileName.lastIndexOf(".")) : oldFileName;
            String parentDir = oldFile.getParent();
            oldDir = new File(parentDir, oldNoExtName);
            //解压原有apk
            patcher.getZipTool().unzip(oldFile, oldDir);
        }

        String newFileName = patchFile.getName();
        String newNoExtName = newFileName.contains(".") ? newFileName.substring(0, newFileName.lastIndexOf(".")) : newFileName;
        String parentDir = patchFile.getParent();
        File patchDir = new File(parentDir, newNoExtName);

        //解压patch，读取entry_records.pb中的数据
        patcher.getZipTool().unzip(patchFile, patchDir);
        // The stream is closed in the finally block even when reading or Wire decoding throws. A
        // missing or undecodable record file aborts the whole patch before any output directory is
        // made.
        FileInputStream fileInputStream = new FileInputStream(new File(patchDir, "entry_records.pb"));
        ZipArchive zipFileRecord;
        try {
            byte[] body = StreamUtil.streamToBytes(fileInputStream);
            Wire decoder = new Wire();
            zipFileRecord = decoder.parseFrom(body, ZipArchive.class);
            Log.w("ZipPatch", patchFile + "'zipFileRecord => " + zipFileRecord);
        } finally {
            StreamUtil.closeSafely(fileInputStream);
        }

        //取得合并完成后写入的新文件夹
        String newName = newFile.getName();
        String newNameNoExtension = newName.contains(".") ? newName.substring(0, newName.lastIndexOf(".")) : newName;
        File outDir = new File(newFile.getParent(), newNameNoExtension);
        // Leftover output from an earlier run is removed so it cannot end up in the zip. mkdirs
        // returning false is turned into an IOException.
        if (outDir.exists()) {
            FileUtil.deleteFile(outDir);
        }
        if (!outDir.mkdirs()) {
            throw new IOException("Failed to mkdirs: " + outDir);
        }

        //读取diff_file_map.ini
        DiffMapIni ini = new DiffMapIni( new File(patchDir, "assets/diff_file_map.ini"));
        // The order of this list is the order in which entries are patched.
        List<EntryRecord> fileRecordList = zipFileRecord.entries;
        boolean bRet = true;
        ZipFile zipFile = null;
        try {
        for (EntryRecord entry : fileRecordList) {
            String entryPathName = entry.path;
            // The diff map only steers name lookup. It is skipped here, so it is never patched
            // into the output directory.
            if ("assets/diff_file_map.ini".equals(entryPathName)) {
                continue;
            }

            // resolveInDir throws IOException for any entry path that canonicalizes outside its
            // base (such as "../x"), which aborts the whole patch.
            File newEntryFile = resolveInDir(outDir, entryPathName);
            File patchEntryFile = resolveInDir(patchDir, entryPathName);

            // The ini maps a new entry name to the old entry it was diffed against. A null result
            // means the old entry has the same name.
            String diffEntryName = ini.getOldEntryName(entryPathName);
            if (diffEntryName != null) {
                Log.i("ZipPatch", "[diff map] map new entry: " + entryPathName + " to old entry: " + diffEntryName);
            }
            if (diffEntryName == null) {
                //没有映射，使用相同的条目名
                diffEntryName = entryPathName;
            }

            File oldEntryFile = resolveInDir(oldDir, diffEntryName);
            //如果oldEntryFile不存在，从lib目录或bundle文件中取回
            if (!oldEntryFile.exists()) {
                // Only the final path segment is kept. With "/" as separator,
                // "lib/arm64/libfoo.so" gives "libfoo.so", and the lib directories are tried in
                // order until the first one that has it. If none has it, oldEntryFile stays
                // missing and patchEntry throws for CHANGE or NOCHANGE.
                if (diffEntryName.startsWith("lib/") && libPaths != null) {
                    String oldSoName = diffEntryName.substring(diffEntryName.lastIndexOf(File.separator) + 1);
                    for (File libDir : libPaths) {
                        File libSoFile = new File(libDir, oldSoName);
                        boolean exists = libSoFile.exists();
                        Log.i("ZipPatch", libSoFile + " exists="+exists);
                        if (exists) {
                            FileUtil.copySingleFile(libSoFile, oldEntryFile);
                            Log.d("ZipPatch", "copy file :" + libSoFile + "=>" + oldEntryFile);
                            break;
                        }
                    }
                } else if (diffEntryName.startsWith("assets/")) {
                    // The bundle zip is opened lazily on the first assets/ miss and reused for
                    // later entries. The finally block below closes it.
                    if (zipFile == null) {
                        zipFile = new ZipFile(bundleFile);
                    }
                    ZipEntry zipEntry = zipFile.getEntry(diffEntryName);
                    if (zipEntry != null) {
                        InputStream inputStream = zipFile.getInputStream(zipEntry);
                        StreamUtil.streamToFile(inputStream, oldEntryFile);
                        StreamUtil.closeSafely(inputStream);
                    } else {
                        Log.w("ZipPatch", diffEntryName + " is not exist in" + bundleFile);
                    }
                }
            }

            //计算当前条目的MD5
            String entryMd5 = null;
            // Only FILE entries get an MD5, and it is taken from the patch-side file and passed to
            // patchEntry as newMd5. Other entry types pass null.
            if (entry.entryType == EntryType.FILE) {
                entryMd5 = Md5Verifier.genFileMd5sum(patchEntryFile);
            }

            //合并当前条目
            boolean entryResult = patcher.patchEntry(entry, oldEntryFile, newEntryFile, patchEntryFile, entryMd5);
            // entryResult is computed before the &&, so every entry is still patched after an
            // earlier failure. Only the overall result turns false.
            bRet = (bRet && entryResult);
            Log.d("ZipPatch", "BundlePatch.ZipPatch.patch(" + entryPathName + " [" + entry.entryType + "]) : bTemp=" + entryResult + ", bRet=" + bRet);
        }
        } finally {
            // Close errors are ignored so they cannot replace the patch result or an exception
            // already thrown in the loop.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }

        // An existing newFile is deleted before zipping. The decoded record is handed to the zip
        // tool together with the directory.
        if (bRet) {
            if (newFile.exists()) {
                FileUtil.deleteFile(newFile);
            }
            //zip打包到新文件
            patcher.getZipTool().zip(outDir, zipFileRecord, newFile);
        }
        //删除缓存
        FileUtil.deleteFile(oldDir);
        // These deletions also run after a failed merge. No newFile is produced in that case, and
        // any existing newFile is left in place.
        FileUtil.deleteFile(outDir);
        FileUtil.deleteFile(patchDir);
        return bRet;
    }

    /**
     * Canonical paths are compared with a trailing separator, so for base /w/out a path of
     * /w/out2/x is rejected and /w/out/x is accepted. A name that resolves to the base itself
     * (such as ".") is allowed.
     */
    private static File resolveInDir(File baseDir, String name) throws IOException {
        File file = new File(baseDir, name);
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Entry path is outside of " + baseDir + ": " + name);
        }
        return file;
    }

}
