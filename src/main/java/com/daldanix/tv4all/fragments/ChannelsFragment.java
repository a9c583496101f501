/*
 * Shows every TV channel, ranked, followed by every live cam, in a grid filled by a loader that
 * reads both tables off the main thread. A tap goes through play(): it hands the item to the
 * running PlayerService, brings MainActivity forward, and either starts a StreamSiteTask to
 * resolve the address or opens the item directly. For stream sites other than youtube, a Handler
 * re-runs the task every INTERVAL; that loop is cancelled before each new play, on
 * STOP_EXTERNAL_HANDLER and in onDestroy.
 */
package com.daldanix.tv4all.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldanix.tv4all.MyApplication;
import com.daldanix.tv4all.R;
import com.daldanix.tv4all.RecyclerViewClickListener;
import com.daldanix.tv4all.activities.MainActivity;
import com.daldanix.tv4all.adapter.ChannelsAdapter;
import com.daldanix.tv4all.appodeal.AppoDealAdManager;
import com.daldanix.tv4all.db.DaoSession;
import com.daldanix.tv4all.db.object.Favorite;
import com.daldanix.tv4all.db.object.LiveCam;
import com.daldanix.tv4all.db.object.TvChannel;
import com.daldanix.tv4all.external_task.StreamSiteTask;
import com.daldanix.tv4all.helpers.EventsHelper;
import com.daldanix.tv4all.model.Playable;
import com.daldanix.tv4all.service.PlayerService;
import com.daldanix.tv4all.service.PlayerServiceCommandHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Channels tab: a grid of the TV channels and live cams in the database. A tap plays the item
 * with the live list's mode dispatch; a long press adds it to the favourites.
 */
public class ChannelsFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Playable>> {

    public static final int LOADER_ID = 7;
    public static final int GRID_SPAN_PHONE = 3;
    public static final int GRID_SPAN_TABLET = 4;
    /**
     * Refresh period in milliseconds: 600000 ms is ten minutes between re-resolutions of a
     * stream-site address.
     */
    public final int INTERVAL = 600000;

    public ChannelsAdapter mAdapter;
    public Handler handler;
    public Runnable runnable;
    /**
     * Channel whose address the refresh loop keeps resolving; it is set only for stream-site modes
     * other than youtube.
     */
    public TvChannel mSelectedPlayable;

