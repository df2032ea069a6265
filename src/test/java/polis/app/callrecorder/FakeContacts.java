/*
 * Content provider that answers queries from the URI path alone and ignores selection and sort
 * arguments; the cursor always has the caller's columns, and writes report nothing inserted,
 * deleted or updated.
 */
package polis.app.callrecorder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.ByteArrayOutputStream;

import org.robolectric.Robolectric;

/**
 * The phone's contacts for tests: 5551234 and +49 30 1234567 are Anna, contact 7, whose photo is a
 * red square; no other contact has a photo.
 */
public class FakeContacts extends ContentProvider {

  public static void install() {
    // Registering under ContactsContract.AUTHORITY makes the app's contacts queries through the
    // content resolver reach this provider.
    Robolectric.buildContentProvider(FakeContacts.class).create(ContactsContract.AUTHORITY);
  }

  @Override public boolean onCreate() {
    return true;
  }

  @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
    MatrixCursor cursor = new MatrixCursor(columns);
    if (uri.getPath().endsWith("/contacts/7/photo")) {
      Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
      red.eraseColor(Color.RED);
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      red.compress(Bitmap.CompressFormat.PNG, 100, png);
      // The photo row holds a single value, so the caller must ask for exactly one column.
      cursor.addRow(new Object[] {png.toByteArray()});
    } else if (uri.getLastPathSegment().matches("5551234|\\+49 30 1234567")) {
      // The whole decoded last segment must match, so a number with extra digits, such as
      // 55512345, gets no row.
      cursor.newRow().add(ContactsContract.PhoneLookup.DISPLAY_NAME, "Anna")
          .add(ContactsContract.PhoneLookup._ID, 7);
    }
    return cursor;
  }

  @Override public String getType(Uri uri) {
    return null;
  }

  @Override public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override public int delete(Uri uri, String s, String[] a) {
    return 0;
  }

  @Override public int update(Uri uri, ContentValues values, String s, String[] a) {
    return 0;
  }
}
