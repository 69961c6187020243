package androidx.savedstate;

import androidx.lifecycle.h_2;

/**
 * An owner of saved state, reached through its lifecycle.
 */
public interface c_2 {
    h_2 h();
}
