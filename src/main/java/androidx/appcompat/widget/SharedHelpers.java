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
public final class SharedHelpers implements HnBlurCallBack {
    /**
     * The app's background task executor.
     */
    public static final TaskExecutor taskExecutor = new TaskExecutor();

    /**
     * Empty keys of a sparse map.
     */
    public static final int[] EMPTY_INTS = new int[0];

    /**
     * Empty values of a sparse map.
     */
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Vendor hook run when a screen is created; nothing to do off the vendor's host.
     */
    public static void onActivityCreated(Activity activity) {
    }

    /**
     * The declared fields of a class and of all its superclasses.
     */
    public static Field[] getAllDeclaredFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = clazz; type != null; type = type.getSuperclass()) {
            fields.addAll(Arrays.asList(type.getDeclaredFields()));
        }
        return fields.toArray(new Field[0]);
    }

    /**
     * Rethrows the errors that no caller should swallow.
     */
    public static void throwIfFatal(Throwable throwable) {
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
