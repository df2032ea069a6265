// Stands in for the design library's Snackbar: a bar with a message and an action button shown at
// the bottom of the activity's content, dismissed by its action or when its time runs out.
package android.support.design.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Snackbar {
  private final FrameLayout content;
  private final LinearLayout bar;
  private final Button action;
  private final int durationMs;
  private final Handler handler = new Handler(Looper.getMainLooper());
  // One bar shows at a time: a new one dismisses it with DISMISS_EVENT_CONSECUTIVE.
  private static Snackbar shown;
  private Callback callback;
  private boolean dismissed;

  private final Runnable timeout = new Runnable() {
    @Override
    public void run() {
      dismiss(Callback.DISMISS_EVENT_TIMEOUT);
    }
  };

  private Snackbar(FrameLayout content, CharSequence text, int durationMs) {
    this.content = content;
    this.durationMs = durationMs;
    bar = new LinearLayout(content.getContext());
    bar.setOrientation(LinearLayout.HORIZONTAL);
    bar.setGravity(Gravity.CENTER_VERTICAL);
    bar.setBackgroundColor(0xFF323232);
    int pad = (int) (12 * content.getResources().getDisplayMetrics().density);
    bar.setPadding(2 * pad, pad, pad, pad);

    TextView message = new TextView(content.getContext());
    message.setText(text);
    message.setTextColor(Color.WHITE);
    bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

    action = new Button(content.getContext());
    action.setBackgroundColor(Color.TRANSPARENT);
    action.setVisibility(View.GONE);
    bar.addView(action, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /** Makes a bar for the activity content holding the view; it stays durationMs once shown. */
  public static Snackbar make(View view, CharSequence text, int durationMs) {
    FrameLayout content = (FrameLayout) view.getRootView().findViewById(android.R.id.content);
    return new Snackbar(content, text, durationMs);
  }

  public Snackbar setCallback(Callback callback) {
    this.callback = callback;
    return this;
  }

  /** Shows the action button; a tap runs the listener, then dismisses with DISMISS_EVENT_ACTION. */
  public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
    // Unlike the design library, which hides the action for empty text or a null listener, this
    // always shows it.
    action.setText(text);
    action.setVisibility(View.VISIBLE);
    action.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onClick(v);
        dismiss(Callback.DISMISS_EVENT_ACTION);
      }
    });
    return this;
  }

  /** Sets the action text colour. */
  public Snackbar a(int color) {
    action.setTextColor(color);
    return this;
  }

  /** Shows the bar and starts its timer. */
  public void a() {
    if (shown != null) {
      shown.dismiss(Callback.DISMISS_EVENT_CONSECUTIVE);
    }
    shown = this;
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    content.addView(bar, params);
    if (callback != null) {
      callback.onShown(this);
    }
    // Used as a delay as given. The library's zero or negative LENGTH_ constants would dismiss the
    // bar at once here.
    handler.postDelayed(timeout, durationMs);
  }

  private void dismiss(int event) {
    if (dismissed) {
      return;
    }
    dismissed = true;
    if (shown == this) {
      shown = null;
    }
    handler.removeCallbacks(timeout);
    content.removeView(bar);
    if (callback != null) {
      callback.onDismissed(this, event);
    }
  }

  /** Told when the bar shows and when it goes, with the reason. */
  public abstract static class Callback {
    public static final int DISMISS_EVENT_ACTION = 1;
    public static final int DISMISS_EVENT_TIMEOUT = 2;
    public static final int DISMISS_EVENT_CONSECUTIVE = 4;

    public void onShown(Snackbar snackbar) {
    }

    public void onDismissed(Snackbar snackbar, int event) {
    }
  }
}
