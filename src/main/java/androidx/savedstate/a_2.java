package androidx.savedstate;

import android.os.Bundle;

/**
 * The saved state registry: providers by key, the restored bundle, and whether it was restored.
 */
public final class a_2 {
    public final i.b_2 a = new i.b_2();
    public Bundle b;
    public boolean c;

    /**
     * Gives the state of one component when its owner saves.
     */
    public interface b_2 {
        Bundle a();
    }
}
