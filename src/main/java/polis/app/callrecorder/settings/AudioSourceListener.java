/*
 * Keeps the audio-source list preference's summary showing the display entry for the newly chosen
 * value. It returns true so the change is stored.
 */
package polis.app.callrecorder.settings;

import android.preference.ListPreference;
import android.preference.Preference;

class AudioSourceListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    AudioSourceListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // findIndexOfValue maps the stored value to its position in the parallel entries array.
        int index = ((ListPreference)preference).findIndexOfValue(newValue.toString());
        preference.setSummary(((ListPreference)preference).getEntries()[index]);
        return true;
    }
}
