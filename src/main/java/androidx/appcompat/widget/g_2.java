package androidx.appcompat.widget;

import android.app.Activity;

import app.applist.TaskExecutor;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared helpers of the bundled libraries, and a blur callback that keeps the pattern's default look.
 */
public final class g_2 implements HnBlurCallBack {
    /**
     * The app's background task executor.
     */
    public static final TaskExecutor e = new TaskExecutor();

    /**
     * Empty keys of a sparse map.
     */
    public static final int[] c = new int[0];

    /**
     * Empty values of a sparse map.
     */
    public static final Object[] d = new Object[0];

    /**
     * Vendor hook run when a screen is created; nothing to do off the vendor's host.
     */
    public static void C(Activity activity) {
    }

    /**
     * The shorter of two sides.
     */
    public static int r(int first, int second) {
        return Math.min(first, second);
    }

    /**
     * The declared fields of a class and of all its superclasses.
     */
    public static Field[] s(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = clazz; type != null; type = type.getSuperclass()) {
            fields.addAll(Arrays.asList(type.getDeclaredFields()));
        }
        return fields.toArray(new Field[0]);
    }

    /**
     * Binary search of key among the first size keys: its index, or the bitwise complement of where it
     * would be inserted.
     */
    public static int g(int size, int key, int[] keys) {
        return Arrays.binarySearch(keys, 0, size, key);
    }

    /**
     * Rethrows the errors that no caller should swallow.
     */
    public static void G(Throwable throwable) {
        if (throwable instanceof VirtualMachineError) {
            throw (VirtualMachineError) throwable;
        }
        if (throwable instanceof ThreadDeath) {
            throw (ThreadDeath) throwable;
        }
        if (throwable instanceof LinkageError) {
            throw (LinkageError) throwable;
        }
    }

    @Override
    public void topBlurEnabled() {
    }

    @Override
    public void topBlurDisabled() {
    }

    @Override
    public void bottomBlurEnabled() {
    }

    @Override
    public void bottomBlurDisabled() {
    }
}
