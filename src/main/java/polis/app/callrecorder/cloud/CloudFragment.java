/*
 * Builds a screen that lists two cloud storage providers, each with a name from string resources
 * and an icon from cloudIcons, in a vertical RecyclerView backed by a CloudAdapter. The
 * view-building override first initializes AppSettings with the application context. It then
 * refills cloudNames and hands both collections to a new adapter.
 */
package polis.app.callrecorder.cloud;

import android.os.Bundle;
import android.support.v4.app.w;
import android.support.v7.a.ag;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import polis.app.callrecorder.R;
import polis.app.callrecorder.core.AppSettings;

public class CloudFragment extends w {

    RecyclerView cloudRecycler;
    ArrayList cloudNames = new ArrayList();
    /**
     * The order must match the names added below: the first name goes with the first icon, the
     * second with the second.
     */
    Integer[] cloudIcons = {R.drawable.ic_dropbox_off, R.drawable.ic_google_drive_off};
    CloudAdapter adapter;

    public CloudFragment() {
        // Required empty public constructor
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_cloud, container, false);

        // AppSettings.init also tries to create the recording directory, so opening this screen
        // can show the storage problem toast.
        AppSettings.getInstance().init(g().getApplicationContext());

        android.support.v7.a.a supportActionBar = ((ag) g()).g();
        if (supportActionBar != null) {
            supportActionBar.d(false);
            supportActionBar.a(a(R.string.cloud));
        }



        //add cloud providers logo and name
        cloudNames.clear();
        // cloudNames is a field cleared just above, so building the view again does not append
        // duplicate rows.
        cloudNames.add(g().getResources().getString(R.string.dropbox));
        cloudNames.add(g().getResources().getString(R.string.google_drive));

        adapter = new CloudAdapter(g(), cloudNames, cloudIcons);
        cloudRecycler = (RecyclerView) rootView.findViewById(R.id.cloudList);
        // A fixed size lets the RecyclerView skip measuring itself again when adapter contents
        // change.
        cloudRecycler.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(rootView.getContext());
        cloudRecycler.setLayoutManager(llm);
        cloudRecycler.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
        c(true);

    }



}
