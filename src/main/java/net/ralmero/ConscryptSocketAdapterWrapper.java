/*
 * Builds a ConscryptSocketAdapter from the socket class alone, passing it to the parent
 * constructor.
 */
package net.ralmero;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class ConscryptSocketAdapterWrapper extends ConscryptSocketAdapter {
    public ConscryptSocketAdapterWrapper(Class<? super SSLSocket> socketClass, Class<? super SSLSocketFactory> socketFactoryClass, Class<?> sslParametersClass) {
        super(socketClass);
    }
}
