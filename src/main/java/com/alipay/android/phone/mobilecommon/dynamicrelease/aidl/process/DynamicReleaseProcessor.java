/*
 * Answers the main-process calls of dynamic release: processing and the request limit go straight
 * to the process's one ValraTecContext, and unzip extracts an archive into a folder.
 * ProcessConnection hands out a single shared instance of it directly, so its methods run as plain
 * calls in that process.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The processing side's binder (the main process): hands downloaded releases to ValraTecContext, keeps
 * the server's request limit and unzips bundle files for the patcher.
 */
public class DynamicReleaseProcessor extends Binder implements IDynamicReleaseProcessor {
    private final Context context;

    public DynamicReleaseProcessor(Context context) {
        this.context = context;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public DynamicReleaseProcessResult processValraTec(String drt, int token, List startupItems, List downloadItems, String extParam) {
        // Arguments keep their order: startupItems become the rollback entities, downloadItems the
        // apply entities and extParam the trigger; the raw lists are taken as DynamicReleaseEntity
        // lists without a check.
        return ValraTecContext.getInstance(context).processValraTecInternal(drt, token, startupItems, downloadItems, extParam);
    }

    @Override
    public void processRpcLimit(long limitMillis) {
        ValraTecContext.getInstance(context).processRpcLimit(limitMillis);
    }

    /** Entries that would land outside the target folder are refused (false). */
    @Override
    public boolean unzip(String zipPath, String targetDir) {
        File dir = new File(targetDir);
        try (ZipFile zip = new ZipFile(zipPath)) {
            // The separator is appended so that a sibling folder sharing the prefix, such as
            // /data/x/pkg2 against root /data/x/pkg/, fails the startsWith check.
            String root = dir.getCanonicalPath() + File.separator;
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                File out = new File(dir, entry.getName());
                // An entry named like ../../a.so resolves outside root and ends the whole unzip
                // with false; entries already written stay on disk.
                if (!out.getCanonicalPath().startsWith(root)) return false;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for each file entry because an archive need not list a
                // directory entry before the files inside it.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    in.transferTo(os);
                }
            }
            return true;
        } catch (IOException e) {
            // Any IOException, whether opening the archive or writing an entry, yields false.
            return false;
        }
    }
}
