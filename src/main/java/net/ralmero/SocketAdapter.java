/*
 * Per-socket TLS contract: matching a socket, configuring hostname and protocols, reading the
 * negotiated protocol, and reporting ALPN support.
 */
package net.ralmero;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

public interface SocketAdapter {
    void configureTls(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols);

    String getSelectedProtocol(SSLSocket sslSocket);

    boolean matchesSocket(SSLSocket sslSocket);

    boolean supportsAlpn();
}
