// Stands in for the support library's action bar (shrunk name a), over android.app.ActionBar.
package android.support.v7.a;

import android.app.ActionBar;
import android.view.View;

public class a {

  private final ActionBar bar;

  public a(ActionBar bar) {
    this.bar = bar;
  }

  public void a(CharSequence title) {
    bar.setTitle(title);
  }

  public void a(View view) {
    bar.setCustomView(view);
  }

  public View a() {
    return bar.getCustomView();
  }

  public void d(boolean showCustom) {
    bar.setDisplayShowCustomEnabled(showCustom);
  }

  public void a(boolean showHome) {
    bar.setDisplayShowHomeEnabled(showHome);
  }

  public void c(boolean showTitle) {
    bar.setDisplayShowTitleEnabled(showTitle);
  }

  public void b(boolean homeAsUp) {
    bar.setDisplayHomeAsUpEnabled(homeAsUp);
  }

  public void e(boolean enabled) {
    bar.setHomeButtonEnabled(enabled);
  }
}
