/*
 * Shows the saved playlists in a grid and lets the user add one through a dialog. onCreateView
 * builds a three-column grid with a bottom gap under each cell, attaches a PlaylistsAdapter and
 * wires the add button, then starts loader 6 on the activity's loader manager. The loader reads
 * every Playlist from the application's DAO session on a background thread, keeps the last list,
 * and hands it to onLoadFinished, which passes it to the adapter.
 */
package com.daldanix.tv4all.fragments.mychannels;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daldanix.tv4all.MyApplication;
import com.daldanix.tv4all.R;
import com.daldanix.tv4all.adapter.PlaylistsAdapter;
import com.daldanix.tv4all.db.object.Playlist;
import com.daldanix.tv4all.fragments.dialog.AddMyChannelDialogFragment;

import java.util.List;

public class MyChannelsCustomFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Playlist>>, View.OnClickListener {
    public static final String FragmentTAG = "my_channels";
    public static final long serialVersionUID = -5103594373557002405L;
    public static String getTAG() {
        return FragmentTAG;
    }
    public PlaylistsAdapter mAdapter;
    public TextView mTvEmptyText;
    public ProgressBar mPbLoading;
    /**
     * Loader id within the activity's loader manager; the favorites fragment uses 5, so the two
     * fragments' loaders and callbacks stay apart.
     */
    public static final int LOADER_ID = 6;

    public RecyclerView rvItems;

    /**
     * With one span per item, each row of the grid holds three playlists.
     */
    public static final int GRID_SPAN_PHONE = 3;
    public static final int GRID_ITEM_SPAN_SMALL = 1;

    public FloatingActionButton mAddChannel;

    public MyChannelsCustomFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MyChannelsCustomFragment.
     */
    public static MyChannelsCustomFragment newInstance() {
        return new MyChannelsCustomFragment();
    }

    /**
     * Gives each cell only a bottom gap, with no side or top spacing; for example an 8px dimension
     * leaves 8px between rows and none between columns.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        public int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }
        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            // getDimensionPixelSize converts the dimension resource into whole pixels for the
            // current screen density.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Runs after super, so the offsets super wrote are replaced rather than added to.
            outRect.set(0, 0, 0, mItemOffset);
        }
    }

    /**
     * Every position takes one span, so every cell is the same width; the private constructor
     * still lets the enclosing fragment create it.
     */
    public static class SpanLookup extends GridLayoutManager.SpanSizeLookup {
        private SpanLookup() {
        }

        @Override
        public int getSpanSize(int position) {
            return GRID_ITEM_SPAN_SMALL;
        }
    }

    private void showAddMyChannelDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        AddMyChannelDialogFragment addMyChannelDialogFragment = AddMyChannelDialogFragment.newInstance();

        // The tag names the dialog inside the activity's fragment manager.
        addMyChannelDialogFragment.show(fm, "addMyChannel");
    }

    /**
     * With restart false, initLoader reuses a loader already registered under this id, and
     * forceLoad makes it query again anyway. With restart true, the old loader is dropped and
     * onCreateLoader builds a fresh one with an empty cache.
     */
    private void startLoader(boolean restart) {
        if (getActivity() != null) {
            if (getActivity().getSupportFragmentManager() != null) {
                if (restart) {
                    getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
                } else {
                    getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null, this).forceLoad();
                }
            }

        }


    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.add_channel) {
            showAddMyChannelDialog();
        }
    }

    @NonNull
    @Override
    public Loader<List<Playlist>> onCreateLoader(int id, @Nullable Bundle args) {

            return new AsyncTaskLoader<List<Playlist>>(getContext()) {
                // Holds the last delivered list; null means nothing has been loaded yet, so
                // onStartLoading queries instead of redelivering.
                public List<Playlist> resultFromHttp;
                @Override
                public void onStartLoading() {
                    if (resultFromHttp != null) {
                        deliverResult(resultFromHttp);
                    } else {
                        forceLoad();
                    }
                }

                @Override
                public void deliverResult(List<Playlist> data) {
                    // Cached before delivery, so a later onStartLoading hands back this list
                    // without another database read.
                    resultFromHttp = data;
                    super.deliverResult(data);
                }

                @Override
                public List<Playlist> loadInBackground() {
                    // Runs off the main thread and reads all playlists through the application's
                    // shared DAO session.
                    return Playlist.getAll(MyApplication.getInstance().getDaoSession());
                }
            };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("DEBUG","onChannel of cHANNELFragment");
        View v = inflater.inflate(R.layout.fragment_mychannels, container, false);
        mTvEmptyText = v.findViewById(R.id.tv_favorites_empty);
        mPbLoading = v.findViewById(R.id.pb_loading);

        rvItems = v.findViewById(R.id.rv_items);
        if (rvItems != null) {
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), GRID_SPAN_PHONE);
                layoutManager.setSpanSizeLookup(new SpanLookup());
                rvItems.setLayoutManager(layoutManager);

            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.channel_padding);
            rvItems.addItemDecoration(itemDecoration);

        }

        // The adapter exists only when both views were found; otherwise mAdapter stays null and
        // loaded results are dropped in onLoadFinished.
        if (mPbLoading != null && rvItems != null) {
            mPbLoading.setVisibility(View.GONE);

            mAdapter = new PlaylistsAdapter(getContext(), R.layout.choose_item);
            rvItems.setAdapter(mAdapter);

            // Long presses on the grid go to this fragment's context-menu callbacks.
            registerForContextMenu(rvItems);
        }


        mAddChannel = v.findViewById(R.id.add_channel);
        if (mAddChannel != null) {
            mAddChannel.setOnClickListener(this);
        }



        // Called after the adapter is attached, so the first delivery finds mAdapter set.
        startLoader(false);

        return v;
    }

    @Override
    public void onDestroy() {
        Log.e("DEBUG", "OnDestroy of ChannelFragment");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of ChannelFragment");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e("DEBUG","onResume of cHANNELFragment");
        super.onResume();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<Playlist>> loader, List<Playlist> playlists) {
        // How addAll combines new playlists with rows already shown is left to PlaylistsAdapter.
        if (mAdapter != null) {
            mAdapter.addAll(playlists);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<Playlist>> loader) {
    }
}
