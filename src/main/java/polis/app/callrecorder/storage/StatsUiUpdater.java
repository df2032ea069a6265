/*
 * Copies the three strings prepared by a StatsLoader into the storage screen's text views. It runs
 * on the UI thread only after StatsLoader has filled those fields and posted it.
 */
package polis.app.callrecorder.storage;

import android.widget.TextView;

import polis.app.callrecorder.R;

class StatsUiUpdater implements Runnable {

    final StatsLoader loader;

    StatsUiUpdater(StatsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        ((TextView)loader.rootView.findViewById(R.id.text_sd_card_total_files_value)).setText(loader.fileCountText);
        ((TextView)loader.rootView.findViewById(R.id.text_sd_card_memory_occupied_value)).setText(loader.occupiedText);
        ((TextView)loader.rootView.findViewById(R.id.text_sd_card_free_memory_value)).setText(loader.freeText);
    }
}