    /**
     * STOP_EXTERNAL_HANDLER cancels the periodic tnt refresh.
     */
    public final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetHandler();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the receiver lives as long as the fragment,
        // not just its view.
        EventsHelper.registerReceiver(getContext(), mEventReceiver, "com.example.mytvportugal.events.STOP_EXTERNAL_HANDLER");
    }

    @Override
    public void onDestroy() {
        resetHandler();
        EventsHelper.unregisterReceiver(getContext(), mEventReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_channels, container, false);
        RecyclerView rvItems = v.findViewById(R.id.rv_items);
        // Three columns on phones, four where the isTablet resource is true.
        int spanCount = getResources().getBoolean(R.bool.isTablet) ? GRID_SPAN_TABLET : GRID_SPAN_PHONE;
        rvItems.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        mAdapter = new ChannelsAdapter(getContext(), R.layout.choose_item, new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Positions outside the current list, such as -1, are ignored rather than indexed.
                if (position >= 0 && position < mAdapter.mItems.size()) {
                    play(mAdapter.mItems.get(position));
                }
            }
        });
        mAdapter.mLongClickListener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (position >= 0 && position < mAdapter.mItems.size()) {
                    Playable playable = mAdapter.mItems.get(position);
                    // Saves the item as a favourite, then announces the change with
                    // FAVORITE_UPDATE.
                    Favorite.add(MyApplication.getInstance().getDaoSession(), playable);
                    EventsHelper.sendEvent(getContext(), "com.example.mytvportugal.events.FAVORITE_UPDATE");
                }
            }
        };
        rvItems.setAdapter(mAdapter);
        // Starts or reconnects to the loader with this fragment as its callbacks; its result
        // arrives in onLoadFinished.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
        return v;
    }

    /**
     * The same mode dispatch as the live list: the stream-site modes resolve their stream first
     * (all but youtube again every INTERVAL), any other mode opens the item's own address.
     */
    public void play(Playable playable) {
        PlayerService service = PlayerService.sService;
        // With no running service nothing happens; the tap is dropped silently.
        if (service == null) {
            return;
        }
        service.setmCurrentPlayable(playable);
        Intent mainActivity = new Intent(getContext(), MainActivity.class);
        // The flags are set only from Android O on; earlier versions start the activity with no
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        getContext().startActivity(mainActivity);
        EventsHelper.sendEvent(getContext(), "com.example.mytvportugal.events.EVENT_PLAYER_PLAYABLE_CHANGE");
        // Any player still open is torn down before the new item is opened.
        if (service.player != null) {
            service.destroyPlayer();
        }
        // Cancels the refresh loop of the previous item, so loops of earlier items stop before a
        // new one may start.
        resetHandler();
        // Only a TvChannel whose mode names a stream site gets a task; live cams and other modes
        // get null and are opened directly.
        StreamSiteTask task = playable instanceof TvChannel ? StreamSiteTask.forChannel(getContext(), (TvChannel) playable) : null;
        if (task != null) {
            // PlaybackManager republishes the session state on this event while the address is
            // still being fetched.
            EventsHelper.sendEvent(getContext(), "com.example.mytvportugal.events.PLAYER_STATE_CHANGE");
            // The site id is the piece between the first and second dash of the mode: a mode of
            // "tnt-42" runs the task with "42". A mode without a dash throws here.
            task.execute(playable.getMode().split("-")[1]);
            // youtube addresses are resolved once; the other sites are resolved again every
            // INTERVAL while the item stays selected.
            if (!playable.getMode().contains("youtube")) {
                mSelectedPlayable = (TvChannel) playable;
                scheduleRefreshURL();
            }
        } else {
            PlayerServiceCommandHelper.issueOpenCommand(getContext(), "", playable);
            // Direct opens also ask the ad manager for its zapping interstitial; stream-site opens
            // do not.
            AppoDealAdManager.getInstance().showInterstitialForZapping();
        }
    }

    public void resetHandler() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public void scheduleRefreshURL() {
        // A new Handler on the calling thread's looper, the main thread here, since play runs from
        // a tap.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each run resolves the address again; StreamSiteTask.onPostExecute then sets it
                // on the channel and opens it again.
                StreamSiteTask.forChannel(getContext(), mSelectedPlayable).execute(mSelectedPlayable.getMode().split("-")[1]);
                // Reposts itself, so runs follow every INTERVAL until resetHandler removes the
                // pending one.
                handler.postDelayed(this, INTERVAL);
            }
        };
        handler.postDelayed(runnable, INTERVAL);
    }

    @NonNull
    @Override
    public Loader<List<Playable>> onCreateLoader(int id, Bundle args) {
        return new AsyncTaskLoader<List<Playable>>(getContext()) {
            @Override
            protected void onStartLoading() {
                // Loads again on every start; this loader keeps no cached result to deliver
                // instead.
                forceLoad();
            }

            @Override
            public List<Playable> loadInBackground() {
                DaoSession daoSession = MyApplication.getInstance().getDaoSession();
                // Channels come ordered by rank ascending, and the live cams are appended after
                // them, so every cam follows every channel.
                List<Playable> playables = new ArrayList<Playable>(TvChannel.getAll(daoSession));
                playables.addAll(LiveCam.getAll(daoSession));
                return playables;
            }
        };
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<Playable>> loader, List<Playable> playables) {
        mAdapter.addAll(playables);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<Playable>> loader) {
    }
}
