/*
 * Shows the user's favorite channels and cams in a grid with ad rows mixed in, and starts playback
 * when one is tapped. Loader 5 reads every Favorite; onLoadFinished feeds both the channel adapter
 * and mItems, which the click handler uses to turn a grid position back into a Favorite. A tap
 * resolves the favorite to a TvChannel or LiveCam, hands it to the running PlayerService, opens
 * MainActivity and starts playback by one of three paths chosen by the playable's mode. The "tnt"
 * path also starts a Handler loop that reruns TntTask every INTERVAL. A receiver registered in
 * onStart reloads on FAVORITE_UPDATE and stops that loop on STOP_EXTERNAL_HANDLER; onDestroy stops
 * the loop and unregisters it.
 */
package com.daldanix.tv4all.fragments.mychannels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daldanix.tv4all.MyApplication;
import com.daldanix.tv4all.R;
import com.daldanix.tv4all.RecyclerViewClickListener;
import com.daldanix.tv4all.activities.MainActivity;
import com.daldanix.tv4all.adapter.AppodealWrapperAdapterV2;
import com.daldanix.tv4all.adapter.ChannelsAdapter;
import com.daldanix.tv4all.appodeal.AppoDealAdManager;
import com.daldanix.tv4all.db.object.Favorite;
import com.daldanix.tv4all.db.object.LiveCam;
import com.daldanix.tv4all.db.object.TvChannel;
import com.daldanix.tv4all.external_task.TntTask;
import com.daldanix.tv4all.external_task.YoutubeTask;
import com.daldanix.tv4all.helpers.EventsHelper;
import com.daldanix.tv4all.model.Playable;
import com.daldanix.tv4all.service.PlayerService;
import com.daldanix.tv4all.service.PlayerServiceCommandHelper;

import java.util.ArrayList;
import java.util.List;

public class MyChannelsFavoritesFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Playable>>, View.OnClickListener {
    public static final String FragmentTAG = "my_channels";
    public static final long serialVersionUID = -5103594373557002405L;
    public static String getTAG() {
        return FragmentTAG;
    }
    public ChannelsAdapter mAdapter;
    public TextView mTvEmptyText;
    public ProgressBar mPbLoading;
    /**
     * Loader id within the activity's loader manager, kept apart from the custom fragment's 6.
     */
    public static final int LOADER_ID = 5;

    public RecyclerView rvItems;
    /**
     * Holds the last loaded list in the same order as mAdapter, so a position inside mAdapter
     * indexes the matching Favorite here.
     */
    public List<Playable> mItems = new ArrayList<>();

    public static final int GRID_SPAN_PHONE = 3;
    /**
     * Tablets get four columns instead of three; the bool resource picks which.
     */
    public static final int GRID_SPAN_TABLET = 4;
    public static final int GRID_ITEM_SPAN_SMALL = 1;

    public FloatingActionButton mAddChannel;

