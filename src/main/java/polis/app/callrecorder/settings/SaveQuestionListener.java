/*
 * Intercepts changes to the save-question preference. It shows a BuyDialog built with fragment.g()
 * and returns false, so the preference keeps its previous value.
 */
package polis.app.callrecorder.settings;

import android.preference.Preference;

import polis.app.callrecorder.core.BuyDialog;

class SaveQuestionListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    SaveQuestionListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        BuyDialog buyDialog = new BuyDialog(fragment.g());
        buyDialog.showBuyDialog();
        return false;
    }
}
