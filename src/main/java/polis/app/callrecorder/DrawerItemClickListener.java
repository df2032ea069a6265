/*
 * Hands each tapped drawer row's position to the fragment's selectItem, which uses that position
 * as the item index.
 */
package polis.app.callrecorder;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

  final NavigationDrawerFragment fragment;

  DrawerItemClickListener(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    fragment.selectItem(position);
  }
}
