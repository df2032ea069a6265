/*
 * Builds drawer rows from two parallel arrays, titles and icon resource ids. Each position indexes
 * both arrays, while the count comes from titles alone, so iconIds must be at least as long as
 * titles.
 */
package polis.app.callrecorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerListAdapter extends BaseAdapter {

  Context context;
  String[] titles;
  int[] iconIds;
  LayoutInflater inflater;

  public DrawerListAdapter(Context context, String[] titles, int[] iconIds) {
    this.context = context;
    this.titles = titles;
    this.iconIds = iconIds;
  }

  @Override
  public int getCount() {
    return titles.length;
  }

  @Override
  public Object getItem(int position) {
    return titles[position];
  }

  @Override
  public long getItemId(int position) {
    // The id is the position itself, so ids stay stable only while the array order does.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextView txtTitle;
    ImageView icon;
    // Every call inflates a new row, leaving convertView aside, and the row is not attached to the
    // parent because attachToRoot is false.
    inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View itemView = inflater.inflate(R.layout.drawer_list_item, parent, false);
    txtTitle = (TextView) itemView.findViewById(R.id.title);
    icon = (ImageView) itemView.findViewById(R.id.icon);
    txtTitle.setText(titles[position]);
    icon.setImageResource(iconIds[position]);
    return itemView;
  }
}
