package wifienhance;

/**
 * Finds the host's Wi-Fi enhance manager. Off the maker's host the class is absent and there is
 * no manager.
 */
public final class WifiEnhanceProvider {
    /**
     * The host's android.net.wifienhance.WifiEnhanceManager instance, or null when the host has
     * none.
     */
    public static Object getManager() {
        try {
            Class<?> managerClass = Class.forName("android.net.wifienhance.WifiEnhanceManager");
            return managerClass.getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
