// Stands in for the support library's fragment base (shrunk name w), on top of android.app.Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * The support library's Fragment is its own class and does not extend android.app.Fragment; this
 * stub does, so the framework's FragmentManager and lifecycle drive it.
 */
public class w extends Fragment {

  // Framework callbacks forward to the shrunk names; their defaults call the framework's own.

  @Override
  public void onAttach(Context context) {
    a(context);
  }

  public void a(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    d(savedInstanceState);
  }

  public void d(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return a(inflater, container, savedInstanceState);
  }

  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return null;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    e(savedInstanceState);
  }

  public void e(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    g(outState);
  }

  public void g(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStop() {
    y();
  }

  public void y() {
    super.onStop();
  }

  @Override
  public void onDestroyView() {
    z();
  }

  public void z() {
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    A();
  }

  public void A() {
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    C();
  }

  public void C() {
    super.onDetach();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return a(item);
  }

  public boolean a(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  // Calls under the shrunk names.

  public Activity g() {
    return getActivity();
  }

  public Resources h() {
    return getResources();
  }

  public String a(int resId) {
    return getString(resId);
  }

  public void b(Bundle args) {
    setArguments(args);
  }

  public Bundle d() {
    return getArguments();
  }

  public void c(boolean hasMenu) {
    setHasOptionsMenu(hasMenu);
  }

  public boolean l() {
    return isAdded();
  }

  public View u() {
    return getView();
  }
}
