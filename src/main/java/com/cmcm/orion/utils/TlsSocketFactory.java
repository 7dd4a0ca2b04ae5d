/*
 * SSLSocketFactory that wraps Android's SSLCertificateSocketFactory, which is built with a
 * handshake timeout. Every socket it creates has its enabled protocols narrowed to the supported
 * ones whose names start with TLS. Cipher suite queries pass through unchanged. Instances come
 * only from create, because the constructor is private, and HttpClient installs one on each HTTPS
 * connection.
 */
package com.cmcm.orion.utils;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

@SuppressWarnings("RedundantThrows")
public final class TlsSocketFactory extends SSLSocketFactory {
    private SSLSocketFactory delegate;

    private TlsSocketFactory() {
    }

    /**
     * The delegate gets the given handshake timeout in milliseconds and a null session cache.
     */
    public static TlsSocketFactory create(int socketTimeout) {
        TlsSocketFactory factory = new TlsSocketFactory();
        factory.delegate = SSLCertificateSocketFactory.getDefault(socketTimeout, null);

        return factory;
    }

    /**
     * Narrows the enabled protocols to the supported ones whose names start with TLS in any case.
     * For example, supported SSLv3, TLSv1 and TLSv1.2 become enabled TLSv1 and TLSv1.2. Non-SSL
     * sockets, and SSL sockets that support no TLS protocol, are left as they are.
     */
    private static void enableTlsProtocols(final Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> protocols = new ArrayList<>();
            for (String protocol : sslSocket.getSupportedProtocols()) {
                // Locale.US keeps the upper-casing the same whatever the device locale is.
                if (protocol != null && protocol.toUpperCase(java.util.Locale.US).startsWith("TLS")) {
                    protocols.add(protocol);
                }
            }
            if (!protocols.isEmpty()) {
                sslSocket.setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
            }
        }
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Every createSocket overload makes the socket through the delegate and then narrows its
        // protocols before returning it.
        Socket socket = delegate.createSocket();
        enableTlsProtocols(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        enableTlsProtocols(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        enableTlsProtocols(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        enableTlsProtocols(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        enableTlsProtocols(socket);
        return socket;
    }

    /**
     * Cipher suites come straight from the delegate; only the protocols are changed.
     */
    @Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(Socket existingSocket, String host, int port, boolean autoClose) throws IOException {
        Socket socket = delegate.createSocket(existingSocket, host, port, autoClose);
        enableTlsProtocols(socket);
        return socket;
    }
}
