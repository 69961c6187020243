/*
 * Abstract cursor list adapter that stores a layout resource id twice, as current and initial
 * value, plus a LayoutInflater taken from the context's system services.
 */
package app.suggest;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class CursorAdapterBase extends CursorListAdapter {

  public int layoutId;

  public int initialLayoutId;

  public LayoutInflater inflater;


  @Deprecated
  public CursorAdapterBase(Context context, int initialLayout) {
    super(context);
    this.layoutId = initialLayout;
    this.initialLayoutId = layoutId;
    this.inflater
    = (LayoutInflater) context.getSystemService("layout_inflater");
  }
}
