/*
 * Checks a zipped package by unzipping it into the cache directory and verifying each top-level
 * file against a SHA1withRSA signature listed in SIGN.json or CERT.json. needSign decides from the
 * build type, the configured sign type and the path whether checking applies; sign then runs unzip
 * and verifyPackage and turns any failure into false. A key set through setPublicKey replaces the
 * built-in one, and both it and the sign type are static, so they apply to every instance. When
 * IOUtils enables NIO, files from 64 KB to 5 MB are verified through a memory-mapped buffer and
 * others through a stream.
 */
package com.mpaas.cube.adapter.api.sign;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cube.adapter.api.util.FileUtils;
import com.mpaas.cube.adapter.api.util.IOUtils;
import com.mpaas.cube.adapter.api.util.JSONUtils;
import com.mpaas.cube.adapter.api.util.MPCubeKernelUtils;
import com.mpaas.cube.adapter.api.util.MPCubeLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class DefaultCubeSignProxy implements CubeSignProxy {
    public static final String TAG = "MPCube_Sign";

    // 默认公钥
    protected static final String PUBLIC = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3/SfVo2Xm9X4sIInJVllmweFEdJY6c8aOYnshixU8pmMnMzjEc5P2enxIEHgYExZL8RFZGrJbRssgVRSJ3q9JT5rAyg6J1c2epqnz3NyEO5uI+cflRPZLkw5TYWwCaqDQ7VpKCCoazl7YQ4Qj9KPtnB9z85GcuqOii9BQQkJg1sE19Do1C1auL3IYfyBdq2OSEhbPQXNpZ++q2wN+dVI5u9GVXjINFmbqw3aEag7Gq9I/C+e82qOVtdjGLNJWBKDpznm2cd4rl3CrJpH3Azc /O3OGDj9jMM12MWwRNplf2qxmVFR7tCzOU3qxtQS0Y4FhhkRrxnol5NCXgx3sHzMawIDAQAB";

    /**
     * Set through setPublicKey; while empty, verifyPackage uses PUBLIC.
     */
    protected static String PUBLIC_KEY = "";
    /**
     * Compared case-insensitively in needSign, which resets an empty value to release.
     */
    protected static String signType = "release";

    /**
     * Example: signType "release" checks only in non-debug builds, "yes" checks in both, "no" in
     * neither, and any other value behaves like "release". The path must also contain "tmp.zip",
     * so a null path never needs checking.
     */
    @Override
    public boolean needSign(String localFilePath) {
        if (TextUtils.isEmpty(signType)) {
            signType = "release";
        }

        boolean needVerify = false;
        if (MPCubeKernelUtils.isDebug()) { // 是否debug环境
            needVerify = "yes".equalsIgnoreCase(signType);
            MPCubeLogger.d(TAG, "needVerify debug: " + needVerify +", signType: " + signType);
        } else {
            needVerify = !"no".equalsIgnoreCase(signType);
            MPCubeLogger.d(TAG, "needVerify release: " + needVerify +", signType: " + signType);
        }

        boolean match = localFilePath != null && localFilePath.contains("tmp.zip");
        MPCubeLogger.d(TAG, "need sign: " + localFilePath +", result: " + match);
        return needVerify && match;
    }

    @Override
    public void setPublicKey(String publicKey) {
        PUBLIC_KEY = publicKey;
    }

    /**
     * Writes the static field, so the change reaches every instance; a null or empty value becomes
     * release on the next needSign.
     */
    @Override
    public void setSignType(String signType) {
        this.signType = signType;
    }

    /**
     * 包验签
     */
    @Override
    public boolean sign(String localFilePath) {
        long time = System.currentTimeMillis();
        MPCubeLogger.d(TAG, "start sign: " + localFilePath);
        // Every call uses this one directory, and unzip clears it first, so only the current
        // package's files are present.
        String unzipDir = LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir() + "/unzipSign/";
        try {
            unzip(localFilePath, unzipDir);
        } catch (IOException e) {
            MPCubeLogger.e(TAG, "unzip error", e);
            return false;
        }
        MPCubeLogger.d(TAG, "unzip cost: " + (System.currentTimeMillis() - time));
        // Only top-level entries are passed on, and verifyPackage looks each one up by its bare
        // name.
        File files[] = new File(unzipDir).listFiles();
        boolean result = true;
        try {
            // Any exception, whether a missing signature file, a missing entry or a failed check,
            // makes the result false.
            verifyPackage(unzipDir, files);
        } catch (Exception e) {
            MPCubeLogger.e(TAG, "sign error", e);
            result = false;
        } finally {
            MPCubeLogger.d(TAG, "sign cost: " + (System.currentTimeMillis() - time));
        }
        return result;
    }

    /**
     * Empties targetDir before extracting, so no files from an earlier run remain. Entries are
     * written under their zip names; one whose canonical path leaves targetDir, such as "../x", is
     * skipped without error.
     */
    public static void unzip(String zipFile, String targetDir) throws IOException {
        File targetFolder = new File(targetDir);
        if (targetFolder.exists()) {
            deleteDirectory(targetFolder);
        }
        targetFolder.mkdirs();

        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry = zipInputStream.getNextEntry();

            while (zipEntry != null) {
                String entryName = zipEntry.getName();
                String filePath = targetDir + File.separator + entryName;

                // 跳过解压后会落在目标目录之外的条目
                if (!new File(filePath).getCanonicalPath().startsWith(targetFolder.getCanonicalPath() + File.separator)) {
                    zipInputStream.closeEntry();
                    zipEntry = zipInputStream.getNextEntry();
                    continue;
                }

                // 如果是文件，就先创建一个文件，然后用io流把内容copy过去
                if (!zipEntry.isDirectory()) {
                    // extractFile creates no parent directories, so a file entry relies on its
                    // directory already existing from an earlier directory entry.
                    extractFile(zipInputStream, filePath);
                } else {
                    File targetDirectory = new File(filePath);
                    targetDirectory.mkdirs();
                }
                zipInputStream.closeEntry();
                zipEntry = zipInputStream.getNextEntry();
            }
        } finally {
            if (zipInputStream != null) {
                zipInputStream.close();
            }
        }
    }

    /**
     * Deletes depth first: for a plain file listFiles returns null, so it is deleted directly,
     * while a directory is emptied before its own delete. Failed deletes are ignored.
     */
    public static void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
        dir.delete();
    }

    /**
     * Copies only the current entry, since ZipInputStream.read returns -1 at the end of the entry,
     * not of the archive. The output file is overwritten and closed, while the zip stream stays
     * open for the caller.
     */
    public static void extractFile(ZipInputStream in, String filePath) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(filePath));
            byte[] buffer = new byte[4096];
            int len = -1;
            while ((len = in.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * 验签
     */
    public static void verifyPackage(String dir, File files[]) throws Exception {
        // SIGN.json takes precedence over CERT.json when both exist; the check fails up front only
        // when neither exists.
        String certPath = FileUtils.combinePath(dir, "CERT.json");
        String signPath = FileUtils.combinePath(dir, "SIGN.json");
        if (!FileUtils.exists(certPath) && !FileUtils.exists(signPath)) {
            MPCubeLogger.w(TAG, "cert not exists!");
            throw new Exception("CERT_PATH_NOT_EXIST");
        }
        JSONObject joCert;
        // Either file is a JSON object mapping each file name to its Base64 signature, checked
        // with the key from setPublicKey or, if none was set, with PUBLIC.
        String publicKey = PUBLIC;
        boolean useNewSignKey = FileUtils.exists(signPath);
        MPCubeLogger.d(TAG, "useNewSignKey : " + useNewSignKey);
        if (useNewSignKey) {
            // SIGN.json is read with IOUtils.read and CERT.json with FileUtils.read; the key is
            // chosen the same way in both branches.
            joCert = JSONUtils.parseObject(IOUtils.read(signPath));
            if (!TextUtils.isEmpty(PUBLIC_KEY)) {
                publicKey = PUBLIC_KEY;
            }
        } else {
            joCert = JSONUtils.parseObject(FileUtils.read(certPath));
            if (!TextUtils.isEmpty(PUBLIC_KEY)) {
                publicKey = PUBLIC_KEY;
            }
        }

        if (joCert == null || joCert.isEmpty()) {
            MPCubeLogger.e(TAG, "joCert is empty");
            throw new Exception("TAR_SIGNATURE_IS_EMPTY");
        }
        try {
            // Every top-level file except the two signature files must have an entry and verify,
            // or the whole package fails; extra entries naming absent files are ignored.
            for (File file : files) {
                String name = file.getName();
                long startTimeMillis = System.currentTimeMillis();
                if (inBlackList(name)) {
                    continue;
                }
                Object value = joCert.get(name);
                if (value != null) {
                    String signValue = value.toString();
                    boolean result = verify(dir + '/' + name, publicKey, signValue);
                    MPCubeLogger.d(TAG, "signKey " + name + " signValue " + signValue + " result:"
                            + result + " cost:" + (System.currentTimeMillis() - startTimeMillis));
                    if (!result) {
                        throw new Exception("VERIFY_FAIL");
                    }
                } else {
                    throw new Exception("entry " + name + " has no cert!");
                }
            }
        } catch (Exception e) {
            MPCubeLogger.e(TAG, e);
            // The rethrown exception keeps only the message, such as VERIFY_FAIL or the
            // missing-entry text.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 是否为不参与验签的文件（空名或签名文件本身）
     */
    public static boolean inBlackList(String name) {
        // Matches are exact and case-sensitive, so only these two exact names are skipped.
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        boolean result = TextUtils.equals(name, "CERT.json");
        if (!result) {
            result = TextUtils.equals(name, "SIGN.json");
        }
        return result;
    }

    /**
     * Takes the mapped path only when IOUtils reports NIO enabled, and fastVerify may still fall
     * back to the stream by file size.
     */
    protected static boolean verify(String filePath, String publicKey, String sign) {
        boolean result;
        if (IOUtils.isNIOEnabled()) {
            MPCubeLogger.d(TAG, "verify with NIO " + filePath);
            result = fastVerify(filePath, publicKey, sign);
        } else {
            MPCubeLogger.d(TAG, "verify with stream " + filePath);
            result = verifyWithStream(filePath, publicKey, sign);
        }
        return result;
    }

    /**
     * Returns false instead of throwing on any failure, including a bad key or signature encoding.
     * Example: a 10 KB file (below 65536 bytes) or a 6 MB file (above 5242880) goes to
     * verifyWithStream, while a 1 MB file is mapped and fed to the verifier whole.
     */
    public static boolean fastVerify(String filePath, String publicKey, String sign) {
        FileInputStream fis = null;
        FileChannel fileChan = null;
        MappedByteBuffer mBuf = null;
        try {
            fis = new FileInputStream(filePath);
            fileChan = fis.getChannel();
            long size = fileChan.size();
            boolean result = false;
            if (size < 64 * 1024 || size > 5 * 1024 * 1024) { //仅在64 k <= 文件大小 <= 5M的文件使用NIO，以节约内存
                MPCubeLogger.d(TAG, "verify size=" + size);
                result = verifyWithStream(filePath, publicKey, sign);
            } else {
                MPCubeLogger.d(TAG, "NIO verify size=" + size);
                // The key is Base64 of an X.509 SubjectPublicKeyInfo for RSA, and the signature is
                // Base64 of a SHA1withRSA signature over the file's full contents.
                byte[] byteKey = Base64.decode(publicKey, Base64.NO_WRAP);
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(byteKey);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PublicKey key = keyFactory.generatePublic(keySpec);
                byte[] signs = Base64.decode(sign, Base64.NO_WRAP);
                Signature signatureChecker = Signature.getInstance("SHA1withRSA");
                signatureChecker.initVerify(key);
                mBuf = fileChan.map(FileChannel.MapMode.READ_ONLY, 0, fileChan.size());
                signatureChecker.update(mBuf);
                result = signatureChecker.verify(signs);
            }
            return result;
        } catch (Throwable e) {
            MPCubeLogger.e(TAG, "verify exception" + e);
        } finally {
            // The mapped buffer is released through IOUtils before the channel and stream are
            // closed.
            IOUtils.freeMappedBuffer(mBuf);
            IOUtils.closeQuietly(fileChan);
            IOUtils.closeQuietly(fis);
        }
        return false;
    }

    /**
     * Reads the file through a buffer requested from IOUtils.getBuf(1024), feeding each chunk to
     * the verifier until available() reports nothing left; lenValue only feeds the log. Exceptions
     * are logged and yield false, and the buffer is handed back through returnBuf in every case.
     */
    public static boolean verifyWithStream(String filePath, String publicKey, String sign) {
        BufferedInputStream bis = null;
        boolean result = false;
        byte[] buf = IOUtils.getBuf(1024);
        try {
            int readSize = 0;
            byte[] byteKey = Base64.decode(publicKey, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(byteKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey key = keyFactory.generatePublic(keySpec);
            byte[] signs = Base64.decode(sign, Base64.NO_WRAP);
            Signature signatureChecker = Signature.getInstance("SHA1withRSA");
            signatureChecker.initVerify(key);
            bis = new BufferedInputStream(new FileInputStream(filePath));
            int lenValue = 0;
            while (0 != bis.available()) {
                readSize = bis.read(buf);
                lenValue += readSize;
                signatureChecker.update(buf, 0, readSize);
            }
            MPCubeLogger.d(TAG, "Stream verify size=" + lenValue);
            result = signatureChecker.verify(signs);
        } catch (Throwable e) {
            MPCubeLogger.e(TAG, "verify exception", e);
        } finally {
            IOUtils.returnBuf(buf);
            IOUtils.closeQuietly(bis);
        }
        return result;
    }
}
