/*
 * Storage screen for choosing a storage root, viewing recording statistics, importing recordings,
 * cleaning now and choosing a delete interval. a inflates the layout, initializes AppSettings,
 * fills the storage spinner from listStorageRoots, selects the saved root and starts a background
 * stats load. Changing the storage selection and finishing a cleanup both call refreshStats, which
 * runs StatsLoader on a new thread. StatsLoader relies on countFiles, calculateDirectorySize,
 * getFreeSpace and formatSize. The package-visible settings, storageList and rootView fields are
 * shared with the listener classes.
 */
package polis.app.callrecorder.storage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.w;
import android.support.v7.a.ag;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import polis.app.callrecorder.R;
import polis.app.callrecorder.core.AppSettings;
import polis.app.callrecorder.maintenance.CleanupListener;
import polis.app.callrecorder.maintenance.RecordingCleaner;

public class StorageFragment extends w implements CleanupListener {

    View rootView;
    Spinner sdCardSpinner;
    ArrayList storageList;
    ArrayAdapter spinnerAdapter;

    AppSettings settings;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_storage, container, false);
        settings = AppSettings.getInstance();
        settings.init(g().getApplicationContext());

        final android.support.v7.a.a actionBar = ((ag)g()).g();
        if (actionBar != null) {
            actionBar.d(false);
            actionBar.a(a(R.string.storage));
        }

        sdCardSpinner = (Spinner) rootView.findViewById(R.id.spinner_sd_card_selection);
        storageList = listStorageRoots();

        //  List storage roots
        spinnerAdapter = new ArrayAdapter(rootView.getContext(), android.R.layout.simple_spinner_item, storageList);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        sdCardSpinner.setAdapter(spinnerAdapter);

        // The saved root is selected before StorageSelectionListener is attached.
        selectCurrentStorage();

        sdCardSpinner.setOnItemSelectedListener(new StorageSelectionListener(this));

        refreshStats(rootView);

        rootView.findViewById(R.id.button_import_recordings).setOnClickListener(new ImportClickListener(this));

        Spinner deletePeriodSpinner = (Spinner) rootView.findViewById(R.id.spinner_delete_records_older);
        ArrayAdapter intervalAdapter = ArrayAdapter.createFromResource(rootView.getContext(), R.array.deleteInterval, android.R.layout.simple_spinner_item);
        intervalAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        deletePeriodSpinner.setAdapter(intervalAdapter);

        String[] intervalValues = h().getStringArray(R.array.deleteIntervalValues);
        String currentPeriod = settings.getCleanPeriod();
        // Finds the first interval value that contains the saved period. If none matches, i ends
        // at the last index, so the last entry is selected. Example: for values never, 2days,
        // 1week and the saved value "2days", i becomes 1.
        int i = -1;
        for (String intervalValue : intervalValues) {
            i++;
            if (intervalValue.contains(currentPeriod)) break;
        }

        deletePeriodSpinner.setSelection(i);
        deletePeriodSpinner.setOnItemSelectedListener(new DeleteIntervalListener(this, intervalValues));

        // One cleaner is built each time the view is created and handed to the button listener.
        // This fragment is its CleanupListener, so the stats refresh when cleanup ends.
        final RecordingCleaner cleaner = new RecordingCleaner(rootView.getContext(), (Activity)rootView.getContext(), this);
        rootView.findViewById(R.id.button_clean_now).setOnClickListener
                (new CleanClickListener(this, cleaner));

        return rootView;
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
        c(true);
    }

    /**
     * Selects the spinner entry equal to the saved root. If no entry matches, s ends at the last
     * index; if the list is empty, s stays at -1.
     */
    void selectCurrentStorage() {
        String currentStorage = settings.getSdCard();
        int s = -1;

        for (String str : (ArrayList<String>)storageList) {
            s++;
            if (str.contentEquals(currentStorage))
                break;
        }

        if (currentStorage != null) {
            sdCardSpinner.setSelection(s);
        }
    }

    /**
     * Returns the free bytes on the partition holding the recording directory; File.getFreeSpace
     * returns 0 when the path names no partition.
     */
    final long getFreeSpace() {
        File f = new File(settings.getRecordingDirectory());
        return f.getFreeSpace();
    }

    /**
     * Returns an empty list unless external storage is mounted, and read-only counts as mounted. A
     * storage directory with no parent is the only entry. Otherwise listMountPoints collects
     * readable, writable directories beside each of its ancestors.
     */
    private ArrayList listStorageRoots() {
        ArrayList storages = new ArrayList();
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            File sdCard = Environment.getExternalStorageDirectory();
            if (sdCard.getParent() == null)
                storages.add(sdCard.getAbsolutePath());
            else
                storages.addAll(listMountPoints(sdCard.getAbsolutePath()));
        }

        return storages;
    }

    /**
     * Counts the direct entries, both files and subdirectories, of the recording directory.
     * listFiles returns null for a missing or unreadable directory, and the resulting
     * NullPointerException leaves the count at 0.
     */
    final int countFiles() {
        String dir = settings.getRecordingDirectory();
        File f = new File(dir);
        int count = 0;
        try {
            count = f.listFiles().length;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Builds a readable size. si chooses steps of 1000 or 1024, exp is the whole power of that
     * unit, and the prefix letter comes from the string. Example: 1536000 bytes with si true gives
     * exp 2 and "1.5 MB"; with si false it gives "1.5 MiB". Values below one unit print as bytes.
     * The default locale decides the decimal separator.
     */
    static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        return String.format(Locale.getDefault(),"%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Walks up from the given path. For each parent it adds that parent's readable, writable child
     * directories, then recurses on the parent until getParent returns null. A null listing adds
     * the external storage directory instead and stops the walk. Example: for /storage/emulated/0
     * it lists the children of /storage/emulated, then /storage, then /.
     */
    private ArrayList listMountPoints(String sdCard) {
        ArrayList storages = new ArrayList();
        String parent = (new File(sdCard)).getParent();
        if (parent != null) {
            File f = new File(parent);
            File[] fChilds = f.listFiles();
            if (fChilds != null) {
                for (File fChild : fChilds) {
                    if (fChild.isDirectory() && fChild.canRead() && fChild.canWrite()) {
                        storages.add(fChild.getAbsolutePath());
                    }
                }
                storages.addAll(listMountPoints(parent));
            } else {
                storages.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            }
        }

        return storages;
    }

    /**
     * Each call starts a new thread; the results reach the views later on the UI thread through
     * StatsUiUpdater.
     */
    void refreshStats(View rootView) {
        StatsLoader statsLoader = new StatsLoader(this, rootView);
        new Thread(statsLoader).start();
    }

    /**
     * Sums file lengths recursively and descends into every entry that is not a plain file. A
     * missing path or an unreadable listing adds 0.
     */
    static long calculateDirectorySize(final String path) {
        File directory = new File(path);
        long length = 0;
        if (directory.exists() && directory.isDirectory() && directory.listFiles() != null)
            for (File file : directory.listFiles()) {
                if (file.isFile()) {
                    System.out.println(file.getName() + " " + file.length());
                    length += file.length();
                }
                else
                    length += calculateDirectorySize(file.getPath());
            }
        return length;
    }

    /**
     * CleanFinishedTask calls this on the UI thread, so the figures are reloaded after the
     * recordings are deleted.
     */
    @Override
    public void onCleanupFinished() {
        refreshStats(rootView);
    }
}
