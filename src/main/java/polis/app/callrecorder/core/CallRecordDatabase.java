/*
 * Stores call recordings as rows of one SQLite table through SQLiteOpenHelper and converts between
 * rows and CallRecord objects. On insert, it resolves the number to a contact name with
 * ContactResolver and measures the audio file with MediaPlayer. Reads map columns by position,
 * which relies on call_duration being the last column. Every public method except
 * searchSuggestions closes the database before returning; searchSuggestions returns a live cursor
 * for the caller to close. An upgrade from version 1 to 2 adds the duration column and flags a
 * first run again.
 */
package polis.app.callrecorder.core;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import polis.app.callrecorder.R;

public class CallRecordDatabase extends SQLiteOpenHelper {

    // All Static variables
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "callRecorder";
    private static final String TABLE_RECORDES = "tbl_records";

    private static final String KEY_ID = "id";
    private static final String KEY_CONTACT_NAME = "contact_name";
    private static final String KEY_PHONE_NUMBER = "phone_number";
    private static final String KEY_CALL_STATE = "call_state";
    private static final String KEY_CALL_TIME = "call_time";
    private static final String KEY_CALL_DURATION = "call_duration";
    private static final String KEY_FILE_NAME = "file_name";
    private static final String KEY_LOCKED = "isLocked";

    private Context context;

    public CallRecordDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    private void upgradeToV2(SQLiteDatabase db) {
        // ADD COLUMN appends after all existing columns and leaves existing rows NULL in it. This
        // matches the last position onCreate gives call_duration.
        String addCallDurationColumnQuery = "ALTER TABLE "
                + TABLE_RECORDES + " ADD COLUMN " + KEY_CALL_DURATION
                + " INTEGER";
        db.execSQL(addCallDurationColumnQuery);

        // init must run first because the settings editor only exists after it. setFirstRun(true)
        // then makes the next start count as a first run.
        AppSettings.getInstance().init(context);
        AppSettings.getInstance().setFirstRun(true);
    }

