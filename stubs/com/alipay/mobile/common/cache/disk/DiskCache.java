// Stand-in for the mPaaS cache SDK: a disk cache with one file per key in a folder under the app's
// cache folder; each entry expires after its period (seconds).
package com.alipay.mobile.common.cache.disk;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;

public class DiskCache {
    private final String folder;

    public DiskCache(String folder) {
        this.folder = folder;
    }

    public void open() {
    }

    public void close() {
    }

    private File fileOf(String key) throws Exception {
        File dir = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir(), folder);
        dir.mkdirs();
        return new File(dir, URLEncoder.encode(key, "UTF-8"));
    }

    public void put(String owner, String group, String key, byte[] data, long createTime, long period, String contentType) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeLong(createTime + period * 1000);
            out.writeInt(data.length);
            out.write(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] get(String owner, String key) throws CacheException {
        try {
            File f = fileOf(key);
            if (!f.exists()) {
                return null;
            }
            try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
                long expires = in.readLong();
                if (System.currentTimeMillis() > expires) {
                    f.delete();
                    return null;
                }
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                return data;
            }
        } catch (Exception e) {
            throw new CacheException(String.valueOf(e.getMessage()));
        }
    }

    public void remove(String key) {
        try {
            fileOf(key).delete();
        } catch (Exception ignored) {
        }
    }
}
