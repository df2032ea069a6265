// Stands in for the support library's RecyclerView (shrunk names kept): a small vertical list,
// a ScrollView holding a vertical LinearLayout whose rows the adapter creates and binds.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
  private final LinearLayout rows;
  private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
  private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
  private Adapter adapter;

  public RecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    rows = new LinearLayout(context);
    rows.setOrientation(LinearLayout.VERTICAL);
    addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    // Like the real list, the list itself can hold focus in touch mode.
    setFocusableInTouchMode(true);
  }

  public void setAdapter(Adapter adapter) {
    if (this.adapter != null) {
      this.adapter.list = null;
    }
    for (ViewHolder holder : holders) {
      holder.position = -1;
    }
    holders.clear();
    rows.removeAllViews();
    this.adapter = adapter;
    if (adapter != null) {
      adapter.list = this;
      rebind();
    }
  }

  public void setLayoutManager(LinearLayoutManager layoutManager) {
    // Only the vertical linear layout exists; nothing to set.
  }

  public void setHasFixedSize(boolean hasFixedSize) {
    // The rows are plain views in a LinearLayout; nothing to tune.
  }

  /** Adds a listener told of each scroll, with its deltas. */
  public void a(OnScrollListener listener) {
    scrollListeners.add(listener);
  }

  /** Makes one row per item, reusing the rows already there, and binds each to its position. */
  void rebind() {
    int count = adapter.a();
    while (holders.size() > count) {
      ViewHolder holder = holders.remove(holders.size() - 1);
      holder.position = -1;
      rows.removeView(holder.itemView);
    }
    // Every item gets its own row, not only the rows on screen as in the real list.
    while (holders.size() < count) {
      ViewHolder holder = adapter.a(rows, 0);
      holders.add(holder);
      rows.addView(holder.itemView);
    }
    for (int i = 0; i < count; i++) {
      ViewHolder holder = holders.get(i);
      holder.position = i;
      adapter.a(holder, i);
    }
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    // onScrollStateChanged is never called here, unlike the real list, which reports dragging,
    // settling and idle.
    for (OnScrollListener listener : new ArrayList<OnScrollListener>(scrollListeners)) {
      listener.onScrolled(this, l - oldl, t - oldt);
    }
  }

  /** Supplies the rows: a() count, a(parent, viewType) create, a(holder, position) bind. */
  public abstract static class Adapter {
    RecyclerView list;

    public abstract int a();

    public abstract ViewHolder a(ViewGroup parent, int viewType);

    public abstract void a(ViewHolder holder, int position);

    /** The data changed: every row is bound again. */
    public final void c() {
      if (list != null) {
        list.rebind();
      }
    }
  }

  /** One row's view; e() is the position it was last bound to (-1 when not in the list). */
  public abstract static class ViewHolder {
    final View itemView;
    int position = -1;

    public ViewHolder(View itemView) {
      this.itemView = itemView;
    }

    public final int e() {
      return position;
    }
  }

  /** Told of scrolls; both methods do nothing unless overridden. */
  public abstract static class OnScrollListener {
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
  }
}
