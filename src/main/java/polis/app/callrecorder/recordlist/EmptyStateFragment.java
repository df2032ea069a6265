/*
 * Shows the screen used when no recordings exist, with a heading and detail text that depend on
 * whether the recording service is enabled in AppSettings. The creation method syncs the action
 * bar's status checkbox with the saved setting and fills the texts once. It then hooks
 * EmptyStateToggleListener, so each later toggle rewrites the setting and the texts through
 * updateEmptyState.
 */
package polis.app.callrecorder.recordlist;

import android.os.Bundle;
import android.support.v4.app.w;
import android.support.v7.a.ag;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import polis.app.callrecorder.R;
import polis.app.callrecorder.core.AppSettings;

public class EmptyStateFragment extends w {
    AppSettings prefs;

    void updateEmptyState(boolean serviceIsOn, View rootView) {
        // The texts are touched only when l() returns true; otherwise the call does nothing.
        if (l()) {
            TextView emptyDataText = (TextView) rootView.findViewById(R.id.text_emptydata);
            TextView emptyDataTextDetails = (TextView) rootView.findViewById(R.id.text_emptydata_details);

            if (serviceIsOn) {
                emptyDataText.setText(a(R.string.start_recording));
                emptyDataTextDetails.setText(a(R.string.start_recording_details));
            } else {
                emptyDataText.setText(a(R.string.stop_recording));
                emptyDataTextDetails.setText(a(R.string.stop_recording_details));
            }
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_no_data, container, false);

        // prefs must be set here because the toggle listener reads fragment.prefs later.
        prefs = AppSettings.getInstance();
        prefs.init(rootView.getContext());
        boolean serviceIsOn = prefs.isServiceEnabled();

        android.support.v7.a.a actionBar = ((ag)g()).g();
        // Without an action bar the checkbox is not wired, and the texts keep the layout's
        // defaults, since updateEmptyState is called only inside this block.
        if (actionBar != null) {
            View view = actionBar.a();
            CheckBox cb = (CheckBox) view.findViewById(R.id.ch_status);
            cb.setChecked(serviceIsOn);

            updateEmptyState(serviceIsOn, rootView);

            cb.setOnCheckedChangeListener(new EmptyStateToggleListener(this, rootView));
        }

        return rootView;
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
        c(true);
    }
}
