// Stand-in for the H5 container's cross-process lock (host program, not served): a file lock in the cache dir.
package com.alipay.mobile.nebula.process;

import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class ProcessLock {
    private final File file;
    private RandomAccessFile raf;
    private FileLock lock;

    public ProcessLock(String name) {
        file = new File(H5Utils.getContext().getCacheDir(), name + ".lock");
    }

    public void lock() {
        try {
            raf = new RandomAccessFile(file, "rw");
            lock = raf.getChannel().lock();
        } catch (Exception e) {
            unlock();
        }
    }

    public void unlock() {
        try {
            if (lock != null) {
                lock.release();
            }
            if (raf != null) {
                raf.close();
            }
        } catch (Exception ignored) {
        }
        lock = null;
        raf = null;
    }
}
