/*
 * Turns one patch record into one output file, dispatching on entry type and operation. FILE
 * entries are copied from the patch (ADD), copied from the old file (NOCHANGE), dropped (REMOVE)
 * or rebuilt through BinaryPatcher (CHANGE). A CHANGE on a ZIP or SEVEN_Z entry unpacks both
 * archives, reads the nested entry_records.pb, recurses into patchEntry for each inner entry and
 * re-zips the result, so archives can nest to any depth. BundlePatcher calls patchEntry once per
 * top-level record and borrows getZipTool for the outer archive. When an operation's required
 * input is missing, the method throws IllegalArgumentException instead of returning false.
 */
package bundle.patch;

import android.os.RemoteException;

import app.record.EntryRecord;
import app.record.ZipArchive;
import app.zip.ArchiveHandler;
import app.zip.SevenZipChecker;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.record.EntryType;
import com.squareup.wire.Wire;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class EntryPatcher {
    /**
     * Extracts ZIP old files and every patch archive, and does all re-zipping.
     */
    private final ArchiveHandler zipTool;
    /**
     * Used only to extract the old file of a SEVEN_Z entry.
     */
    private final SevenZipChecker fileTool;
    private final BinaryPatcher binaryPatcher;

    public EntryPatcher(ArchiveHandler zipTool, SevenZipChecker fileTool, BinaryPatcher binaryPatcher) {
        this.zipTool = zipTool;
        this.fileTool = fileTool;
        this.binaryPatcher = binaryPatcher;
    }

    /**
     * Lets BundlePatcher handle the outer archive with the same handler used for nested archives.
     */
    public ArchiveHandler getZipTool() {
        return zipTool;
    }

    /**
     * 对entry分别进行合并，将增量文件和原有文件合并输出到新文件中，由于使用到了递归，该方法可以直接用于将增量合并成新包，也可以用于将patch文件中合并成新文件
     *
     * @param record      当前文件/文件夹的信息
     * @param oldFile     旧文件路径，文件夹不做操作
     * @param newFile     合并后输出的新文件路径
     * @param patch     增量文件路径，文件夹不做操作
     * @param newMd5      增量文件的MD5值
     * @return true合并成功，false合并失败
     */
    public boolean patchEntry(EntryRecord record, File oldFile, File newFile,
                              File patch,  String newMd5) throws RemoteException, IOException {
        String entryPathName = record.path;
        // Directories are created and reported as successful whatever their opType, so even a
        // REMOVE directory record yields an existing directory.
        if (record.entryType == EntryType.DIRECTORY) {
            if (!newFile.exists()) {
                if (!newFile.mkdirs()) {
                    throw new IOException("Failed to mkdirs: " + newFile);
                }
                Log.d("ZipPatch", "mkdirs: " + newFile);
            }
            return true;
        }
        // This log calls exists() on both oldFile and patch, so callers must pass non-null files
        // for every non-directory record.
        Log.d("ZipPatch", "enter patch. entryType: " + record.entryType + ", opType: " + record.opType
                + "\noldFile: " + oldFile + " exists: " + oldFile.exists()
                + "\npatchFile: " + patch + " exists: " + patch.exists());
        // A null type returns false. Types other than FILE, ZIP and SEVEN_Z match no case below
        // and also return false.
        if (record.entryType == null) {
            return false;
        }
        boolean bRet = false;
        // Cleared when the operation's required input is missing. The method then throws instead
        // of returning bRet.
        boolean bNoIOError = true;
        switch (record.entryType) {
            case FILE:
                // A null opType makes this enum switch throw NullPointerException.
                switch (record.opType) {
                    case ADD:
                        // just copy patch file to new bundle
                        if (patch.exists()) {
                            bRet = FileUtil.copyFile(patch, newFile);
                            Log.i("ZipPatch", "copyFile(add): " + patch + " => " + newFile + " because old file not exist.");
                        } else {
                            bNoIOError = false;
                        }
                        break;
                    case NOCHANGE:
                        // just gen  new bundle via old bundle
                        if (oldFile.exists()) {
                            bRet = FileUtil.copyFile(oldFile, newFile);
                            Log.i("ZipPatch", "copyFile(no-change): " + oldFile + " => " + newFile);
                        } else {
                            bNoIOError = false;
                        }
                        break;
                    // Nothing is written for a removed entry. The record counts as valid only when
                    // the patch holds no file for it, and it then returns true.
                    case REMOVE:
                        // same nothing to do
                        if (!patch.exists()) {
                            bRet = true;
                            Log.i("ZipPatch", "removeFile: " + oldFile);
                        } else {
                            bNoIOError = false;
                        }
                        break;
                    case CHANGE:
                        // gen new file via bspatch of old file and patch file
                        if (patch.exists() && oldFile.exists()) {
                            // Success depends entirely on the binary patcher, which receives the
                            // entry path and the MD5 that BundlePatcher or the recursive loop
                            // computed from the patch file.
                            bRet = binaryPatcher.applyBsPatch(oldFile, newFile, patch, entryPathName, newMd5);
                            Log.i("ZipPatch", "bspatch: " + oldFile + " vs " + patch + "[" + newMd5 + "] => " + newFile + "[" + entryPathName + "], bRet=" + bRet);
                        } else {
                            bNoIOError = false;
                        }
                        break;
                    default:
                        // should not is here;
                        bNoIOError = false;
                }
                if (!bNoIOError) {
                    Log.e("ZipPatch", "isLegalOperate! FILE OP:" + record.opType + " not legal operate! "
                            + "\npatchFile " + patch + ",  exists: " + patch.exists()
                            + "\noldFile " + oldFile + ", exists: " + oldFile.exists());
                    // The exception leaves patchEntry and every enclosing recursive call. Cleanup
                    // in those callers is therefore skipped.
                    throw new IllegalArgumentException("isLegalOperate: " + record.opType);
                }
                break;
            // The two archive types differ only in the extractor used for the old file and in the
            // archiveType set before re-zipping.
            case ZIP:
            case SEVEN_Z:
                switch (record.opType) {
                    case ADD:
                        // just copy patch file to new bundle
                        if (patch.exists()) {
                            bRet = FileUtil.copyFile(patch, newFile);
                            Log.i("ZipPatch", "copyFile(add): " + oldFile + " => " + newFile + " because no patch file!");
                        } else {
                            bNoIOError = false;
                        }
                        break;
                    case NOCHANGE:
                        // just gen  new bundle via old bundle
                        if (oldFile.exists()) {
                            bRet = FileUtil.copyFile(oldFile, newFile);
                            Log.i("ZipPatch", "copyFile(no-change-zip): " + oldFile + " => " + newFile + " because no patch file!");
                        } else {
                            bNoIOError = false;
                        }
                        break;
                    case REMOVE:
                        // same nothing to do
                        if (!patch.exists()) {
                            bRet = true;
                            Log.i("ZipPatch", "removeFile: " + oldFile);
                        } else {
                            bNoIOError = false;
                        }
                        break;
                    case CHANGE:
                        // gen zip file from old zip file & patch zip file!

                        if (patch.exists() && oldFile.exists()) {
                            //解压旧文件到"...pwd/被patch的文件名称/*.*"
                            String oldName = oldFile.getName();
                            // For example /w/res.zip is unpacked into /w/res, next to the archive
                            // itself.
                            String oldNameNoExtension = oldName.contains(".") ? oldName.substring(0, oldName.lastIndexOf(".")) : oldName;
                            File oldDir = new File(oldFile.getParent(), oldNameNoExtension);
                            if (EntryType.ZIP == record.entryType) {
                                zipTool.unzip(oldFile, oldDir);
                            } else {
                                fileTool.unzip(oldFile, oldDir);
                            }

                            //解压增量文件到同名目录
                            String patchName = patch.getName();
                            String newNameNoExtension = patchName.contains(".") ? patchName.substring(0, patchName.lastIndexOf(".")) : patchName;
                            File patchDir = new File(patch.getParent(), newNameNoExtension);
                            // The patch archive is extracted with zipTool for both entry types.
                            if (EntryType.ZIP == record.entryType) {
                                zipTool.unzip(patch, patchDir);
                            } else {
                                zipTool.unzip(patch, patchDir);
                            }

                            //获取增量文件中的的元信息
                            FileInputStream fileInputStream = new FileInputStream(new File(patchDir, "entry_records.pb"));
                            ZipArchive zipFileRecord;
                            try {
                                byte[] body = StreamUtil.streamToBytes(fileInputStream);
                                Wire decoder = new Wire();
                                zipFileRecord = decoder.parseFrom(body, ZipArchive.class);
                                Log.w("ZipPatch", patch + "'zipFileRecord => " + zipFileRecord);
                            } finally {
                                StreamUtil.closeSafely(fileInputStream);
                            }

                            //取得合并后输出的目录
                            String path_tag = newFile.getName();
                            String dir_newFile = path_tag.contains(".") ? path_tag.substring(0, path_tag.lastIndexOf(".")) : path_tag;
                            // The output directory is named after newFile without its extension
                            // and recreated empty, so stale files are not zipped.
                            File copyToDir = new File(newFile.getParentFile(), dir_newFile);
                            if (copyToDir.exists()) {
                                FileUtil.deleteFile(copyToDir);
                            }
                            if (!copyToDir.mkdirs()) {
                                throw new IOException("Failed to mkdirs: " + copyToDir);
                            }
                            List<EntryRecord> fileRecordList = zipFileRecord.entries;
                            // Resetting to true lets the loop's && chain decide the archive's
                            // result alone.
                            bRet = true;
                            //newEntryFile 新文件
                            //patchEntryFile  差异文件
                            //oldEntryFile  原文件
                            for (EntryRecord entry : fileRecordList) {
                                // Paths are resolved for every entry even after a failure, so an
                                // outside path still throws. There is no diff-map lookup and no
                                // fallback for missing old entries at this level.
                                File newEntryFile = resolveInDir(copyToDir, entry.path);
                                File patchEntryFile = resolveInDir(patchDir, entry.path);
                                File oldEntryFile = resolveInDir(oldDir, entry.path);
                                String count_newMd5 = null;
                                if (entry.entryType == EntryType.FILE) {
                                    // Only FILE entries get an MD5 from their patch-side file.
                                    // Nested archive entries pass null.
                                    count_newMd5 = Md5Verifier.genFileMd5sum(patchEntryFile);
                                }
                                // 一旦失败，后续条目不再合并
                                bRet = bRet && patchEntry(entry, oldEntryFile, newEntryFile, patchEntryFile, count_newMd5);
                            }
                            //生成新包
                            if (bRet) {
                                // The archive is rebuilt only when every inner entry succeeded.
                                // Otherwise newFile is not written and the method returns false.
                                if (newFile.exists()) {
                                    FileUtil.deleteFile(newFile);
                                }
                                if (EntryType.ZIP == record.entryType) {
                                    zipTool.zip(copyToDir, zipFileRecord, newFile);
                                } else {
                                    // For SEVEN_Z the decoded record's archiveType is overwritten
                                    // with 9 before zipping. ZIP keeps the value read from
                                    // entry_records.pb.
                                    zipFileRecord.archiveType = 9;
                                    zipTool.zip(copyToDir, zipFileRecord, newFile);
                                }
                            }
                            //删除缓存
                            FileUtil.deleteFile(oldDir);
                            // Working directories are removed whether or not the rebuild happened.
                            // This is not reached if an inner call throws.
                            FileUtil.deleteFile(copyToDir);
                            FileUtil.deleteFile(patchDir);
                        } else {
                            bNoIOError = false;
                        }
                        break;
                    default:
                        bNoIOError = false;
                }
                if (!bNoIOError) {
                    throw new IllegalArgumentException("ZIP OP:" + record.opType + " not legal operate! "
                            + "patchFile exists: " + patch.exists()
                            + " oldFile exists: " + oldFile.exists());
                }
                break;

        }
        // For FILE entries this is the copy or bspatch result. For archive CHANGE it is the
        // combined result of the inner entries.
        return bRet;
    }

    /**
     * Same containment check as in BundlePatcher. For example, base /w/out with name "../x"
     * resolves to /w/x and throws.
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
