package app.suggest;

import android.content.Context;
import android.database.Cursor;
import android.widget.BaseAdapter;

/**
 * An adapter over the rows of a cursor; cursor is null while there are no rows.
 */
public abstract class CursorListAdapter extends BaseAdapter {
    public Cursor cursor;

    public CursorListAdapter(Context context) {
    }
}
