/*
 * Preference-based screen that loads its entries from the help preferences XML resource after the
 * superclass version of the same method has run.
 */
package polis.app.callrecorder.help;

import android.os.Bundle;

import polis.app.callrecorder.R;
import polis.app.callrecorder.core.PreferenceFragmentBase;

public class HelpFragment extends PreferenceFragmentBase {



    @Override
    public void d(Bundle savedInstanceState) {

        super.d(savedInstanceState);

        // Load the help preferences from an XML resource
        loadPreferencesFromResource(R.xml.help_preferances);


    }


}
