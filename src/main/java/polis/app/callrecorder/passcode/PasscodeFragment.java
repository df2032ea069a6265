/*
 * Fragment view for the passcode: inflating it fills the field with the stored passcode from the
 * shared AppSettings instance, and the save button, wired to this fragment, writes the field's
 * current text back.
 */
package polis.app.callrecorder.passcode;

import android.os.Bundle;
import android.support.v4.app.w;
import android.support.v7.a.ag;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import polis.app.callrecorder.R;
import polis.app.callrecorder.core.AppSettings;

/**
 * Passcode screen: stores the typed passcode; saving an empty field clears it.
 */
public class PasscodeFragment extends w implements View.OnClickListener {

  AppSettings settings;
  EditText passcodeField;

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_passcode, container, false);
    // The shared settings instance is initialised with the application context before the stored
    // passcode is read below.
    settings = AppSettings.getInstance();
    settings.init(g().getApplicationContext());

    final android.support.v7.a.a actionBar = ((ag) g()).g();
    if (actionBar != null) {
      actionBar.d(false);
      actionBar.a(a(R.string.passcode));
    }

    passcodeField = (EditText) rootView.findViewById(R.id.passcode_field);
    passcodeField.setText(settings.getPasscode());
    rootView.findViewById(R.id.button_save_passcode).setOnClickListener(this);
    return rootView;
  }

  @Override
  public void onClick(View v) {
    // The text is stored as typed, with no length or format check, so an empty field stores an
    // empty passcode.
    settings.setPasscode(passcodeField.getText().toString());
  }
}
