/*
 * Keeps one lazily created instance that wraps two SharedPreferences stores. All setters except
 * setAudioSource write, through one shared editor, to a private file named CALLRECORDER. The
 * default preference store is only read here. init must run before any getter or setter, because
 * it assigns the context, both stores and the editor. init also makes sure the recording directory
 * exists: the saved SD card path, or external storage when none is saved, plus a CallRecorder
 * folder.
 */
package polis.app.callrecorder.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import polis.app.callrecorder.R;

public class AppSettings {
    private static AppSettings instance = null;

    private SharedPreferences recordPrefs;
    private SharedPreferences.Editor prefsEditor;
    private Context context;
    private SharedPreferences defaultPrefs;

    private AppSettings() {

    }

    /**
     * Not synchronized. Every caller gets the same instance, and each call to init replaces its
     * context and preference handles.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * res starts from the directory step (true if the folder already exists, else the result of
     * mkdirs). If the .nomedia marker is missing, the attempt to create it then sets res again.
     * When the result is false, a long toast about the storage problem is shown. Example: an
     * existing folder that already holds the marker returns true with no file work.
     */
    private boolean createRecordingDir(Context context, String dirName) {
        boolean res = false;
        File dir = new File(dirName);
        if (!dir.isDirectory()) {
            res = dir.mkdirs();
        } else res = true;

        if (dir != null) {
            // A .nomedia file tells the Android media scanner to skip the folder, which keeps
            // recordings out of media galleries.
            File file = new File(dir, ".nomedia");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    res = true;
                } catch (IOException e) {
                    res = false;
                }
            }
        }

        if (!res) {
            Toast.makeText(context, R.string.write_ext_storage_problem_description, Toast.LENGTH_LONG).show();
        }

        return res;
    }

    public void init(Context context) {
        this.context = context;

        // MODE_PRIVATE limits this preference file to this app.
        recordPrefs = context.getSharedPreferences("CALLRECORDER", Context.MODE_PRIVATE);
        // This one editor is reused by the setters until the next init. Each setter commits
        // synchronously right after its put.
        prefsEditor = recordPrefs.edit();
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Create the recording directory
        createRecordingDir(context, getRecordingDirectory());
    }

    // Setting Run Count
    public void setRunCount(int runCount) {
        prefsEditor.putInt("RunCount", runCount);
        prefsEditor.commit();
    }

    // Setting Audio Source
    public void setAudioSource(String audioSource) {
        // Writes to a separately named preferences file through a local editor, not the shared
        // prefsEditor.
        SharedPreferences settings = context
                .getSharedPreferences(
                        "polis.app.callrecorder_preferences",
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putString("audioSource", audioSource);
        prefsEditor.commit();
    }

    // Call Service Methods
    public void setServiceStatus(boolean status) {
        prefsEditor.putBoolean("serviceStatus", status);
        prefsEditor.commit();
    }

    public boolean isServiceEnabled() {
        // Defaults to true, so the service counts as enabled until it is set otherwise.
        return recordPrefs.getBoolean("serviceStatus", true);
    }

    // Application Status
    public int getRunCount() {
        return recordPrefs.getInt("RunCount", 0);
    }

    // Passcode
    public void setPasscode(String passcode) {
        prefsEditor.putString("passcode", passcode);
        prefsEditor.commit();
    }

    public String getPasscode() {
        return recordPrefs.getString("passcode", "");
    }

    // Passcode Delete Switch
    public boolean isPasscodeDelete() {
        // Read from the default preference store; no setter in this class writes it.
        return defaultPrefs.getBoolean("passcode_delete", false);
    }

    // Passcode Delete Count
    public void setPasscodeDeleteCount(int passcode_delete_count) {
        prefsEditor.putInt("passcode_delete_count", passcode_delete_count);
        prefsEditor.commit();
    }

    public int getPasscodeDeleteCount() {
        return recordPrefs.getInt("passcode_delete_count", 0);
    }

    // SD Card
    public void setSdCard(String sdCardPath, Context context) {

        // Creating directory on SD card
        String dirName = sdCardPath + "/CallRecorder";

        // The path is saved only if the CallRecorder folder could be made under it. On failure the
        // previous setting stays and createRecordingDir shows the toast.
        if (createRecordingDir(context, dirName)) {
            prefsEditor.putString("sd_card", sdCardPath);
            prefsEditor.commit();
        }
    }

    public String getSdCard() {
        File externalStorage = Environment.getExternalStorageDirectory();
        return recordPrefs.getString("sd_card", externalStorage.getAbsolutePath());
    }

    public String getRecordingDirectory() {
        // Always ends in a slash. Example: a saved path /mnt/extsd gives /mnt/extsd/CallRecorder/,
        // the same folder setSdCard creates.
        return getSdCard() + "/CallRecorder/";
    }

    // Auto Delete Period
    public void setCleanPeriod(String cleanPeriod) {
        prefsEditor.putString("clean_period", cleanPeriod);
        prefsEditor.commit();
    }

    public String getCleanPeriod() {
        return recordPrefs.getString("clean_period", "never");
    }

    // Show Hints
    public void setShowHints(boolean showHints) {
        prefsEditor.putBoolean("isShowHints", showHints);
        prefsEditor.commit();
    }

    public boolean isShowHints() {
        return recordPrefs.getBoolean("isShowHints", true);
    }

    // First Application Run
    public void setFirstRun(boolean isFirstRun) {
        prefsEditor.putBoolean("isFirstRun", isFirstRun);
        prefsEditor.commit();
    }

    public boolean isFirstRun() {
        return recordPrefs.getBoolean("isFirstRun", true);
    }

    // Last Recording Successful
    public void setLastRecordingSuccessful(boolean status) {
        prefsEditor.putBoolean("isLastRecordingSuccessful", status);
        prefsEditor.commit();
    }

    public boolean isLastRecordingSuccessful() {
        return recordPrefs.getBoolean("isLastRecordingSuccessful", true);
    }

    // Audio Source Selection Fix For Existent Users
    public void setFixAudioSourceDone(boolean status) {
        prefsEditor.putBoolean("isFixAudioSourceSelectionForExistentUsersDone", status);
        prefsEditor.commit();
    }

    public boolean isFixAudioSourceDone() {
        // Defaults to false, unlike the other boolean flags in recordPrefs, which default to true.
        return recordPrefs.getBoolean("isFixAudioSourceSelectionForExistentUsersDone", false);
    }

    public String getFileFormat() {
        // This and the two getters below fall back to 3gp, line and notifications off when nothing
        // is saved.
        return defaultPrefs.getString("fileFormat", "3gp");
    }

    public String getAudioSource() {
        return defaultPrefs.getString("audioSource", "line");
    }

    public boolean isNotificationEnabled() {
        return defaultPrefs.getBoolean("notificationStatus", false);
    }
}
