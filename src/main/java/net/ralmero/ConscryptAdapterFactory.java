/*
 * Matches sockets by a class-name prefix built from packagePrefix and ".". It creates an adapter
 * by walking up the socket's superclasses to the one whose simple name is OpenSSLSocketImpl.
 */
package net.ralmero;

import javax.net.ssl.SSLSocket;

import lang.Preconditions;
import text.Strings;

public final class ConscryptAdapterFactory implements LazySocketAdapter.SocketAdapterFactory {
    public final String packagePrefix;

    public ConscryptAdapterFactory() {
        this.packagePrefix = "com.google.android.gms.org.conscrypt";
    }

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        return Strings.startsWith(sslSocket.getClass().getName(), Preconditions.concat(".", packagePrefix));
    }

    @Override
    public final SocketAdapter createSocketAdapter(SSLSocket sslSocket) {
        Class<?> sslSocketClass = sslSocket.getClass();
        Class<?> cls = sslSocketClass;
        // Stops at the first class in the chain with that simple name; if the chain runs out
        // before any match, an AssertionError is thrown.
        while (!Preconditions.areEqual(cls.getSimpleName(), "OpenSSLSocketImpl")) {
            cls = cls.getSuperclass();
            if (cls == null) {
                throw new AssertionError(Preconditions.concat(sslSocketClass, "No OpenSSLSocketImpl superclass of socket of type "));
            }
        }
        return new ConscryptSocketAdapter(cls);
    }
}
