package com.alipay.mobile.rome.syncsdk.transport.spdy.adaptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Collects what the writer writes and sends it on the SPDY session at each flush.
 */
public final class PacketOutputStream extends ByteArrayOutputStream {
    @Override
    public synchronized void flush() throws IOException {
        if (count == 0) {
            return;
        }
        try {
            SpdyAdaptor.send(toByteArray());
        } finally {
            reset();
        }
    }
}
