/*
 * Settings screen built from an XML preference resource. d initializes the shared AppSettings,
 * loads the preferences and attaches listeners. The save-question preference always gets
 * SaveQuestionListener. The audio source and file format summaries and listeners are set only
 * below API level KITKAT_WATCH.
 */
package polis.app.callrecorder.settings;

import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import polis.app.callrecorder.R;
import polis.app.callrecorder.core.AppSettings;
import polis.app.callrecorder.core.PreferenceFragmentBase;

/**
 * Settings preference fragment
 */
public class SettingsFragment extends PreferenceFragmentBase {

    AppSettings settings;

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        settings = AppSettings.getInstance();
        // Settings are initialized before the preferences load, because the summaries below read
        // the stored values from them.
        settings.init(g());

        loadPreferencesFromResource(R.xml.settings_preferances);
        getPreferenceScreen().findPreference("saveReocrdQuestion").setOnPreferenceChangeListener(new SaveQuestionListener(this));

        // Each summary starts from the stored setting so it is correct when the screen opens;
        // afterwards the listeners keep it current on every change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            Preference audioSourcePref = getPreferenceScreen().findPreference("audioSource");
            int index = ((ListPreference)audioSourcePref).findIndexOfValue(settings.getAudioSource());
            audioSourcePref.setSummary(((ListPreference)audioSourcePref).getEntries()[index]);
            audioSourcePref.setOnPreferenceChangeListener(new AudioSourceListener(this));

            Preference outputFormatPref = getPreferenceScreen().findPreference("fileFormat");
            index = ((ListPreference)outputFormatPref).findIndexOfValue(settings.getFileFormat());
            outputFormatPref.setSummary(((ListPreference)outputFormatPref).getEntries()[index]);
            outputFormatPref.setOnPreferenceChangeListener(new FileFormatListener(this));
        }
    }
}
