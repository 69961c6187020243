/*
 * Looks up three methods of the given socket class once, at construction, and invokes them
 * reflectively on sockets that are instances of that class. Any other socket is left untouched:
 * getSelectedProtocol returns null and configureTls does nothing.
 */
package net.ralmero;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

/**
 * Adapts sockets of socketClass through its session ticket, host name and ALPN methods, found by
 * reflection.
 */
public class ConscryptSocketAdapter implements SocketAdapter {
    public final Class<?> socketClass;
    public final SocketMethods methods;

    public ConscryptSocketAdapter(Class<?> socketClass) {
        this.socketClass = socketClass;
        try {
            this.methods = new SocketMethods(socketClass.getMethod("setUseSessionTickets", boolean.class),
                    socketClass.getMethod("setHostname", String.class),
                    socketClass.getMethod("getAlpnSelectedProtocol"));
        } catch (NoSuchMethodException ex) {
            // A class that lacks any of the three methods fails construction, so later calls can
            // rely on all three being present.
            throw new IllegalStateException("Unexpected socket class " + socketClass.getName(), ex);
        }
    }

    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        return socketClass.isInstance(sslSocket);
    }

    @Override
    public boolean supportsAlpn() {
        return true;
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        if (!matchesSocket(sslSocket)) {
            return null;
        }
        try {
            byte[] protocol = (byte[]) methods.getAlpnMethod.invoke(sslSocket);
            // The negotiated protocol bytes are read as UTF-8, and null bytes mean no protocol was
            // chosen.
            return protocol == null ? null : new String(protocol, StandardCharsets.UTF_8);
        } catch (IllegalAccessException | InvocationTargetException ex) {
            // Any failure of the reflective call, including an exception thrown inside the method,
            // surfaces as an unchecked AssertionError.
            throw new AssertionError(ex);
        }
    }

    /**
     * Turns on session tickets and sets the host name for SNI.
     */
    @Override
    public void configureTls(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols) {
        if (!matchesSocket(sslSocket)) {
            return;
        }
        try {
            methods.setUseSessionTicketsMethod.invoke(sslSocket, true);
            // Session tickets are enabled even when there is no host name, and the protocols list
            // is never used.
            if (hostname != null) {
                methods.setHostnameMethod.invoke(sslSocket, hostname);
            }
        } catch (IllegalAccessException | InvocationTargetException ex) {
            throw new AssertionError(ex);
        }
    }
}
