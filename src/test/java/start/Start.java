/*
 * Runs the app's launch under Robolectric as a command-line program. main passes its arguments to
 * the nested Phone test through system properties, because JUnitCore.runClasses takes only
 * classes; it prints any failure traces and exits with 0 or 1. Phone.launch starts the cloud
 * server on a registry file, follows the launch intent from activity to activity, and reports the
 * last one that is not finishing by printing its text and saving PNGs of it and of any dialog.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start: Robolectric is the phone. Starts the stand-in cloud server, points the cloud URL setting at it, starts
 * the manifest's MAIN/LAUNCHER activity as a launcher would, follows it to the screen it chooses, prints that screen's
 * visible text and writes its screenshot. Arguments: the output folder, and optionally the cloud registry file.
 */
public final class Start {
    public static void main(String[] args) {
        // The output folder defaults to target, and a missing registry argument becomes an empty
        // path, which the test treats as no file.
        System.setProperty("start.out", args.length > 0 ? args[0] : "target");
        System.setProperty("start.registry", args.length > 1 ? args[1] : "");
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public static class Phone {
        @Test
        public void launch() throws IOException {
            File out = new File(System.getProperty("start.out"));
            File registry = new File(System.getProperty("start.registry"));
            // new File("") is not a file, so an empty registry path also takes this branch.
            if (!registry.isFile()) {
                registry = new File(out, "registry.json");
                // Writes a registry with an empty PACKAGE_SIGNATURES_LIST into the output folder,
                // which must already exist.
                Files.write(registry.toPath(), "{\"PACKAGE_SIGNATURES_LIST\":[]}".getBytes(StandardCharsets.UTF_8));
            }
            // The server stays open until the screenshots are written, then try-with-resources
            // closes it.
            try (CloudServer server = CloudServer.start(registry)) {
                ShadowSystemProperties.override("debug.fenranex.cloud_url", server.baseUrl());
                Context context = RuntimeEnvironment.getApplication();
                Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                Activity shown = null;
                // Each activity is set up through resume, and the main looper is idled so its
                // posted work runs. The activity it starts next is then followed, and the loop
                // ends when none is started.
                while (next != null) {
                    Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
                    ShadowLooper.idleMainLooper();
                    // Activities that finish at once only pass control on, so shown keeps the last
                    // one that stays open.
                    if (!activity.isFinishing()) {
                        shown = activity;
                    }
                    next = shadowOf(activity).getNextStartedActivity();
                }
                if (shown == null) {
                    System.out.println("No screen is shown.");
                    return;
                }
                System.out.println("Screen: " + shown.getClass().getName());
                show(shown.getWindow().getDecorView(), new File(out, "start.png"));
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("Dialog:");
                    show(dialog.getWindow().getDecorView(), new File(out, "start-dialog.png"));
                }
            }
        }

        /**
         * Needs an explicit component and fails with IllegalStateException when that class is not
         * on the classpath.
         */
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void show(View root, File png) throws IOException {
            printText(root);
            // The bitmap takes the laid-out view's size; a view with zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }

        private static void printText(View view) {
            // Hidden views and all their children are skipped, and visible text is printed
            // depth-first in child order.
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printText(group.getChildAt(i));
                }
            }
        }
    }
}
