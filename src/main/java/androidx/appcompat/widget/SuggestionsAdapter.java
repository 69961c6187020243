package androidx.appcompat.widget;

import android.app.SearchableInfo;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import app.suggest.CursorAdapterBase;
import app.suggest.SuggestionFilter;

/**
 * Search suggestions for the search view l, queried from the searchable m_3.
 */
public abstract class SuggestionsAdapter extends CursorAdapterBase implements SuggestionFilter.SuggestionHost {
    public View searchView;
    public SearchableInfo searchable;

    public SuggestionsAdapter(Context context, int layout) {
        super(context, layout);
    }

    public abstract Cursor getSearchManagerSuggestions(SearchableInfo searchable, String query);

    public abstract CharSequence convertToString(Cursor cursor);

    /**
     * Shows the rows of the given cursor in place of the current ones.
     */
    public void changeCursor(Cursor newCursor) {
        this.cursor = newCursor;
        notifyDataSetChanged();
    }
}
