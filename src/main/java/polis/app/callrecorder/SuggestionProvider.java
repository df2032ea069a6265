/*
 * A read-only content provider. query passes the request URI to
 * CallRecordDatabase.searchSuggestions and ignores projection, selection and sort order. delete,
 * insert and update throw UnsupportedOperationException, and getType returns null.
 */
package polis.app.callrecorder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import polis.app.callrecorder.core.CallRecordDatabase;

public class SuggestionProvider extends ContentProvider {

  private CallRecordDatabase database;

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // Not supported
    throw new UnsupportedOperationException();
  }

  /**
   * The database is created once here and used by every later query; returning true reports that
   * the provider loaded.
   */
  @Override
  public boolean onCreate() {
    database = new CallRecordDatabase(getContext());
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    return database.searchSuggestions(uri);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
    // Not supported
    throw new UnsupportedOperationException();
  }

}
