/*
 * Holds the name and image views of one cloud row and listens for clicks on the whole row. A click
 * on any row shows the same BuyDialog for the stored activity, whichever provider was tapped.
 */
package polis.app.callrecorder.cloud;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import polis.app.callrecorder.R;
import polis.app.callrecorder.core.BuyDialog;

public class CloudViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView nameView;
    public ImageView imageView;
    Activity activity;

    public CloudViewHolder(View itemView, Activity activity) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.cloud_name);
        imageView = (ImageView) itemView.findViewById(R.id.cloud_image);
        this.activity = activity;

        // The listener sits on itemView rather than a child view, so the full row area responds.
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        new BuyDialog(activity).showBuyDialog();
    }


}
