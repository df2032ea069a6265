// Stands in for the support library's fragment manager (shrunk name ag), over android.app.FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class ag {

  private final FragmentManager manager;

  public ag(FragmentManager manager) {
    this.manager = manager;
  }

  /** Begins a transaction. */
  public Transaction a() {
    return new Transaction(manager.beginTransaction());
  }

  /** The fragment with this id, or null. */
  public w a(int id) {
    return (w) manager.findFragmentById(id);
  }

  /** A fragment transaction: a(int, w) replaces the container's fragment, a() commits. */
  public static class Transaction {

    private final FragmentTransaction transaction;

    Transaction(FragmentTransaction transaction) {
      this.transaction = transaction;
    }

    public Transaction a(int containerId, w fragment) {
      transaction.replace(containerId, fragment);
      return this;
    }

    public int a() {
      return transaction.commit();
    }
  }
}
