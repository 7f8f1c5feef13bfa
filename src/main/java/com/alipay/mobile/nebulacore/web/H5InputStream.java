package com.alipay.mobile.nebulacore.web;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The bytes of one page resource, read from a source a subclass opens. The source is opened on
 * the first read unless the subclass has already set realStream; a source that could not be
 * opened reads as empty.
 */
public abstract class H5InputStream extends InputStream {
    protected final String url;
    protected final H5InputListener listener;
    protected InputStream realStream;
    protected HttpURLConnection connection;
    protected int statusCode;
    /** The host's network SDK is used when it has registered an H5FallbackStreamProvider. */
    protected boolean useNetSdk = true;
    private boolean opened;

    public H5InputStream(String url, H5InputListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /** Opens the source; null when it can't be opened. */
    protected abstract InputStream createInputStream();

    private InputStream source() {
        if (realStream == null && !opened) {
            opened = true;
            realStream = createInputStream();
        }
        return realStream;
    }

    /** The HTTP status of the source when it was fetched with a URL connection, else 0. */
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public int read() throws IOException {
        InputStream in = source();
        return in == null ? -1 : in.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        InputStream in = source();
        return in == null ? -1 : in.read(buffer, offset, length);
    }

    @Override
    public int available() throws IOException {
        InputStream in = source();
        return in == null ? 0 : in.available();
    }

    @Override
    public void close() throws IOException {
        try {
            if (realStream != null) {
                realStream.close();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
