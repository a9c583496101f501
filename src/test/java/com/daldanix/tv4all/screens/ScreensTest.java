/*
 * Exercises the app's main screens end to end under Robolectric against a stub HTTP server. It
 * covers tab navigation and the back stack, the two live lists and their search, the channel and
 * favourites lists that start playback on the player service, the add-playlist dialog, and the
 * settings screen. setUp starts the server, points the app at it and opens the database; each test
 * then launches ChooseActivity and reaches into its fragments' fields. Background loads post their
 * results to the main looper, so tests poll with await. Service start intents are handed by hand
 * to a separately built service through deliver.
 */
package com.daldanix.tv4all.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daldanix.stubserver.StubServer;
import com.daldanix.tv4all.MyApplication;
import com.daldanix.tv4all.R;
import com.daldanix.tv4all.activities.ChooseActivity;
import com.daldanix.tv4all.activities.MainActivity;
import com.daldanix.tv4all.activities.SettingsActivity;
import com.daldanix.tv4all.db.DaoSession;
import com.daldanix.tv4all.db.DatabaseManager;
import com.daldanix.tv4all.db.object.Favorite;
import com.daldanix.tv4all.db.object.Playlist;
import com.daldanix.tv4all.db.object.TvChannel;
import com.daldanix.tv4all.fragments.ChannelsFragment;
import com.daldanix.tv4all.fragments.LivePagerFragment;
import com.daldanix.tv4all.fragments.MyChannelsPagerFragment;
import com.daldanix.tv4all.fragments.dialog.AddMyChannelDialogFragment;
import com.daldanix.tv4all.fragments.live.LiveAllFragment;
import com.daldanix.tv4all.fragments.live.LiveAvailableFragment;
import com.daldanix.tv4all.fragments.mychannels.MyChannelsCustomFragment;
import com.daldanix.tv4all.fragments.mychannels.MyChannelsFavoritesFragment;
import com.daldanix.tv4all.helpers.EventsHelper;
import com.daldanix.tv4all.service.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    StubServer mServer;
    MyApplication mApp;
    DaoSession mSession;
    /**
     * Set by loadLive so tests can reach the pager's search box and the available list after it
     * returns.
     */
    LivePagerFragment mPager;
    LiveAvailableFragment mNow;

    @Before
    public void setUp() throws Exception {
        mApp = (MyApplication) RuntimeEnvironment.getApplication();
        mServer = StubServer.start(0);
        // The app must point at the stub before any screen launches and starts loading from the
        // server.
        StubServer.pointAppAt(mApp, mServer);
        // Set up before any screen runs; tests use the session to seed rows and inspect what the
        // screens saved.
        DatabaseManager.initializeDatabase(mApp);
        mSession = mApp.getDaoSession();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    static void idle() {
        // Runs the tasks currently due on the main looper, such as posts from broadcasts and
        // finished loads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: background loads post their results. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep each, so a condition gets about five seconds
        // plus idling time before the final assertion fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Hands the service starts the app made to the service, as the system would. */
    void deliver(PlayerService service) {
        idle();
        // Takes each queued start intent in order and passes it to onStartCommand, idling after
        // each one because handling it can queue another.
        for (Intent intent; (intent = shadowOf(mApp).getNextStartedService()) != null; idle()) {
            service.onStartCommand(intent, 0, 1);
        }
    }

    static PlayerService service() {
        // Only onCreate runs here; no start command arrives until deliver passes one on.
        return Robolectric.buildService(PlayerService.class).create().get();
    }

    ChooseActivity launch() {
        // setup() takes the activity through create, start and resume, and the idle lets work
        // posted during those steps run.
        ChooseActivity activity = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        idle();
        return activity;
    }

    static Fragment shown(ChooseActivity activity) {
        // The screen currently in the activity's container, which the tab shortcuts replace.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static <T> T page(Fragment pager, Class<T> type) {
        // Returns the first attached child fragment of the given type; if the pages are not
        // attached yet, this fails with an AssertionError.
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type);
    }

    static View row(View list, int position) {
        // Only laid-out rows have a view holder; a position that is not laid out gives null and a
        // NullPointerException here.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    // The tabs swap the container's screen; back pops to Live, and back on Live leaves.
    @Test
    public void mainScreenTabsAndBack() {
        ChooseActivity activity = launch();
        assertTrue(shown(activity) instanceof LivePagerFragment);
        // Launching binds exactly one connection to the service.
        assertEquals(1, shadowOf(mApp).getBoundServiceConnections().size());
        // The info dialog shows until "don't show again" is ticked.
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        ((CheckBox) ((ViewGroup) shadowOf(info).getView()).getChildAt(1)).setChecked(true);
        // The checkbox is the dialog's second child. Confirming with it ticked stores the choice,
        // so the second launch shows no new dialog and the latest dialog stays the same one.
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        launch();
        assertSame(info, ShadowAlertDialog.getLatestAlertDialog());
        activity.shortcutMyChannelsTab();
        idle();
        assertTrue(shown(activity) instanceof MyChannelsPagerFragment);
        activity.shortcutChannelsTab();
        idle();
        assertTrue(shown(activity) instanceof ChannelsFragment);
        // After two tab switches there is still one back stack entry, so a switch does not stack
        // on top of the previous tab.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof LivePagerFragment);
        // Popping back also resets the bottom navigation's selection to Live.
        assertEquals(R.id.tab_live, activity.navView.getSelectedItemId());
        assertFalse(activity.isFinishing());
        // With the back stack empty, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    LiveAllFragment loadLive() throws Exception {
        mPager = (LivePagerFragment) shown(launch());
        mNow = page(mPager, LiveAvailableFragment.class);
        final LiveAllFragment all = page(mPager, LiveAllFragment.class);
        // The stub data gives 2 rows in the available list and 4 in the all list; both must load
        // before tests filter them.
        await(() -> mNow.mAdapter.getItemCount() == 2 && all.mAdapter.getItemCount() == 4);
        return all;
    }

    static void refresh(final LiveAllFragment all) throws Exception {
        // The spinner is turned on as a real pull would do, and the wait ends when the reload
        // clears it; failedRefreshKeepsRows relies on that happening on failure too.
        all.mSwipeRefreshLayout.setRefreshing(true);
        all.onRefresh();
        await(() -> !all.mSwipeRefreshLayout.isRefreshing());
    }

    // Both live lists load from the server; the search box filters them by channel or
    // title, and a pull to refresh reloads under the same filter.
    @Test
    public void liveListsFilterBySearch() throws Exception {
        final LiveAllFragment all = loadLive();
        final LiveAvailableFragment now = mNow;
        assertEquals(View.GONE, all.mPbLoading.getVisibility());
        // "n1" matches by channel, leaving 1 of 2 available rows and 2 of the 4 in the all list.
        mPager.mSearchView.setQuery("n1", false);
        await(() -> now.mAdapter.getItemCount() == 1 && all.mAdapter.getItemCount() == 2);
        assertEquals("Morning News", now.mAdapter.getObject(0).getTitle());
        // After the reload the all list still holds 2 rows, so the filter also applies to
        // refreshed data.
        refresh(all);
        assertEquals(2, all.mAdapter.getItemCount());
        // The upper-case "CONCERT" still matches "Late Concert", so matching ignores case; nothing
        // in the available list matches.
        mPager.mSearchView.setQuery("CONCERT", false);
        await(() -> all.mAdapter.getItemCount() == 1);
        assertEquals("Late Concert", all.mAdapter.getObject(0).getTitle());
        assertEquals(0, now.mAdapter.getItemCount());
        // Clearing the query restores all 4 and 2 rows.
        mPager.mSearchView.setQuery("", false);
        await(() -> all.mAdapter.getItemCount() == 4);
        assertEquals(2, now.mAdapter.getItemCount());
        // Switching tabs sends EVENT_DISABLE_SEARCH, which hides the box.
        EventsHelper.sendEvent(mApp, "com.example.mytvportugal.events.EVENT_DISABLE_SEARCH");
        idle();
        assertEquals(View.GONE, mPager.mSearchView.getVisibility());
    }

    @Test
    public void failedRefreshKeepsRows() throws Exception {
        LiveAllFragment all = loadLive();
        // With the server gone the reload fails, but the 4 rows already shown stay.
        mServer.stop();
        refresh(all);
        assertEquals(4, all.mAdapter.getItemCount());
    }

    // The Channels tab lists channels and cams; a long press adds a favourite, a tap plays.
    @Test
    public void channelsTabAddsFavouriteAndPlays() throws Exception {
        // Built before the screen launches; its start intents are fed to it later through deliver.
        PlayerService service = service();
        final List<String> seen = new ArrayList<>();
        // Collects FAVORITE_UPDATE broadcasts so the count after the long press can be checked.
        EventsHelper.registerReceiver(mApp, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent.getAction());
            }
        }, "com.example.mytvportugal.events.FAVORITE_UPDATE");
        ChooseActivity activity = launch();
        activity.shortcutChannelsTab();
        idle();
        final ChannelsFragment channels = (ChannelsFragment) shown(activity);
        // The stub data gives 8 rows across channels and cams.
        await(() -> channels.mAdapter.getItemCount() == 8);
        int cam = 0;
        // Finds the cam's position by name instead of fixing it; a missing name would run past the
        // list and throw.
        while (!channels.mAdapter.mItems.get(cam).getName().equals("Bridge Cam")) {
            cam++;
        }
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(row(channels.getView(), cam).performLongClick());
        idle();
        Favorite favorite = (Favorite) Favorite.getAll(mSession).get(0);
        assertEquals(Favorite.TYPE_LIVE_CAM, favorite.getPlayableType());
        // The favourite takes the cam's id from the stub data, 102, and its type marks it as a
        // live cam.
        assertEquals(102L, (long) favorite.getId());
        // Adding the favourite broadcast FAVORITE_UPDATE exactly once.
        assertEquals(1, seen.size());
        row(channels.getView(), 0).performClick();
        // The tap sets the service's current playable at once; playback starts only after deliver
        // passes on the queued start intents.
        assertEquals("N1", service.getmCurrentPlayable().getSigla());
        deliver(service);
        assertTrue(service.isPlaying());
        // The same tap also opens the player screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // A stream-site channel's link refresh is scheduled on tap and cancelled by STOP_EXTERNAL_HANDLER.
    @Test
    public void channelsSiteRefreshStopsOnEvent() throws Exception {
        service();
        ChooseActivity activity = launch();
        activity.shortcutChannelsTab();
        idle();
        final ChannelsFragment channels = (ChannelsFragment) shown(activity);
        await(() -> channels.mAdapter.getItemCount() == 8);
        // Row 4 holds the stream-site channel G5 in the stub data.
        row(channels.getView(), 4).performClick();
        assertEquals("G5", channels.mSelectedPlayable.getSigla());
        assertTrue(channels.handler.hasCallbacks(channels.runnable));
        EventsHelper.sendEvent(activity, "com.example.mytvportugal.events.STOP_EXTERNAL_HANDLER");
        idle();
        assertFalse(channels.handler.hasCallbacks(channels.runnable));
    }

    /** How many registrations the app's event bus holds for the receiver. */
    @SuppressWarnings("unchecked")
    int registrations(BroadcastReceiver receiver) throws Exception {
        // LocalBroadcastManager keeps a private map from each receiver to its registration
        // records. Reading it by reflection gives the count, so a double registration shows as 2
        // and a receiver with no entry as 0.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        List<?> records = ((Map<?, List<?>>) receivers.get(LocalBroadcastManager.getInstance(mApp))).get(receiver);
        return records == null ? 0 : records.size();
    }

    // The lists keep one registration across a stop and start, while the player screen shows;
    // destroying the main screen unbinds the service, unregisters them and cancels the link refresh.
    @Test
    public void mainScreenDestroyReleasesBindingReceiversAndRefresh() throws Exception {
        service();
        // The controller is kept so the test can drive the later lifecycle steps itself.
        ActivityController<ChooseActivity> controller = Robolectric.buildActivity(ChooseActivity.class).setup();
        idle();
        ChooseActivity activity = controller.get();
        LiveAvailableFragment now = page(shown(activity), LiveAvailableFragment.class);
        LiveAllFragment all = page(shown(activity), LiveAllFragment.class);
        // A selected channel is set by hand so scheduleRefreshURL has something to refresh.
        now.mSelectedPlayable = TvChannel.getBySigla(mSession, "S2");
        now.scheduleRefreshURL();
        activity.shortcutMyChannelsTab();
        idle();
        MyChannelsFavoritesFragment favourites = page(shown(activity), MyChannelsFavoritesFragment.class);
        // The favourites page gets the same channel, so two fragments hold a pending refresh.
        favourites.mSelectedPlayable = now.mSelectedPlayable;
        favourites.scheduleRefreshURL();
        // A full stop and restart cycle: a receiver registered again on start without being
        // unregistered on stop would count 2 below.
        controller.pause().stop().restart().start().resume();
        idle();
        BroadcastReceiver[] receivers = {now.mEventsReceiver, all.mEventsReceiver, favourites.mEventReceiver};
        for (BroadcastReceiver receiver : receivers) {
            assertEquals(1, registrations(receiver));
        }
        // Destroying after stop leaves no registrations and no pending refresh, and unbinds the
        // one service connection.
        controller.pause().stop().destroy();
        for (BroadcastReceiver receiver : receivers) {
            assertEquals(0, registrations(receiver));
        }
        assertFalse(now.handler.hasCallbacks(now.runnable));
        assertFalse(favourites.handler.hasCallbacks(favourites.runnable));
        assertEquals(1, shadowOf(mApp).getUnboundServiceConnections().size());
    }

    // Favourites show the empty text, reload on FAVORITE_UPDATE, and a tap plays.
    @Test
    public void favouritesReloadAndPlay() throws Exception {
        PlayerService service = service();
        ChooseActivity activity = launch();
        activity.shortcutMyChannelsTab();
        idle();
        final MyChannelsFavoritesFragment favourites = page(shown(activity), MyChannelsFavoritesFragment.class);
        // Favourites start empty, so the empty text shows once loading ends.
        await(() -> favourites.mTvEmptyText.getVisibility() == View.VISIBLE);
        // Added straight to the database; the list shows it only after the FAVORITE_UPDATE event
        // makes it reload.
        Favorite.add(mSession, TvChannel.getBySigla(mSession, "N1"));
        EventsHelper.sendEvent(activity, "com.example.mytvportugal.events.FAVORITE_UPDATE");
        await(() -> favourites.mAdapter.getItemCount() == 1);
        assertEquals(View.GONE, favourites.mTvEmptyText.getVisibility());
        // A tap follows the same play path as the Channels tab: the current playable is set at
        // once, and playback starts after deliver.
        row(favourites.rvItems, 0).performClick();
        assertEquals("N1", service.getmCurrentPlayable().getSigla());
        deliver(service);
        assertTrue(service.isPlaying());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    AddMyChannelDialogFragment openAddDialog() {
        ChooseActivity activity = launch();
        activity.shortcutMyChannelsTab();
        idle();
        Fragment pager = shown(activity);
        ((ViewPager) pager.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        // Page 1 of the My Channels pager is the custom-channels page; its add button opens the
        // dialog tagged "addMyChannel".
        page(pager, MyChannelsCustomFragment.class).mAddChannel.performClick();
        idle();
        // Makes sure the public Downloads directory exists before add() starts a download.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        return (AddMyChannelDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("addMyChannel");
    }

    void add(AddMyChannelDialogFragment dialog, String address) throws Exception {
        dialog.mPlaylistURL.setText(address);
        dialog.mAddPlaylist.performClick();
        // The download runs on AsyncTask's serial executor: a task queued after it runs once it ends.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        // Waits at most 20 seconds; a longer download fails the test with a TimeoutException.
        done.get(20, TimeUnit.SECONDS);
    }

    // The add dialog downloads the typed M3U address and saves a playlist with its entries.
    @Test
    public void ownPlaylistFromServedM3u() throws Exception {
        // The stub serves a playlist named "Stub Playlist" with 2 entries, the second of which is
        // Bridge Cam.
        add(openAddDialog(), mServer.url() + "/playlist/channels.m3u");
        List<Playlist> playlists = Playlist.getAll(mSession);
        assertEquals(1, playlists.size());
        assertEquals("Stub Playlist", playlists.get(0).getName());
        assertEquals(2, mSession.getPlaylistItemDao().loadAll().size());
        assertEquals("Bridge Cam", mSession.getPlaylistItemDao().loadAll().get(1).name);
    }

    @Test
    public void badPlaylistAddressSavesNothing() throws Exception {
        AddMyChannelDialogFragment dialog = openAddDialog();
        // Neither an empty address nor one the server lacks saves a playlist; the same dialog is
        // reused for the second attempt.
        add(dialog, "");
        add(dialog, mServer.url() + "/playlist/missing.m3u");
        assertEquals(0, Playlist.getAll(mSession).size());
    }

    // The menu opens the settings; the switch turns the dark theme on; support opens a mail.
    @Test
    public void settingsThemeAndSupportMail() {
        ChooseActivity activity = launch();
        // clickMenuItem returns true when the item was handled; its started intent is used to
        // build the settings screen.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        // Item 0 is the theme switch; a screen launched afterwards resolves isLightTheme to 0, so
        // it is dark.
        shadowOf(screen.getListView()).performItemClick(0);
        TypedValue light = new TypedValue();
        launch().getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);

        // Item 1 is support: confirming its dialog starts a chooser that wraps a mailto intent
        // whose body begins with the app name, version and device.
        shadowOf(screen.getListView()).performItemClick(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Application: Live TV\nVersion: 1.0\nDevice: "));
    }
}
