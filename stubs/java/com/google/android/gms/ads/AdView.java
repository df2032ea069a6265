// Stands in for the ad library's banner view. The ad service is not rebuilt: this is a plain,
// empty view that loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** With no ad to show, the view takes no height. */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
  }

  /** Load: nothing is loaded. */
  public void a(AdRequest request) {
  }

  /** Resume: does nothing. */
  public void a() {
  }

  /** Pause: does nothing. */
  public void b() {
  }

  /** Destroy: does nothing. */
  public void c() {
  }
}