    /**
     * Returns the file's length in milliseconds as MediaPlayer reports it, or 0 when the path
     * cannot be set or prepared. The finally block releases the player on every path.
     */
    private int getDurationMs(String filePath) {
        int durationMs = 0;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
            durationMs = player.getDuration();
            player.reset();
        } catch (IllegalArgumentException | IllegalStateException
                | IOException e) {
            e.printStackTrace();
        } finally {
            player.release();
        }
        return durationMs;
    }

    /**
     * Uses the last path segment of the suggestion URI as the term, lowercased in the default
     * locale, and matches it anywhere in the contact name or phone number. Columns are aliased to
     * the names the search framework reads for suggestion rows. Example: a URI ending in Ann gives
     * the pattern %ann%.
     */
    public Cursor searchSuggestions(Uri uri) {
        String searchWord = uri.getLastPathSegment().toLowerCase(
                Locale.getDefault());
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("SELECT ");
        sqlQuery.append(KEY_ID + " AS _id,");
        sqlQuery.append(KEY_CONTACT_NAME + " AS "
                + SearchManager.SUGGEST_COLUMN_TEXT_1 + ",");
        sqlQuery.append(KEY_PHONE_NUMBER + " AS "
                + SearchManager.SUGGEST_COLUMN_TEXT_2 + ",");
        sqlQuery.append(KEY_CONTACT_NAME + " AS "
                + SearchManager.SUGGEST_COLUMN_INTENT_DATA);
        sqlQuery.append(" FROM " + TABLE_RECORDES + " WHERE ");
        // The WHERE clause uses the select-list aliases, which SQLite resolves to contact_name and
        // phone_number.
        sqlQuery.append(SearchManager.SUGGEST_COLUMN_TEXT_1 + " LIKE ? OR ");
        sqlQuery.append(SearchManager.SUGGEST_COLUMN_TEXT_2 + " LIKE ?");

        // The pattern is passed as a bound argument, not concatenated into the SQL; % and _ inside
        // the term still act as LIKE wildcards.
        String pattern = "%" + searchWord + "%";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sqlQuery.toString(), new String[]{pattern, pattern});

        return cursor;
    }

    /**
     * Matches the raw query the same way searchSuggestions does, with no ORDER BY, and maps each
     * row to a CallRecord. Rows with a hidden number get the localized hidden label as their name.
     * Returns an empty list when nothing matches.
     */
    public ArrayList searchRecords(String query) {
        ArrayList records = new ArrayList<CallRecord>();
        String selectQuery = "SELECT  * FROM " + TABLE_RECORDES + " WHERE "
                + KEY_CONTACT_NAME + " LIKE ? OR "
                + KEY_PHONE_NUMBER + " LIKE ?";
        String pattern = "%" + query + "%";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{pattern, pattern});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CallRecord r = new CallRecord();
                // Indices follow the CREATE TABLE order: 0 id, 1 contact_name, 2 phone_number, 3
                // call_state, 4 call_time, 5 file_name, 6 isLocked, 7 call_duration.
                r.setId(Integer.parseInt(cursor.getString(0)));
                r.setContactName(cursor.getString(1));
                r.setPhoneNumber(cursor.getString(2));
                r.setCallState(cursor.getString(3));
                r.setCallTime(cursor.getLong(4));
                r.setFileName(cursor.getString(5));
                r.setIsLocked(cursor.getInt(6));
                r.setCallDuration(cursor.getInt(7));
                // insertRecord stores the literal hidden as the name for such rows, so the
                // localized label replaces it on read.
                if (r.getPhoneNumber().equals("hidden")) {
                    r.setContactName(context.getString(R.string.hidden));
                }
                records.add(r);
            } while (cursor.moveToNext());
        }

        // close Cursor
        cursor.close();

        // close DB connection
        db.close();

        // return record list
        return records;
    }

    /**
     * Drops and recreates the table, which deletes every row; this method does not touch audio
     * files on storage.
     */
    public void recreateTable() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORDES);

        // CREATE TABLE RECORDES
        String CREATE_RECORDES_TABLE = "CREATE TABLE " + TABLE_RECORDES + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_CONTACT_NAME
                + " TEXT," + KEY_PHONE_NUMBER + " TEXT," + KEY_CALL_STATE
                + " TEXT," + KEY_CALL_TIME + " NUMERIC," + KEY_FILE_NAME
                + " TEXT," + KEY_LOCKED + " INTEGER," + KEY_CALL_DURATION
                + " INTEGER);";
        db.execSQL(CREATE_RECORDES_TABLE);

        // Close DB connection
        db.close();
    }

    public void insertRecord(CallRecord record) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The contact lookup runs before the hidden check, so a contacts query happens even for
        // hidden numbers.
        final String name = new ContactResolver(context)
                .lookupContactName(record.getPhoneNumber());
        // Hidden numbers keep the literal hidden, numbers with no matching contact store the
        // number itself, and others store the contact's display name. Example: 5551234 with no
        // contact stores 5551234 as contact_name.
        if (record.getPhoneNumber().equals("hidden")) {
            values.put(KEY_CONTACT_NAME, record.getPhoneNumber());
        } else if (name.equals("unknown")) {
            values.put(KEY_CONTACT_NAME, record.getPhoneNumber());
        } else {
            values.put(KEY_CONTACT_NAME, name);
        }
        values.put(KEY_PHONE_NUMBER, record.getPhoneNumber());
        values.put(KEY_CALL_STATE, record.getCallState());
        values.put(KEY_CALL_TIME, record.getCallTime());
        values.put(KEY_FILE_NAME, record.getFileName());
        values.put(KEY_LOCKED, record.getIsLocked());
        // Duration is measured from the file at insert time, not taken from
        // record.getCallDuration; an unreadable file stores 0.
        values.put(KEY_CALL_DURATION, getDurationMs(record.getFileName()));

        // Inserting Row
        db.insert(TABLE_RECORDES, null, values);

        // Close DB connection
        db.close();

    }

    /**
     * Returns rows newest first by call_time, or an empty list when the table has no rows.
     */
    public ArrayList getAllRecords() {
        ArrayList records = new ArrayList<CallRecord>();
        String selectQuery = "SELECT  * FROM " + TABLE_RECORDES
                + " ORDER BY " + KEY_CALL_TIME + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CallRecord r = new CallRecord();
                r.setId(Integer.parseInt(cursor.getString(0)));
                r.setContactName(cursor.getString(1));
                r.setPhoneNumber(cursor.getString(2));
                r.setCallState(cursor.getString(3));
                r.setCallTime(cursor.getLong(4));
                r.setFileName(cursor.getString(5));
                r.setIsLocked(cursor.getInt(6));
                r.setCallDuration(cursor.getInt(7));
                if (r.getPhoneNumber().equals("hidden")) {
                    r.setContactName(context.getString(R.string.hidden));
                }
                records.add(r);
            } while (cursor.moveToNext());
        }

        // close Cursor
        cursor.close();

        // close DB connection
        db.close();

        // return record list
        return records;
    }

    public void deleteRecord(CallRecord record) {
        SQLiteDatabase db = this.getWritableDatabase();
        // AUTOINCREMENT ids start at 1, so a record still holding the default id 0 matches no row.
        db.delete(TABLE_RECORDES, KEY_ID + " = ?",
                new String[]{String.valueOf(record.getId())});
        db.close();
    }

    /**
     * Looks up every stored number in contacts again, using the same naming rules as insertRecord,
     * and rewrites contact_name row by row. Each row costs one contacts query.
     */
    public void normalizeContactNames() {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_RECORDES;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String number = cursor.getString(2);
                final String name = new ContactResolver(context)
                        .lookupContactName(number);

                ContentValues values = new ContentValues();

                if (number.equals("hidden")) {
                    values.put(KEY_CONTACT_NAME, number);
                } else if (name.equals("unknown")) {
                    values.put(KEY_CONTACT_NAME, number);
                } else {
                    values.put(KEY_CONTACT_NAME, name);
                }

                db.update(TABLE_RECORDES, values, KEY_ID + " = ?",
                        new String[]{String.valueOf(cursor.getString(0))});
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }

    /**
     * Writes every field back, including the record's own callDuration rather than a new
     * measurement, and matches the row by id.
     */
    public void updateRecord(CallRecord record) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CONTACT_NAME, record.getContactName());
        values.put(KEY_PHONE_NUMBER, record.getPhoneNumber());
        values.put(KEY_CALL_STATE, record.getCallState());
        values.put(KEY_CALL_TIME, record.getCallTime());
        values.put(KEY_FILE_NAME, record.getFileName());
        values.put(KEY_LOCKED, record.getIsLocked());
        values.put(KEY_CALL_DURATION, record.getCallDuration());

        db.update(TABLE_RECORDES, values, KEY_ID + " = ?",
                new String[]{String.valueOf(record.getId())});
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The drop lets onUpgrade reuse this method for any version pair other than 1 to 2; on
        // that path all existing rows are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORDES);

        // CREATE TABLE RECORDES
        String CREATE_RECORDES_TABLE = "CREATE TABLE " + TABLE_RECORDES + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_CONTACT_NAME
                + " TEXT," + KEY_PHONE_NUMBER + " TEXT," + KEY_CALL_STATE
                + " TEXT," + KEY_CALL_TIME + " NUMERIC," + KEY_FILE_NAME
                + " TEXT," + KEY_LOCKED + " INTEGER," + KEY_CALL_DURATION
                + " INTEGER);";
        db.execSQL(CREATE_RECORDES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the 1 to 2 step keeps data. Any other pair, such as old 2 with new 3, rebuilds the
        // table empty.
        if (newVersion == 2 && oldVersion == 1) {
            upgradeToV2(db);
        } else {
            onCreate(db);
        }
    }
}
