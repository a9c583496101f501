package com.daldanix.tv4all.fragments.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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
import com.daldanix.tv4all.adapter.ProgramsAdapter;
import com.daldanix.tv4all.api.API;
import com.daldanix.tv4all.db.object.TvChannel;
import com.daldanix.tv4all.external_task.TntTask;
import com.daldanix.tv4all.helpers.EventsHelper;
import com.daldanix.tv4all.model.program.TVProgramV2;

import java.util.List;

/**
 * Lists live programs through a Loader, with pull-to-refresh, broadcast-driven search filtering
 * and an optional repeating link refresh.
 */
public class LiveAllFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<List<TVProgramV2>> {

    public static final int LOADER_ID = 13;
    public static final long serialVersionUID = -5103594373557002405L;
    public static final String FragmentTAG = "live";
    public ProgramsAdapter mAdapter;
    public SearchView mSearchView;
    public TextView mTvEmptyText;
    public ProgressBar mPbLoading;

    public SwipeRefreshLayout mSwipeRefreshLayout;

    public static final int GRID_SPAN_PHONE = 1;
    public static final int GRID_ITEM_SPAN_SMALL = 1;

    public Handler handler;
    /**
     * 1000 * 60 * 10 = 600000 ms, so the link refresh repeats every 10 minutes.
     */
    public final int INTERVAL = 1000 * 60 * 10;
    public Runnable runnable;
    public TvChannel mSelectedPlayable;


    public LiveAllFragment() {
    }

    public static LiveAllFragment newInstance() {
        return new LiveAllFragment();
    }

