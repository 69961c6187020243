/*
 * Puts off creating the real adapter until the factory first matches a socket. After that, the
 * adapter is kept in delegate and reused for every later call.
 */
package net.ralmero;

import java.util.List;

import javax.net.ssl.SSLSocket;

import lang.Preconditions;
import okhttp3.Protocol;

public final class LazySocketAdapter implements SocketAdapter {
    public SocketAdapter delegate;
    public final SocketAdapterFactory factory;
    public LazySocketAdapter(SocketAdapterFactory socketAdapterFactory) {
        this.factory = socketAdapterFactory;
    }
    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        return this.factory.matchesSocket(sslSocket);
    }
    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        SocketAdapter adapter;
        synchronized (this) {
            // Creation happens inside the lock so at most one delegate is built; the call on it
            // runs outside the lock. Once set, delegate is used without re-matching the socket.
            if (this.delegate == null && this.factory.matchesSocket(sslSocket)) {
                this.delegate = this.factory.createSocketAdapter(sslSocket);
            }
            adapter = this.delegate;
        }
        // Returns null when no socket has matched yet, since there is then no delegate.
        return adapter == null ? null : adapter.getSelectedProtocol(sslSocket);
    }
    @Override
    public final boolean supportsAlpn() {
        // Reports true even before a delegate exists.
        return true;
    }
    @Override
    public final void configureTls(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols) {
        Preconditions.checkNotNull(protocols, "protocols");
        SocketAdapter adapter;
        synchronized (this) {
            if (this.delegate == null && this.factory.matchesSocket(sslSocket)) {
                this.delegate = this.factory.createSocketAdapter(sslSocket);
            }
            adapter = this.delegate;
        }
        // With no matching delegate, configureTls does nothing beyond the protocols null check.
        if (adapter != null) {
            adapter.configureTls(sslSocket, hostname, protocols);
        }
    }

    public interface SocketAdapterFactory {
        SocketAdapter createSocketAdapter(SSLSocket sslSocket);

        boolean matchesSocket(SSLSocket sslSocket);
    }

}
