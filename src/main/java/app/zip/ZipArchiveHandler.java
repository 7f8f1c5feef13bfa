/*
 * Extracts a ZIP archive into a directory while recording each entry's metadata, and rebuilds an
 * archive from that directory and record. unzip clears and recreates the target, then readEntries
 * rejects unsafe names, extracts each entry, hashes each file and classifies it as a nested ZIP,
 * 7z or plain file. zip removes any old output. writeEntries then either packs the directory's
 * listed files with default settings, or replays the record's entries in order with their stored
 * time, method, CRC, sizes, flag, extra and comment. The optional SevenZipChecker is consulted
 * only during extraction.
 */
package app.zip;

import android.os.RemoteException;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.record.EntryType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import okio.ByteString;

public class ZipArchiveHandler implements ArchiveHandler {

    /**
     * Null when the no-argument constructor is used, in which case extracted files are never
     * classified as 7z.
     */
    private SevenZipChecker sevenZipChecker;

    public ZipArchiveHandler() {
    }

    public ZipArchiveHandler(SevenZipChecker sevenZipChecker) {
        this.sevenZipChecker = sevenZipChecker;
    }

    /**
     * Rejects entry names containing parent references, path separators or percent escapes,
     * so that no entry can be extracted outside the target directory.
     */
    public static boolean isSafeEntryName(String path) {
        // Any of these four substrings fails the check, so only names without a directory part
        // pass; "a.txt" passes while "lib/a.so" and "a%20b" fail.
        if (path.contains("..")) {
            return false;
        }
        if (path.contains("/")) {
            return false;
        }
        if (path.contains("\\")) {
            return false;
        }
        if (path.contains("%")) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isZipFile(File file) {
        // Any failure to open the file as a ZipFile, including a missing or non-ZIP file, is
        // reported as false rather than thrown.
        try {
            ZipFile zipFile = new ZipFile(file);
            zipFile.close();
            return true;
        } catch (Exception e) {
            //ignore
            return false;
        }
    }

    @Override
    public void zip(File source, app.record.ZipArchive archive, File zip) throws IOException {
        Log.i("ZipHandler", "zip : " + source + " => " + zip);
        // The old output is cleared first, so a failed delete surfaces as an IOException before
        // anything is written.
        if (zip.exists()) {
            boolean removeResult = FileUtil.deleteSingleFileImmediately(zip);
            if (!removeResult) {
                throw new IOException("Failed to delete file: " + zip);
            }
        }
        writeEntries(source, archive, zip);
    }

    @Override
    public app.record.ZipArchive unzip( File zip,  File target)
    throws RemoteException, IOException {
        Log.d("ZipHandler", "unzip : " + zip + " => " + target);
        // Any existing target is removed and then recreated, so extraction starts from an empty
        // directory; mkdirs reports success only when it actually created the directory.
        if (target.exists()) {
            boolean removeResult = FileUtil.deleteFile(target);
            if (!removeResult) {
                throw new IOException("Failed to delete dir: " + target);
            }
        }
        boolean mkdirResult = target.mkdirs();
        if (!mkdirResult) {
            throw new IOException("Failed to mkdir: " + target);
        }
        return  readEntries(zip, target);
    }

    /**
     * zip entries to file
     *
     * @param zipFile 待读取 ZIP
     * @param extractTarget 解压到的目标文件夹
     */
    protected app.record.ZipArchive readEntries(File zipFile, File extractTarget) throws IOException {
        app.record.ZipArchive archive = new app.record.ZipArchive();

        // Opened outside the try so the finally block closes only a ZipFile that was actually
        // opened; every exit, including a rejected entry name, closes it.
        ZipFile zip = new ZipFile(zipFile);
        try {
        archive.entries = new ArrayList<>();
        // A missing getComment method (NoSuchMethodError) is caught as a Throwable and only
        // logged, leaving the comment unset.
        try {
            archive.comment = zip.getComment();
        } catch (Throwable e) {
            Log.w("ZipHandler", "java.lang.NoSuchMethodError: java.util.zip.ZipFile.getComment().");
        }
        // The MD5 covers the whole archive file, not the extracted content.
        archive.md5 = Md5Verifier.genFileMd5sum(zipFile);

        Enumeration<? extends ZipEntry> entries = zip.entries();

        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = entries.nextElement();
            String entryRealPath = zipEntry.getName();
            // One unsafe name aborts the whole extraction with an IOException, leaving entries
            // already extracted on disk.
            if (!isSafeEntryName(entryRealPath)) {
                throw new IOException("pathSecurityCheck fail: " + entryRealPath);
            }
            app.record.EntryRecord entry = new app.record.EntryRecord();

            if (zipEntry.isDirectory()) {
                entry.entryType = EntryType.DIRECTORY;
                File entryDir = new File(extractTarget, entryRealPath);
                Log.d("ZipHandler", "ExtractEntry: " + entryDir);
                boolean mkdirsResult = entryDir.exists() || entryDir.mkdirs();
                if (!mkdirsResult) {
                    throw new IOException("Failed to mkdir: " + entryDir);
                }
            } else {
                File outputFile = new File(extractTarget, entryRealPath);
                File parentDir = outputFile.getParentFile();
                // Because accepted names contain no separator, this parent is the target directory
                // itself.
                boolean mkdirsResult = parentDir.exists() || parentDir.mkdirs();
                if (!mkdirsResult) {
                    throw new IOException("Failed to mkdir: " + parentDir);
                }
                InputStream inputStream = zip.getInputStream(zipEntry);
                OutputStream outputStream = new FileOutputStream(outputFile);
                StreamUtil.streamToStream(inputStream, outputStream);
                Log.d("ZipHandler", "ExtractEntry: " + outputFile);

                // The hash and the type checks read the file back after it is written. A nested
                // ZIP takes precedence over 7z, which is tested only when a checker was supplied.
                entry.md5 = Md5Verifier.genFileMd5sum(outputFile);
                if (isZipFile(outputFile)) {
                    entry.entryType = EntryType.ZIP;
                } else {
                    if (sevenZipChecker != null && sevenZipChecker.isSevenZipFile(outputFile)) {
                        entry.entryType = EntryType.SEVEN_Z;
                    } else {
                        entry.entryType = EntryType.FILE;
                    }
                }
            }

            // These fields are copied for every entry, directories included, so writeEntries can
            // reproduce each one.
            entry.path = entryRealPath;
            entry.time = zipEntry.getTime();
            entry.crc = zipEntry.getCrc();
            entry.size = zipEntry.getSize();
            entry.compressedSize = zipEntry.getCompressedSize();
            entry.method = zipEntry.getMethod();

            try {
                // The entry flag is read by reflection; any failure leaves entry.flag unset.
                entry.flag = (Integer) ReflectUtil.getFieldValue(ZipEntry.class, zipEntry, "flag");
            } catch (Throwable e) {//ignore
            }

            byte[] extra = zipEntry.getExtra();
            if (extra != null) {
                entry.extra = ByteString.of(extra);
            }

            entry.comment = zipEntry.getComment();
            archive.entries.add(entry);
        }

        return archive;
        } finally {
            zip.close();
        }
    }

