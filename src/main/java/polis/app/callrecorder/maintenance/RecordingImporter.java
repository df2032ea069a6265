/*
 * Rebuilds database rows from the recording files in the configured recording directory.
 * startImport can recreate the table first, then shows a non-cancelable progress dialog and starts
 * ImportTask on a new thread. That thread calls importRecordings and then posts ImportFinishedTask
 * to the UI thread. importRecordings turns each file name into a call time, number, direction and
 * lock state, looks up a contact name, and inserts a CallRecord.
 */
package polis.app.callrecorder.maintenance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.File;
import java.util.GregorianCalendar;

import polis.app.callrecorder.R;
import polis.app.callrecorder.core.AppSettings;
import polis.app.callrecorder.core.CallRecord;
import polis.app.callrecorder.core.CallRecordDatabase;
import polis.app.callrecorder.core.ContactResolver;

public class RecordingImporter {
	
	ProgressDialog progressDialog;
	Context context;
	Activity activity;
	AppSettings settings;

    public RecordingImporter(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
        this.settings = AppSettings.getInstance();
        settings.init(context);
	}

    /**
     * The dialog must already exist, because it is created by startImport and read here from the
     * background thread.
     */
    final void importRecordings() {
    	CallRecordDatabase db = new CallRecordDatabase(context);
    	ContactResolver contactResolver = new ContactResolver(context);
    	String direction = "NotSet";
	    Integer files = 0;

    	File dir = new File(settings.getRecordingDirectory());
    	// A missing directory is created, so the first import on a fresh setup finds zero files
    	// instead of failing.
    	if(!dir.isDirectory()){
    		dir.mkdirs();
    	}
	    // If the listing cannot be read, the count is taken as zero and nothing is imported.
	    try {
    		files = dir.list().length;
	    } catch (Exception e) {
		    files = 0;
	    }
    	// With no files, the maximum is left unset and the loop does not run.
    	if (files != 0) {
    		progressDialog.setMax(files - 1);
    	}

	    for (int i = 0; i < files; i ++) {
    		progressDialog.setProgress(i + 1);
			// File names are underscore separated: date and time fields, number, direction and an optional lock marker
			String[] parts = dir.list()[i].split("_");
    		// Parts 0 to 4 are year, month, day, hour and minute, part 5 is the number and part 6
    		// is the direction. Only names with 7 parts, or 8 when a lock marker follows, are
    		// imported.
    		if (!(parts.length == 7) && !(parts.length == 8)) continue;
    		try {
        		GregorianCalendar gc = new GregorianCalendar();
        		// The month in the name is 1-based while Calendar months are 0-based, hence the
        		// minus one. Seconds and milliseconds keep the values of the moment the calendar
        		// was created, since set only touches fields up to the minute.
        		gc.set(Integer.valueOf(parts[0]),Integer.valueOf(parts[1]) - 1, Integer.valueOf(parts[2]),Integer.valueOf(parts[3]),Integer.valueOf(parts[4]));
        		Long calltime = gc.getTimeInMillis();
        		// Index i is used on both list() and listFiles(), so the two listings are expected
        		// to return entries in the same order.
        		String fullPath = dir.listFiles()[i].getAbsolutePath();
        		
        		// direction is declared outside the loop, so a part starting with neither "Out"
        		// nor "In" keeps the previous file's value, or "NotSet" for the first file.
        		if (parts[6].startsWith("Out")) direction = "Out";
        		if (parts[6].startsWith("In")) direction = "In";
        		
        		String contactName = contactResolver.lookupContactName(parts[5].substring(0, parts[5].length()));
        		String numberCallerOrReceiver = parts[5].substring(0, parts[5].length());
                Integer isLocked = 0;

                // An eighth part marks the recording as locked, which RecordingCleaner then skips.
                if (parts.length == 8)
                    isLocked = 1;

        		db.insertRecord(new CallRecord(contactName, numberCallerOrReceiver, direction, calltime, 0, fullPath, isLocked));
        		
        	} catch (Exception e) {
				// A non-numeric date field throws NumberFormatException; it is logged and that
				// file is skipped.
				e.printStackTrace();
			}
		}
    	db.close();
    }
    
	/**
	 * With replace true, the table is recreated before reading, so all earlier rows are dropped
	 * and only rows rebuilt from file names remain.
	 */
	public void startImport(boolean replace) {
    	if (replace) {
    		CallRecordDatabase db = new CallRecordDatabase(context);
    		db.recreateTable();
            db.close();
    	}
    	progressDialog = new ProgressDialog(activity);
    	progressDialog.setTitle(context.getString(R.string.importing_recordings));
    	progressDialog.setCancelable(false);
    	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	progressDialog.setProgress(0);
    	progressDialog.show();
    	new Thread(new ImportTask(this)).start();
    }
}