    /**
     * Wraps mAdapter and mixes in ad rows, so its positions differ from mAdapter's; clicks and
     * span sizes are translated through it.
     */
    public AppodealWrapperAdapterV2 appodealWrapperAdapter;
    public final GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // The ad wrapper decides the span of both ad rows and wrapped items.
            return appodealWrapperAdapter.getSpanSize(position);
        }
    };

    /**
     * handler and runnable hold the current tnt refresh loop so resetHandler can cancel it.
     */
    public Handler handler;
    public Runnable runnable;
    /**
     * The channel the refresh loop reloads; set just before scheduleRefreshURL because the
     * runnable reads it on each run.
     */
    public TvChannel mSelectedPlayable;

    public final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = null;
            if (intent != null) {
                action = intent.getAction();
            }
            // A null intent or an intent with no action is ignored.
            if (action == null) {
                return;
            }
            switch (action) {
                case "com.example.mytvportugal.events.FAVORITE_UPDATE":
                    // A restart builds a new loader with an empty cache, so the favorites are read
                    // again instead of the old list being redelivered.
                    startLoader(true);
                    break;
                case "com.example.mytvportugal.events.STOP_EXTERNAL_HANDLER":
                    resetHandler();
                    break;
            }
        }
    };

    public MyChannelsFavoritesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MyChannelsFavoritesFragment.
     */
    public static MyChannelsFavoritesFragment newInstance() {
        return new MyChannelsFavoritesFragment();
    }

    /**
     * Same bottom-only gap as the custom fragment: each cell gets the channel_padding size below
     * it and nothing at the sides.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        public int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }
        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, mItemOffset);
        }
    }

    public static class SpanLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return GRID_ITEM_SPAN_SMALL;
        }
    }

    /**
     * initLoader plus forceLoad reuses any loader under this id but still queries again;
     * restartLoader drops it and builds a new one through onCreateLoader.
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
        switch (v.getId()) {
            case R.id.add_channel:
                break;
        }
    }

    @NonNull
    @Override
    public Loader<List<Playable>> onCreateLoader(int id, @Nullable Bundle args) {

            return new AsyncTaskLoader<List<Playable>>(getContext()) {
                // Last delivered list; while it is set, starting the loader redelivers it without
                // reading the database.
                public List<Playable> resultFromHttp;
                @Override
                public void onStartLoading() {
                    if (resultFromHttp != null) {
                        deliverResult(resultFromHttp);
                    } else {
                        forceLoad();
                    }
                }

                @Override
                public void deliverResult(List<Playable> data) {
                    resultFromHttp = data;
                    super.deliverResult(data);
                }

                @Override
                public List<Playable> loadInBackground() {
                    // Runs off the main thread; the favorites come back as Playable items, and the
                    // click handler later casts them to Favorite.
                    return Favorite.getAll(MyApplication.getInstance().getDaoSession());
                }
            };

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("DEBUG","onChannel of cHANNELFragment");
        View v = inflater.inflate(R.layout.fragment_mychannels_favorites, container, false);
        mTvEmptyText = v.findViewById(R.id.tv_favorites_empty);
        mPbLoading = v.findViewById(R.id.pb_loading);

        rvItems = v.findViewById(R.id.rv_items);
        if (rvItems != null) {
            final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
            // The number of Columns
            int spanCount = isTablet ? GRID_SPAN_TABLET : GRID_SPAN_PHONE;
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
            layoutManager.setSpanSizeLookup(mSpanSizeLookup);
            rvItems.setLayoutManager(layoutManager);

            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.channel_padding);
            rvItems.addItemDecoration(itemDecoration);
        }

        if (mPbLoading != null && rvItems != null) {
            mPbLoading.setVisibility(View.GONE);

            mAdapter = new ChannelsAdapter(getContext(), R.layout.choose_item, new RecyclerViewClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // The clicked position counts ad rows, so it is first mapped into mAdapter's
                    // positions; a result past the end of mItems is ignored.
                    int userPosition = appodealWrapperAdapter.getPositionInUserAdapter(position);
                    if (userPosition >= mItems.size()) {
                        return;
                    }

                    Favorite favorite = (Favorite) mItems.get(userPosition);

                    if (favorite != null) {
                        Playable playable;
                        // The favorite's own id is used as the TvChannel or LiveCam id, with the
                        // type field choosing which table to read.
                        if (favorite.getPlayableType() == Favorite.TYPE_TV_CHANNEL) {
                            playable = TvChannel.getById(MyApplication.getInstance().getDaoSession(), favorite.getId());
                        } else {
                            playable = LiveCam.getById(MyApplication.getInstance().getDaoSession(), favorite.getId());
                        }

                        // Nothing happens unless the player service is running and the lookup
                        // found a playable.
                        PlayerService service = PlayerService.sService;
                        if (service != null) {
                            if (playable != null) {
                                service.setmCurrentPlayable(playable);
                                Intent mainActivity = new Intent(getContext(), MainActivity.class);
                                // On API 26 and later MainActivity opens in a new task and is kept
                                // out of the recents list.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                }
                                getContext().startActivity(mainActivity);

                                EventsHelper.sendEvent(getContext(), "com.example.mytvportugal.events.EVENT_PLAYER_PLAYABLE_CHANGE");

                                // Any existing player is destroyed before the new source starts.
                                if (PlayerService.sService.player != null) {
                                    PlayerService.sService.destroyPlayer();
                                }

                                // The part of the mode after the first "-" goes to the task; for
                                // example "youtube-abc" passes "abc". The running refresh loop is
                                // stopped first.
                                if (playable.getMode().contains("youtube")) {
                                    resetHandler();
                                    EventsHelper.sendEvent(getContext(), "com.example.mytvportugal.events.PLAYER_STATE_CHANGE");
                                    new YoutubeTask(getContext(), (TvChannel) playable).execute(playable.getMode().split("-")[1]);
                                } else if (playable.getMode().contains("tnt")) {
                                    resetHandler();
                                    EventsHelper.sendEvent(getContext(), "com.example.mytvportugal.events.PLAYER_STATE_CHANGE");
                                    new TntTask(getContext(), (TvChannel) playable).execute(playable.getMode().split("-")[1]);
                                    // The channel is stored before scheduling, because each run of
                                    // the loop reads mSelectedPlayable rather than a captured
                                    // value.
                                    mSelectedPlayable = (TvChannel) playable;
                                    scheduleRefreshURL();
                                } else {
                                    // Any other mode opens directly through a service command and
                                    // then asks the ad manager for its zapping interstitial.
                                    resetHandler();
                                    PlayerServiceCommandHelper.issueOpenCommand(getContext(), "", playable);

                                    AppoDealAdManager.getInstance().showInterstitialForZapping();
                                }
                            }
                        }
                    }
                }
            });

            // The wrapper becomes the grid's adapter, so mSpanSizeLookup and the click mapping
            // both go through it.
            appodealWrapperAdapter = new AppodealWrapperAdapterV2(mAdapter, 2);

            rvItems.setAdapter(appodealWrapperAdapter);

            registerForContextMenu(rvItems);
        }


        mAddChannel = v.findViewById(R.id.add_channel);
        if (mAddChannel != null) {
            mAddChannel.setOnClickListener(this);
        }



        startLoader(false);

        return v;
    }

    @Override
    public void onDestroy() {
        Log.e("DEBUG", "OnDestroy of ChannelFragment");
        // The refresh loop and the receiver both end here; the receiver stays registered through
        // stop, as noted in onStart.
        resetHandler();
        EventsHelper.unregisterReceiver(getContext(), mEventReceiver);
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
    public void onStart() {
        super.onStart();

        // Both broadcast actions this fragment reacts to are registered from onStart.
        // Unregistered first, so a start after a stop keeps a single registration. The receiver
        // stays while stopped, for the player screen's STOP_EXTERNAL_HANDLER, and goes at destroy.
        EventsHelper.unregisterReceiver(getContext(), mEventReceiver);
        EventsHelper.registerReceiver(
                getContext(),
                mEventReceiver,
                "com.example.mytvportugal.events.FAVORITE_UPDATE",
                "com.example.mytvportugal.events.STOP_EXTERNAL_HANDLER"
        );
    }

    /**
     * Refresh period in milliseconds: 600000 ms is 10 minutes.
     */
    public final int INTERVAL = 600000;
    /**
     * Removes only the pending run of the current runnable; the fields stay set, and a later
     * scheduleRefreshURL replaces them.
     */
    public void resetHandler() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Overwrites handler and runnable, so callers stop the old loop first; the tnt branch calls
     * resetHandler before this, since a loop left running could no longer be removed.
     */
    public void scheduleRefreshURL() {
        // new Handler() binds to the calling thread's looper, here the main thread that handled
        // the click.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each run reloads the stored channel's stream with the same mode suffix, then
                // reposts itself, so the loop repeats every 10 minutes until resetHandler removes
                // it.
                new TntTask(getContext(), mSelectedPlayable).execute(mSelectedPlayable.getMode().split("-")[1]);

                handler.postDelayed(this, INTERVAL);
            }
        };
        handler.postDelayed(runnable, INTERVAL);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<Playable>> loader, List<Playable> playables) {
        // The adapter and mItems are filled from the same list, so their positions line up for the
        // click handler.
        if (mAdapter != null) {
            mAdapter.addAll(playables);
        }
        if (mItems != null) {
            // A new list replaces mItems instead of clearing the old one.
            mItems = new ArrayList<>();
            mItems.addAll(playables);
        }

        // The empty message shows only when no favorites were loaded and is hidden otherwise.
        if (playables.size() <= 0) {
            mTvEmptyText.setVisibility(View.VISIBLE);
        } else {
            mTvEmptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<Playable>> loader) {
    }
}
