/*
 * Holds three reflected Method handles. The constructor takes them in a different order than the
 * fields are declared, so callers must follow the constructor's order.
 */
package net.ralmero;

import java.lang.reflect.Method;

public final class SocketMethods {
    public final Method getAlpnMethod;
    public final Method setHostnameMethod;
    public final Method setUseSessionTicketsMethod;

    public SocketMethods(Method setUseSessionTicketsMethod, Method setHostnameMethod, Method getAlpnMethod) {
        this.setUseSessionTicketsMethod = setUseSessionTicketsMethod;
        this.setHostnameMethod = setHostnameMethod;
        this.getAlpnMethod = getAlpnMethod;
    }
}
