/*
 * Filter that feeds search suggestions to its host, which each method casts to SuggestionsAdapter.
 * performFiltering runs on the Filter's worker thread and queries only while the search view and
 * its window are visible, wrapping the cursor in FilterResults. publishResults then swaps that
 * cursor into the adapter.
 */
package app.suggest;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

public final class SuggestionFilter extends Filter {
  public SuggestionHost host;

  public SuggestionFilter(SuggestionHost host) {
    this.host = host;
  }

  @Override
  public final CharSequence convertResultToString(Object resultValue) {
      SuggestionHost host = this.host;
      return ((SuggestionsAdapter)host).convertToString((Cursor)resultValue);
  }

  @Override
  public final FilterResults performFiltering(CharSequence constraint) {
      SuggestionHost host = this.host;
      String query;
      // A null constraint is queried as an empty string.
      if (constraint == null) {
          query = "";
      } else {
          query = constraint.toString();
      }

      Cursor result;
      // Only query while the search view is shown.
      if (((SuggestionsAdapter)host).searchView.getVisibility() == View.VISIBLE && ((SuggestionsAdapter)host).searchView.getWindowVisibility() == View.VISIBLE) {
          try {
              result = ((SuggestionsAdapter)host).getSearchManagerSuggestions(((SuggestionsAdapter)host).searchable, query);
              if (result != null) {
                  // Fill the cursor window here on the background thread.
                  result.getCount();

              }
          } catch (RuntimeException ex) {
              // A failing query yields no results instead of ending the filter thread with an
              // exception.
              Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", ex);
              result = null;
          }
      } else {
          result = null;
      }
    FilterResults filterResults = new FilterResults();
    if (result != null) {
            filterResults.count = result.getCount();
            filterResults.values = result;
        } else {
        // No query or a failed one gives count 0 and null values, which publishResults ignores.
        filterResults.count = 0;
        filterResults.values = null;
    }
    return filterResults;
  }

  @Override
  public final void publishResults(CharSequence constraint, FilterResults results) {
      SuggestionHost host = this.host;
      Cursor cursor = ((CursorListAdapter)host).cursor;
      Object values = results.values;
      // Skips null results and the cursor already set, so changeCursor is called only for a new
      // cursor.
      if (values != null && values != cursor) {
            Cursor newCursor = (Cursor) values;
          ((SuggestionsAdapter)host).changeCursor(newCursor);
      }
  }

  public interface SuggestionHost {}
}