    /**
     * restart drops the old loader and its cached result. init reuses an existing loader with the
     * same id, and forceLoad makes it fetch even when a cached result exists.
     */
    private void startLoader(boolean restart) {
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            if (restart) {
                getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
            } else {
                getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null, this).forceLoad();
            }
        }
    }

    /**
     * The `onCreate` method is called when the Fragment instance is being
     * created, or recreated. You can use `onCreate` for any standard setup
     * that does not require the activity to be fully created.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disable Fragment-level options menu creation
        setHasOptionsMenu(false);
    }

    /**
     * Activity Loader overrides
     *
     * @param id
     * @param args
     * @return
     */
    @Override
    public Loader<List<TVProgramV2>> onCreateLoader(int id, Bundle args) {
        // The loader keeps the last delivered list. A later start, e.g. after a configuration
        // change, redelivers it without another HTTP call. Only a loader with no result yet forces
        // a load.
        return new AsyncTaskLoader<List<TVProgramV2>>(getContext()) {

            public List<TVProgramV2> resultFromHttp;

            @Override
            public void onStartLoading() {
                if (resultFromHttp != null) {
                    deliverResult(resultFromHttp);
                } else {
                    forceLoad();
                }
            }

            @Override
            public void deliverResult(List<TVProgramV2> data) {
                resultFromHttp = data;
                super.deliverResult(data);
            }

            @Override
            public List<TVProgramV2> loadInBackground() {
                // Runs off the main thread, so the network call here does not block the UI.
                return API.getLiveChannelPrograms(false);
            }
        };
    }


    @Override
    public void onLoadFinished(Loader<List<TVProgramV2>> loader, List<TVProgramV2> data) {
        // Every finished load, including a swipe refresh, passes its list to addAll.
        mAdapter.addAll(data);
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout != null) {
            // The spinner is stopped on every finished load, whatever the data.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<TVProgramV2>> loader) {
    }

    /**
     * The `onCreateOptionsMenu` method allows to efficiently initialise the
     * search view, in this case.
     *
     * @param menu
     * @param inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate menu resource file.
        getActivity().getMenuInflater().inflate(R.menu.navigation_items_live, menu);
        // Initialize the search view, not iconified.
        mSearchView = (SearchView) menu.findItem(R.id.action_search_live).getActionView();

        if (mSearchView != null) {
            // Starts expanded but unfocused with an empty query, so no keyboard appears and no
            // filter is applied on creation.
            mSearchView.setQuery("", false);
            mSearchView.clearFocus();
            mSearchView.onActionViewCollapsed();
            mSearchView.setFocusable(false);
            mSearchView.setIconifiedByDefault(false);
        }
    }

    /**
     * Creates and inflates the {@link Fragment}'s layout. Here the Fragment
     * only has a {@link RecyclerView}.
     *
     * @param inflater LayoutInflater: the Fragment's inflater
     * @param container
     * @param savedInstanceState Bundle: A collection of state values
     * from potential previous state
     * @return View: the Fragment's UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the layout for the list
        final View rootView = inflater.inflate(R.layout.choose_live, container, false);
        // Initialise the not-so-hidden empty text view
        mTvEmptyText = rootView.findViewById(R.id.tv_favorites_empty);
        mPbLoading = rootView.findViewById(R.id.pb_loading);

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container);

        // Initialise the guide programs recycler view and its adapter which is now empty
        final RecyclerView recyclerView = rootView.findViewById(R.id.rv_items);
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

            recyclerView.setLayoutManager(layoutManager);
            /*
              Add extra spacing between items
             */
            final RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(
                    getContext(),
                    R.dimen.channel_padding
            );
            recyclerView.addItemDecoration(itemDecoration);

            // Finally, create the adapter and assign it to the recycler view
            mAdapter = new ProgramsAdapter(
                    getContext(),
                    mPbLoading,
                    R.layout.live_program_item,
                    0,
                    MyApplication.getInstance().getDaoSession(),
                    new RecyclerViewClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                        }
                    }
            );
            recyclerView.setAdapter(mAdapter);
            // Allows long-press context menus on the list items.
            registerForContextMenu(recyclerView);
        }

        if (mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                    android.R.color.holo_green_dark,
                    android.R.color.holo_orange_dark,
                    android.R.color.holo_blue_dark);
        }

        // This will generate the loading effect when first launched
        startLoader(false);

        return rootView;
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     * This is generally tied to the {@link Activity#onResume() } of the
     * containing Activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when the Fragment is visible to the user. This is generally tied to
     * {@link Activity#onStart() } of the containing Activity's lifecycle.
     */
    @Override
    public void onStart() {
        super.onStart();
        // EventsHelper deals with the following events
        // - Disabling the search view
        // - Terminating all external handlers
        // - Channel search feature initialized, use event to filter the adapter which is in charge of the channels list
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
     * Set of events that we subscribe to in this fragment
     */
    public final BroadcastReceiver mEventsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String event = null;
            if (intent != null) {
                event = intent.getAction();
            }

            // A null intent or an intent without an action is ignored.
            if (event == null) {
                return;
            } else {
                switch (event) {
                    case "com.example.mytvportugal.events.EVENT_DISABLE_SEARCH":
                        if (mSearchView != null) {
                            mSearchView.setQuery("", false);
                            mSearchView.clearFocus();
                            mSearchView.setVisibility(View.GONE);
                        }
                        break;
                    case "com.example.mytvportugal.events.STOP_EXTERNAL_HANDLER":
                        // Stop the channel link refresher
                        resetHandler();
                        break;
                    case "com.example.mytvportugal.events.EVENT_FILTER_LIVE":
                        String searchQuery = null;
                        // Without the query extra the current filter is left unchanged.
                        if (intent.getExtras() != null) {
                            searchQuery = intent.getExtras().getString("com.example.mytvportugal.events.EVENT_FILTER_LIVE_QUERY");
                        }
                        if (mAdapter != null && searchQuery != null) {
                            mAdapter.getFilter().filter(searchQuery);
                        }
                        break;
                }
            }
        }
    };

    /**
     * This method filters the list by each new character that the user
     * writes in the search bar.
     *
     * @param item the search menu item
     * @return boolean: true for the search item, false otherwise
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The text listener is attached only after this menu item is selected. Typing before that
        // does not filter the list.
        if (id == R.id.action_search_live) {
            if (mSearchView != null) {
                mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // Every keystroke refilters the adapter. This assumes mAdapter was
                        // created, which needs the recycler view in the layout.
                        mAdapter.getFilter().filter(s);
                        return true;
                    }
                });
            }
            return true;
        }

        return false;
    }

    /**
     * Set the fragment not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventsHelper.unregisterReceiver(getContext(), mEventsReceiver);
        super.onDestroy();
    }

    /**
     * This method is called when the fragment is refreshed
     * by the SwipeRefreshLayout of the layout.
     */
    @Override
    public void onRefresh() {
        // Posting defers the loader restart until the current swipe gesture has been handled on
        // the UI thread.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                startLoader(true);
            }
        });
    }

    /**
     * This RecyclerView.ItemDecoration will add a dividing margin between items based on a
     * desired amount of pixels.
     *
     * @see RecyclerView#addItemDecoration(RecyclerView.ItemDecoration).
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        public int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            this.mItemOffset = itemOffset;
        }

        /**
         * The dimension resource is converted to whole pixels for the current screen density.
         */
        public ItemOffsetDecoration(Context context, int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only a bottom offset is set, so the gap appears below every item, including the last
            // one.
            outRect.set(0, 0, 0, mItemOffset);
        }
    }
    /**
     * Every position spans one column.
     */
    public static class SpanLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return GRID_ITEM_SPAN_SMALL;
        }
    }

    // Tag used by external classes to identify this fragment
    public static String getTAG() {
        return FragmentTAG;
    }

    public void scheduleRefreshURL() {
        // Each call creates a new handler and runnable. resetHandler removes only the latest one,
        // so call it before scheduling again.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Requires a non-null mSelectedPlayable whose mode contains at least one "-". The
                // second segment is passed to the task, e.g. "a-b-c" passes "b".
                new TntTask(getContext(), mSelectedPlayable).execute(mSelectedPlayable.getMode().split("-")[1]);
                // Re-posts itself, so the refresh repeats every INTERVAL until resetHandler
                // removes it.
                handler.postDelayed(this, INTERVAL);
            }
        };
        handler.postDelayed(runnable, INTERVAL);
    }

    public void resetHandler() {
        // Stop the scheduled link refresh.
        if (handler != null && runnable != null) {
            // Removes only pending posts. A run already in progress will still re-post itself
            // once.
            handler.removeCallbacks(runnable);
        }
    }
}
