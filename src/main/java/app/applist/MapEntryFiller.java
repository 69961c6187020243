/*
 * Puts each consumed package name into the given map with a value picked by mode: 1 for mode 0, 0
 * for mode 1, and -1 otherwise. A name seen twice keeps the last value written.
 */
package app.applist;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class MapEntryFiller implements Consumer {

    public final Map map;

    public final int mode;

    public MapEntryFiller(HashMap hashMap, int mode) {
        this.mode = mode;
        this.map = hashMap;
    }

    @Override
    public final void accept(Object obj) {
        switch (mode) {
            case 0:
                this.map.put((String) obj, 1);
                break;
            case 1:
                this.map.put((String) obj, 0);
                break;
            default:
                this.map.put((String) obj, -1);
                break;
        }
    }
}
