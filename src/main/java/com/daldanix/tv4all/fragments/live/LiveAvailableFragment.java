/*
 * Shows a swipe-refreshable list of live TV programs and starts playback of the tapped program's
 * channel. An AsyncTaskLoader fetches the programs off the main thread and caches its last result;
 * onLoadFinished copies it into both the program adapter and mItems. That adapter sits inside an
 * ad-wrapper adapter, so clicks are mapped back to program positions. A click finds the channel in
 * the local DAO session, brings up MainActivity, updates the running PlayerService and starts a
 * task chosen by the channel's mode string. For some modes a Handler reruns a stream-site task
 * every ten minutes until resetHandler cancels it. A broadcast receiver clears and hides search,
 * filters the list and cancels that refresh.
 */
package com.daldanix.tv4all.fragments.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daldanix.tv4all.MyApplication;
import com.daldanix.tv4all.R;
import com.daldanix.tv4all.RecyclerViewClickListener;
import com.daldanix.tv4all.activities.MainActivity;
import com.daldanix.tv4all.adapter.AppodealLiveWrapperAdapterV2;
import com.daldanix.tv4all.adapter.ProgramsAdapter;
import com.daldanix.tv4all.api.API;
import com.daldanix.tv4all.appodeal.AppoDealAdManager;
import com.daldanix.tv4all.db.object.TvChannel;
import com.daldanix.tv4all.external_task.GenericTask;
import com.daldanix.tv4all.external_task.IndonesiaVidioTask;
import com.daldanix.tv4all.external_task.StreamSiteTask;
import com.daldanix.tv4all.external_task.TntTask;
import com.daldanix.tv4all.external_task.YoutubeTask;
import com.daldanix.tv4all.helpers.EventsHelper;
import com.daldanix.tv4all.model.program.TVProgramV2;
import com.daldanix.tv4all.service.PlayerService;
import com.daldanix.tv4all.service.PlayerServiceCommandHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads programs through LoaderCallbacks and reloads on swipe through OnRefreshListener; both
 * callbacks land back in this fragment.
 */
