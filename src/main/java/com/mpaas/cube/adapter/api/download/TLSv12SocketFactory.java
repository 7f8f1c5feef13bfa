/*
 * Wraps the platform's default HTTPS socket factory and, on each socket it creates, enables every
 * protocol the socket supports. All five createSocket overloads delegate and then pass the result
 * through enableTLSv12, while the cipher suite lists come straight from the delegate. One shared
 * instance is built lazily by getInstance.
 */
package com.mpaas.cube.adapter.api.download;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 包装默认的 SSLSocketFactory, 为创建的 Socket 启用所有支持的协议
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class TLSv12SocketFactory extends SSLSocketFactory {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TLSv12SocketFactory instance = null;
    private SSLSocketFactory delegate;

    private TLSv12SocketFactory() {
        // The default factory is captured once, so a default set later with
        // HttpsURLConnection.setDefaultSSLSocketFactory is not picked up.
        delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    private Socket enableTLSv12(Socket socket) {
        SSLSocket sslSocket = (SSLSocket) socket;
        // The enabled list becomes the full supported list, not only TLS 1.2, so the handshake may
        // settle on any protocol both sides support.
        sslSocket.setEnabledProtocols(sslSocket.getSupportedProtocols());
        return sslSocket;
    }

    public static TLSv12SocketFactory getInstance() {
        if (instance == null) {
            synchronized (TLSv12SocketFactory.class) {
                if (instance == null) {
                    instance = new TLSv12SocketFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already-connected socket s; autoClose decides whether closing the
        // TLS socket also closes s.
        return enableTLSv12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLSv12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException {
        return enableTLSv12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSv12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        return enableTLSv12(delegate.createSocket(address, port, localAddress, localPort));
    }
};
