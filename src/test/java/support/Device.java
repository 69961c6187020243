package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cloud.CloudServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device state the app reads, set through Robolectric: installed apps with their signing certificates, an app
 * market, the network, and the stand-in cloud server that the cloud URL setting points at.
 */
public final class Device {
    /** An app market package: with one installed the app syncs its whitelist online and offers more apps. */
    public static final String MARKET = "com.hihonor.appmarket";

    private Device() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Installs a launchable app signed by the given certificate bytes and returns the SHA-256 hex of that
     * certificate, as the cloud's registry holds it.
     */
    public static String installApp(String pkg, String label, String certificate, boolean system) {
        Signature signature = new Signature(certificate.getBytes(StandardCharsets.UTF_8));
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.signatures = new Signature[] {signature};
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(info.signatures);
        shadowOf(context().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, filter);
        return sha256(signature.toByteArray());
    }

    /** The market at a version that offers "more apps". */
    public static void installMarket() {
        PackageInfo info = new PackageInfo();
        info.packageName = MARKET;
        info.setLongVersionCode(160013002L);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = MARKET;
        info.applicationInfo.enabled = true;
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    /** Wi-Fi connected, or no network at all. */
    public static void setNetwork(boolean connected) {
        ConnectivityManager manager = context().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /**
     * Starts the stand-in cloud server on a registry of the given JSON entries (each
     * {"name":pkg,"signature":[hex],"area":[..]}) and points the cloud URL setting at it.
     */
    public static CloudServer startCloud(File folder, String... entries) throws IOException {
        File registry = new File(folder, "registry.json");
        Files.write(registry.toPath(), ("{\"PACKAGE_SIGNATURES_LIST\":[" + String.join(",", entries) + "]}")
                .getBytes(StandardCharsets.UTF_8));
        CloudServer server = CloudServer.start(registry);
        ShadowSystemProperties.override("debug.fenranex.cloud_url", server.baseUrl());
        return server;
    }

    /** A registry entry: the package is listed with these signatures. */
    public static String entry(String pkg, String... signatures) {
        return "{\"name\":\"" + pkg + "\",\"signature\":[\"" + String.join("\",\"", signatures) + "\"]}";
    }

    public static String sha256(byte[] bytes) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