public class LiveAvailableFragment extends Fragment implements
    SwipeRefreshLayout.OnRefreshListener,
    LoaderManager.LoaderCallbacks<List<TVProgramV2>> {

    public static final String FragmentTAG = "live";
    /**
     * Key for this fragment's loader in the activity's LoaderManager; startLoader's initLoader and
     * restartLoader calls both use it, so they act on the same loader.
     */
    public static final int LOADER_ID = 14;
    public static final int GRID_SPAN_PHONE = 1;
    public static final long serialVersionUID = -5103594373557002405L;
    public static final int GRID_ITEM_SPAN_SMALL = 1;

    /**
     * Copy of the last non-null loaded list, kept apart from the adapter; the click handler uses
     * its size as the upper bound for a valid position.
     */
    public List<TVProgramV2> mItems = new ArrayList<>();
    /**
     * Channel whose mode string the periodic refresh rereads on each run; set before
     * scheduleRefreshURL in every branch that schedules one.
     */
    public TvChannel mSelectedPlayable;
    public TextView mTvEmptyText;
    public ProgramsAdapter mAdapter;
    /**
     * The adapter the RecyclerView actually shows; its positions can differ from mAdapter's, so
     * clicks go through getPositionInUserAdapter.
     */
    public AppodealLiveWrapperAdapterV2 appodealWrapperAdapter;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Handler and runnable are both assigned in scheduleRefreshURL and read by resetHandler; until
     * the first schedule both are null.
     */
    public Handler handler;
    public ProgressBar mPbLoading;

    public SearchView mSearchView;
    public Runnable runnable;
    /**
     * 10 * 60 * 1000 = 600000 ms, the delay before the first refresh run and between later runs.
     */
    public final int INTERVAL = 10 * 60 * 1000;

    public static String getTAG() {
        return FragmentTAG;
    }

    public static LiveAvailableFragment newInstance() {
        return new LiveAvailableFragment();
    }

    /**
     * Returns early when the fragment has no activity. With forceNew, restartLoader discards the
     * existing loader and its cached list, so onCreateLoader builds a fresh one. Otherwise
     * initLoader reuses any existing loader, and forceLoad fetches again even if it has a result.
     */
    private void startLoader(boolean forceNew) {
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null)
            return;
        if (forceNew)
            getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
        else
            getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null, this).forceLoad();
    }

    /* Fragment Life Cycle */

    public LiveAvailableFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With false, the host does not route options-menu callbacks to this fragment while the
        // flag stays false.
        setHasOptionsMenu(false);
    }

    /**
     * helper method to setup loader
     */

    @Override
    public Loader<List<TVProgramV2>> onCreateLoader(int id, Bundle args) {

        // The loader keeps the last delivered list in resultFromHttp. A restart of loading then
        // redelivers that cached list instead of making a new network call. Only a forceLoad or
        // restartLoader fetches again.
        return new AsyncTaskLoader<List<TVProgramV2>>(getContext()) {

            public List<TVProgramV2> resultFromHttp;

            @Override
            public void onStartLoading() {
                if (resultFromHttp != null)
                    deliverResult(resultFromHttp);
                else
                    forceLoad();
            }

            @Override
            public void deliverResult(List<TVProgramV2> data) {
                resultFromHttp = data;
                super.deliverResult(data);
            }

            @Override
            public List<TVProgramV2> loadInBackground() {
                // Runs on a background thread; whatever the API returns, null included, reaches
                // onLoadFinished.
                return API.getLiveChannelPrograms(true);
            }
        };
    }

    @Override
    public void onLoaderReset(Loader<List<TVProgramV2>> loader) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater()
            .inflate(R.menu.navigation_items_live, menu);
        // The search item's action view is left expanded but empty and unfocused, so no keyboard
        // opens when the menu appears.
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search_live);
        mSearchView = (SearchView) myActionMenuItem.getActionView();
        if (null != mSearchView) {
            mSearchView.setQuery("", false);
            mSearchView.clearFocus();
            mSearchView.onActionViewCollapsed();
            mSearchView.setFocusable(false);
            mSearchView.setIconifiedByDefault(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainView = inflater.inflate(R.layout.choose_live, container,
            false);

        mTvEmptyText = mainView.findViewById(R.id.tv_favorites_empty);
        mPbLoading = mainView.findViewById(R.id.pb_loading);
        mSwipeRefreshLayout = mainView.findViewById(R.id.swipe_container);
        //=================================== RECYCLER VIEW ===================================
        RecyclerView recyclerView = mainView.findViewById(R.id.rv_items);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new ItemOffsetDecoration(getContext(), R.dimen.channel_padding));
            RecyclerViewClickListener listener = new RecyclerViewClickListener() {
                @Override
                public void onClick(View v, int position) {
                    // Converts the wrapper's position, which counts inserted ad rows, into an
                    // index in mAdapter.
                    int actualPosition = appodealWrapperAdapter.getPositionInUserAdapter(position);


                    if (mAdapter != null) {
                        // Rejects positions past the last loaded list, because the index is only
                        // checked against mItems.
                        if (actualPosition >= mItems.size())
                            return;
                        TVProgramV2 program = mAdapter.getObject(actualPosition);
                        if (program != null) {
                            // Matches the program's channel code against the local database. When
                            // nothing matches, no playback starts, but the interstitial below is
                            // still requested.
                            TvChannel tvChannel = TvChannel.getBySigla(MyApplication.getInstance().getDaoSession(), program.getChannel());
                            if (tvChannel != null) {
                                Intent intent = new Intent(getContext(), MainActivity.class);
                                // On API 26 and above the activity starts in a new task and stays
                                // out of recents; older versions use the default flags.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                }
                                getContext().startActivity(intent);
                                // Only when the service is running: it switches the current
                                // playable, broadcasts the change, and destroys any existing
                                // player so the new stream starts from a clean player.
                                if (PlayerService.sService != null) {
                                    PlayerService.sService.setmCurrentPlayable(tvChannel);
                                    EventsHelper.sendEvent(getContext(), "com.example.mytvportugal.events.EVENT_PLAYER_PLAYABLE_CHANGE");
                                    if (PlayerService.sService.player != null)
                                        PlayerService.sService.destroyPlayer();
                                }

                                // Branches are tested in order with contains, so a mode holding
                                // several keywords takes the first matching branch. Each branch
                                // first calls resetHandler, which cancels the previous channel's
                                // pending refresh.
                                if (tvChannel.getMode().contains("youtube")) {
                                    resetHandler();
                                    mSelectedPlayable = tvChannel;
                                    EventsHelper.sendEvent(getContext(), "com.example.mytvportugal.events.PLAYER_STATE_CHANGE");
                                    // The task gets the text after the first dash, e.g. mode
                                    // "youtube-abc" passes "abc". Unlike the next three branches,
                                    // this one schedules no periodic refresh.
                                    new YoutubeTask(getContext(), mSelectedPlayable).execute(tvChannel.getMode().split("-")[1]);
                                } else if (tvChannel.getMode().contains("tnt")) {
                                    resetHandler();
                                    mSelectedPlayable = tvChannel;
                                    EventsHelper.sendEvent(getContext(), "com.example.mytvportugal.events.PLAYER_STATE_CHANGE");
                                    new TntTask(getContext(), mSelectedPlayable).execute(tvChannel.getMode().split("-")[1]);
                                    // Scheduling happens after mSelectedPlayable is set, because
                                    // every refresh run reads that field.
                                    scheduleRefreshURL();

                                } else if (tvChannel.getMode().contains("indonesiavidio")) {
                                    resetHandler();
                                    mSelectedPlayable = tvChannel;
                                    EventsHelper.sendEvent(getContext(), "com.example.mytvportugal.events.PLAYER_STATE_CHANGE");
                                    new IndonesiaVidioTask(getContext(), tvChannel).execute(tvChannel.getMode().split("-")[1]);
                                    scheduleRefreshURL();

                                } else if (tvChannel.getMode().contains("generic")) {
                                    resetHandler();
                                    mSelectedPlayable = tvChannel;
                                    EventsHelper.sendEvent(getContext(), "com.example.mytvportugal.events.PLAYER_STATE_CHANGE");
                                    new GenericTask(getContext(), tvChannel).execute(tvChannel.getMode().split("-")[1]);
                                    scheduleRefreshURL();

                                } else {
                                    // Any other mode opens the channel directly through a service
                                    // command, with an empty string argument, and no task or
                                    // refresh.
                                    resetHandler();
                                    PlayerServiceCommandHelper.issueOpenCommand(getContext(), "", tvChannel);
                                }
                            }
                            AppoDealAdManager.getInstance().showInterstitialForZapping();
                        }
                    }

                }
            };

            // Created with the loading ProgressBar and the click listener above, so clicks can
            // reach the fragment's state.
            mAdapter = new ProgramsAdapter(getContext(), mPbLoading, R.layout.live_program_item, 0, MyApplication.getInstance().getDaoSession(), listener);
            if (mAdapter != null) {
                // The RecyclerView shows this wrapper; mAdapter receives the data, filters and
                // getObject calls.
                appodealWrapperAdapter = new AppodealLiveWrapperAdapterV2(mAdapter, 3);
            }

            if (appodealWrapperAdapter != null)
                recyclerView.setAdapter(appodealWrapperAdapter);

            // Registers the list for context menus; long-press items come from the host's
            // context-menu callbacks.
            registerForContextMenu(recyclerView);
        }

        // ================================== SWIPE REFRESH LAYOUT ================================
        if (mSwipeRefreshLayout != null) {
            // A swipe calls onRefresh, which restarts the loader instead of reusing the cached
            // list.
            mSwipeRefreshLayout.setOnRefreshListener(this);
            // Configure the refreshing colors
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        }

        // ============================================
        startLoader(false);
        return mainView;
    }

    @Override
    public void onDestroy() {
        // Cancels any pending refresh and drops the receiver. Destroy is the only point where it
        // is unregistered without being registered again.
        resetHandler();
        EventsHelper.unregisterReceiver(getContext(), mEventsReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The text listener is attached only when the search item is selected, so typing
            // before that does not filter.
            case R.id.action_search_live:
                if (mSearchView != null) {
                    mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // Returning false leaves submit handling to the SearchView's default
                            // behavior.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Filters on every keystroke; returning true marks the change as
                            // handled.
                            mAdapter.getFilter().filter(newText);
                            return true;
                        }
                    });
                }
                break;
            default:
                // Other items return false, so other menu handlers can process them.
                return false;
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unregistered first, so a start after a stop keeps a single registration. The receiver
        // stays while stopped, for the player screen's STOP_EXTERNAL_HANDLER, and goes at destroy.
        EventsHelper.unregisterReceiver(getContext(), mEventsReceiver);
        EventsHelper.registerReceiver(
            getContext(),
            mEventsReceiver,
            "com.example.mytvportugal.events.EVENT_DISABLE_SEARCH",
            "com.example.mytvportugal.events.STOP_EXTERNAL_HANDLER",
            "com.example.mytvportugal.events.EVENT_FILTER_LIVE");
    }

    /**
     * From receiver ===========================================================================================
     */
    public final BroadcastReceiver mEventsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A null intent or a null action is ignored.
            String event = null;
            if (intent != null) {
                event = intent.getAction();
            }

            if (event == null)
                return;

            switch (event) {

                case "com.example.mytvportugal.events.EVENT_DISABLE_SEARCH":
                    if (mSearchView != null) {
                        mSearchView.setQuery("", false);
                        mSearchView.clearFocus();
                        // Beyond clearing the query, the view is hidden; nothing in this fragment
                        // makes it visible again.
                        mSearchView.setVisibility(View.GONE);
                    }
                    break;
                case "com.example.mytvportugal.events.EVENT_FILTER_LIVE":
                    String query = null;
                    if (intent.getExtras() != null)
                        query = intent.getExtras().getString("com.example.mytvportugal.events.EVENT_FILTER_LIVE_QUERY");
                    if (mAdapter != null && query != null) {
                        mAdapter.getFilter().filter(query);
                    }

                    break;
                case "com.example.mytvportugal.events.STOP_EXTERNAL_HANDLER":
                    // Lets the player screen stop the periodic refresh, even while this fragment
                    // is stopped.
                    resetHandler();
                    break;
            }
        }
    };

    /**
     * Callback method to be invoked when there is new loaded data available after parsing.
     */
    @Override
    public void onLoadFinished(Loader<List<TVProgramV2>> loader,
                               List<TVProgramV2> data) {
        // Null data leaves both lists as they were, but the refresh spinner below still stops.
        if (data != null) {
            if (mAdapter != null) {
                // Data is appended to the adapter, while mItems is cleared and refilled, so mItems
                // holds only the latest load.
                mAdapter.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
            if (mItems != null) {
                mItems.clear();
                mItems.addAll(data);
            }
        }

        // Stop swipe fresh layout refreshing
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * page swipe listener
     */

    @Override
    public void onRefresh() {
        // The restart is posted to the swipe layout's queue, so it runs on the UI thread after
        // this callback returns.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                startLoader(true);
            }
        });
    }

    /**
     * Removes only the pending runnable and keeps both references. It does nothing if nothing was
     * ever scheduled, and calling it twice is harmless.
     */
    public void resetHandler() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Creates a Handler on the calling thread's looper and overwrites handler and runnable. Every
     * caller runs resetHandler first, so the older runnable is removed before its reference is
     * lost. The first run comes after a full INTERVAL, not at once.
     */
    public void scheduleRefreshURL() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Every INTERVAL (10 * 60 * 1000 = 600000 ms, i.e. 10 minutes) this reruns the
                // selected channel's stream-site task on its mode argument, then reposts itself, so
                // it repeats until resetHandler removes it.
                StreamSiteTask.forChannel(getContext(), mSelectedPlayable).execute(mSelectedPlayable.getMode().split("-")[1]);
                handler.postDelayed(this, INTERVAL);
            }
        };

        handler.postDelayed(runnable, INTERVAL);
    }


    /**
     * Gives every position a span of one, so in a grid each item takes a single column.
     */
    public static class SpanLookup extends GridLayoutManager.SpanSizeLookup {


        @Override
        public int getSpanSize(final int position) {

            return GRID_ITEM_SPAN_SMALL;
        }
    }

    /**
     * Adds space only below each item; the top and sides get no offset.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        public int mItemOffset;


        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(Context context, int itemOffsetId) {
            // Converts a dimension resource into whole pixels before storing it.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // For example, an offset of 16 px leaves a 16 px gap under each row, including the
            // last one.
            outRect.set(0, 0, 0, mItemOffset);
        }

    }
}
