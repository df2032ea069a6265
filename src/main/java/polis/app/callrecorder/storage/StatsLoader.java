/*
 * Gathers storage figures off the UI thread: the file count, the total size of the recording
 * directory and the free space, with sizes formatted in SI units. It then posts StatsUiUpdater to
 * the activity to show them. Each text field holds "0" until run finishes.
 */
package polis.app.callrecorder.storage;

import android.app.Activity;
import android.view.View;

class StatsLoader implements Runnable {

    final StorageFragment fragment;
    final View rootView;
    Activity activity;
    String fileCountText = "0";
    String occupiedText = "0";
    String freeText = "0";

    StatsLoader(StorageFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
        activity = (Activity)rootView.getContext();
    }

    @Override
    public void run() {
        // One is subtracted from the entry count; an unreadable directory makes countFiles return
        // 0, which shows as -1.
        fileCountText = String.valueOf(fragment.countFiles() - 1);
        occupiedText = StorageFragment.formatSize(StorageFragment.calculateDirectorySize(fragment.settings.getRecordingDirectory()), true);
        freeText = StorageFragment.formatSize(fragment.getFreeSpace(), true);
        activity.runOnUiThread(new StatsUiUpdater(this));
    }
}
