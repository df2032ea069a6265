// Stands in for the support library's contextual action mode (android.support.v7.view.ActionMode),
// over the framework android.view.ActionMode.
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class ActionMode {

  private final Callback callback;
  private android.view.ActionMode mode;

  /** Made before the framework mode starts; frameworkCallback() attaches that mode on create. */
  public ActionMode(Callback callback) {
    this.callback = callback;
  }

  /** The callback to hand to the framework's startActionMode. */
  public android.view.ActionMode.Callback frameworkCallback() {
    return new Forwarder();
  }

  public MenuInflater a() {
    return mode.getMenuInflater();
  }

  public void b(CharSequence title) {
    mode.setTitle(title);
  }

  public void c() {
    mode.finish();
  }

  public interface Callback {
    boolean a(ActionMode mode, Menu menu);

    boolean b(ActionMode mode, Menu menu);

    boolean onActionItemClicked(ActionMode mode, MenuItem item);

    void onDestroyActionMode(ActionMode mode);
  }

  private class Forwarder implements android.view.ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(android.view.ActionMode frameworkMode, Menu menu) {
      mode = frameworkMode;
      return callback.a(ActionMode.this, menu);
    }

    @Override
    public boolean onPrepareActionMode(android.view.ActionMode frameworkMode, Menu menu) {
      return callback.b(ActionMode.this, menu);
    }

    @Override
    public boolean onActionItemClicked(android.view.ActionMode frameworkMode, MenuItem item) {
      return callback.onActionItemClicked(ActionMode.this, item);
    }

    @Override
    public void onDestroyActionMode(android.view.ActionMode frameworkMode) {
      callback.onDestroyActionMode(ActionMode.this);
    }
  }
}
