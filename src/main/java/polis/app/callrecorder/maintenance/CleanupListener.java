/*
 * Callback that a cleaner invokes on the UI thread once a cleanup pass finishes.
 */
package polis.app.callrecorder.maintenance;

public interface CleanupListener {
    void onCleanupFinished();
}
