/*
 * Stream helpers for reading HTTP response bodies. readToByte drains a stream into a byte array
 * and always closes it through closeQuietly, which logs close errors instead of throwing them.
 */
package com.mpaas.cube.extension.jsapi.ariver.request;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class IOUtils {
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                LoggerFactory.getTraceLogger().error("close stream exception", e);
            }
        }
    }

    /**
     * Returns null only for a null stream. A read error partway through yields the bytes read so
     * far, possibly an empty array.
     */
    public static byte[] readToByte(InputStream in) {
        if (null == in) {
            return null;
        } else {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int len = 2048;

            byte[] buffer = new byte[len];
            try {
                int read = 0;
                // The loop ends when read returns -1 at end of stream; a zero-length read appends
                // nothing and the loop goes on.
                while ((read = in.read(buffer, 0, len)) >= 0) {
                    outputStream.write(buffer, 0, read);
                }
            } catch (Exception exception) {
                LoggerFactory.getTraceLogger().error("read exception", exception);
            } finally {
                closeQuietly(in);
            }
            return outputStream.toByteArray();
        }
    }
}