    /**
     * file to zip entries
     *
     * @param uncompressedRoot   待压缩文件夹
     * @param zipEntries ZIP 包
     * @param zipPath    输出 ZIP 包
     */
    protected void writeEntries(
            File uncompressedRoot, app.record.ZipArchive zipEntries, File zipPath) throws IOException {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipPath));
        boolean success = false;
        try {
        // An absent or empty record selects the fallback: each file from FileUtil.listFiles is
        // added at best compression, deflated and stamped with the current time.
        if (zipEntries == null || zipEntries.entries == null || zipEntries.entries.isEmpty()) {
            zipOutputStream.setLevel(Deflater.BEST_COMPRESSION); //default
            File[] files = FileUtil.listFiles(uncompressedRoot);
            // Entry names are the absolute path with this prefix removed; for root /data/x and
            // file /data/x/a.txt the name is a.txt.
            String replaceStr = uncompressedRoot.getAbsolutePath() + File.separator;

            for (File file : files) {
                Log.d("ZipHandler", "PutNextEntry: " + file);
                ZipEntry zipEntry = new ZipEntry(file.getAbsolutePath().replace(replaceStr, ""));
                zipEntry.setSize(file.length());
                zipEntry.setMethod(ZipEntry.DEFLATED); //default
                zipEntry.setTime(System.currentTimeMillis());

                zipOutputStream.putNextEntry(zipEntry);

                FileInputStream fileInputStream = new FileInputStream(file);
                try {
                    // The copy must leave the ZIP stream open, since later entries and the final
                    // close still write to it.
                    StreamUtil.copyStreamWithoutClosing(fileInputStream, zipOutputStream);
                } finally {
                    StreamUtil.closeSafely(fileInputStream);
                }

                zipOutputStream.closeEntry();
                zipOutputStream.flush();
            }
        } else {
            zipOutputStream.setLevel(zipEntries.level); //Compression level (0-9)
            if (zipEntries.comment != null) {
                zipOutputStream.setComment(zipEntries.comment);
            }

            for (app.record.EntryRecord entry : zipEntries.entries) {
                File file = new File(uncompressedRoot, entry.path);
                Log.d("ZipHandler", "PutNextEntry: " + file);
                ZipEntry zipEntry = new ZipEntry(entry.path);
                zipEntry.setTime(entry.time);
                // A missing method defaults to DEFLATED and is written back into the caller's
                // record, as are a missing CRC and size below.
                if (entry.method == null) {
                    entry.method = ZipEntry.DEFLATED;
                }
                zipEntry.setMethod(entry.method); // Technically ZipEntry.STORED (0) || ZipEntry.DEFLATED (8) || default 8
                // For 7z entries the size comes from the file on disk, not the record. A STORED
                // entry also needs its CRC and compressed size before putNextEntry, and without
                // compression the compressed size equals the file length.
                if (EntryType.SEVEN_Z == entry.entryType) {
                    zipEntry.setSize(file.length()); //must set size
                    if (entry.method == ZipEntry.STORED) { //CRC is required
                        zipEntry.setCrc(checksum.FileChecksum.crc32(file));
                        zipEntry.setCompressedSize(file.length());
                    }
                } else {
                    if (entry.crc == null) {
                        entry.crc = checksum.FileChecksum.crc32(file);
                    }
                    zipEntry.setCrc(entry.crc);
                    if (entry.size == null) {
                        entry.size = file.length();
                    }
                    zipEntry.setSize(entry.size);
                    // STORED entries take their compressed size from the record, while for
                    // DEFLATED entries ZipOutputStream computes it.
                    if (entry.method == ZipEntry.STORED) {
                        zipEntry.setCompressedSize(entry.compressedSize);
                    }
                }
                if (entry.flag != null) {
                    try {
                        // The saved flag is restored by reflection; failures are ignored and the
                        // entry keeps its default flag.
                        ReflectUtil.setFieldValue(ZipEntry.class, zipEntry, "flag", entry.flag);
                    } catch (Throwable e) { //ignore
                    }
                }
                if (entry.extra != null) {
                    zipEntry.setExtra(entry.extra.toByteArray());
                }
                if (entry.comment != null) {
                    zipEntry.setComment(entry.comment);
                }

                zipOutputStream.putNextEntry(zipEntry);

                // A directory entry is written as a header with no content.
                if (file.isFile()) {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    try {
                        StreamUtil.copyStreamWithoutClosing(fileInputStream, zipOutputStream);
                    } finally {
                        StreamUtil.closeSafely(fileInputStream);
                    }
                }

                zipOutputStream.closeEntry();
                zipOutputStream.flush();
            }
        }
        // Closing inside the try means a failure while finishing the archive also triggers the
        // cleanup below.
        zipOutputStream.close();
        success = true;
        } finally {
            // On any failure the stream is closed and the partial output deleted, so no truncated
            // archive is left at zipPath.
            if (!success) {
                StreamUtil.closeSafely(zipOutputStream);
                zipPath.delete();
            }
        }
    }

}
