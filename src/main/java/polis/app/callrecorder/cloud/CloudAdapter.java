/*
 * Shows one row per entry in the names list, each with that name and the icon at the same index.
 * Each row is inflated from the cloud row layout and wrapped in a CloudViewHolder that gets the
 * activity. Binding pairs names.get(position) with icons[position], so icons needs at least as
 * many entries as names.
 */
package polis.app.callrecorder.cloud;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import polis.app.callrecorder.R;

public class CloudAdapter  extends RecyclerView.Adapter {
    private final Activity activity;
    /**
     * Untyped list of row labels; each element is cast to CharSequence when its row is bound.
     */
    private final ArrayList names;
    private final Integer[] icons;

    public CloudAdapter(Activity activity, ArrayList names, Integer[] icons) {
        this.activity = activity;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int a() {
        // The row count comes from names alone, so positions into icons follow the same range.
        return names.size();
    }


    @Override



    public RecyclerView.ViewHolder a(ViewGroup viewGroup, int viewType) {
        return createCloudViewHolder(viewGroup, viewType);
    }


    @Override
    public void a(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because the holder-creating override above always returns a
        // CloudViewHolder.
        CloudViewHolder cloudViewHolder = (CloudViewHolder) holder;
        bindCloudRow(cloudViewHolder, position);
    }



    public void bindCloudRow(CloudViewHolder holder, int position){
        holder.nameView.setText((CharSequence)names.get(position));
        holder.imageView.setImageResource(icons[position]);
    }

    public CloudViewHolder createCloudViewHolder(ViewGroup parent, int type){
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView; the parent
        // is only used for layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_cloud, parent, false);

        return new CloudViewHolder(view, activity);
    }
}
