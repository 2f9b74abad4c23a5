/*
 * Marks cursor rows whose value in one chosen column equals the value in the row before, so a list
 * can give repeated rows their own view type. The column is chosen either by a fixed index or by a
 * name. When a name is given, it is resolved against each cursor being checked.
 */
package avalon.callscreen.icallscreen.adapters;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

abstract class FilterCursorAdapter extends CursorAdapter {
  private String columnName;
  
  private int columnIndex;
  
  FilterCursorAdapter(Context context, Cursor c, int columnIndex) {
    super(context, c);
    this.columnIndex = columnIndex;
    this.columnName = null;
  }
  
  FilterCursorAdapter(Context context, Cursor c, String columnName) {
    super(context, c);
    this.columnIndex = 0;
    this.columnName = columnName;
  }
  
  /**
   * Steps back one row to read the previous value, then steps forward again so the caller's cursor
   * is left where it was. For values "A", "A", "B", only the row at position 1 is hidden. The
   * first row is never hidden, and a null previous value never counts as a match.
   */
  boolean isHidden(Cursor cursor) {
    if (!cursor.isFirst()) {
      int column = this.columnName != null ? 
        cursor.getColumnIndex(this.columnName) : 
        this.columnIndex;
      String currentItem = cursor.getString(column);
      cursor.moveToPrevious();
      String previousItem = cursor.getString(column);
      cursor.moveToNext();
      return (previousItem != null && previousItem
        .equals(currentItem));
    } 
    return false;
  }
  
  /**
   * Moves the shared cursor to the given position before checking. Type 1 means hidden and type 0
   * means shown.
   */
  public int getItemViewType(int position) {
    Cursor cursor = getCursor();
    cursor.moveToPosition(position);
    return isHidden(cursor) ? 1 : 0;
  }
  
  public int getViewTypeCount() {
    return 2;
  }
}
