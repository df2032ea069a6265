// Stands in for the support library's small array map (shrunk name kept), over the framework's
// ArrayMap: c(i) is the value at index i, d(i) removes the entry at index i.
package android.support.v4.g;

import android.util.ArrayMap;

public class q {
  private final ArrayMap<Object, Object> map;

  public q() {
    map = new ArrayMap<Object, Object>();
  }

  public q(int capacity) {
    map = new ArrayMap<Object, Object>(capacity);
  }

  public int size() {
    return map.size();
  }

  /** Returns the value the key had before, or null. */
  public Object put(Object key, Object value) {
    return map.put(key, value);
  }

  /** Returns the value the key had, or null. */
  public Object remove(Object key) {
    return map.remove(key);
  }

  public Object c(int index) {
    return map.valueAt(index);
  }

  /** Returns the removed value. */
  public Object d(int index) {
    return map.removeAt(index);
  }
}
