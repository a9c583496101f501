/*
 * Tests how a stream address is found for channels whose address comes from a site. The tests
 * drive both the live list in ChooseActivity and StreamSiteTask directly. PlayerTestBase supplies
 * the app, the StubServer, the player service and helpers such as await, drain, channel and
 * record. tapProgram fills the database, opens ChooseActivity and taps a program's row; run
 * executes a task and returns the service intent it started. The tests cover each site mode asking
 * its own stub path, a plain channel keeping its address, the live list's refresh asking again,
 * and a missing page.
 */
package com.daldanix.tv4all.external_task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daldanix.tv4all.Preference.PreferencesHelpers;
import com.daldanix.tv4all.R;
import com.daldanix.tv4all.activities.ChooseActivity;
import com.daldanix.tv4all.activities.MainActivity;
import com.daldanix.tv4all.db.DatabaseManager;
import com.daldanix.tv4all.db.object.TvChannel;
import com.daldanix.tv4all.fragments.live.LiveAvailableFragment;
import com.daldanix.tv4all.model.Playable;
import com.daldanix.tv4all.service.PlayerService;
import com.daldanix.tv4all.service.PlayerTestBase;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class StreamSiteTaskTest extends PlayerTestBase {

    /**
     * Depth-first over the fragments and their child fragments; returns the first
     * LiveAvailableFragment found, or null.
     */
    static LiveAvailableFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            LiveAvailableFragment found = f instanceof LiveAvailableFragment ? (LiveAvailableFragment) f
                    : find(f.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly; null when none matches.
     */
    static View text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The live list as ChooseActivity shows it: tap the program's row. */
    LiveAvailableFragment tapProgram(String title) throws Exception {
        DatabaseManager.initializeDatabase(mApp);
        ChooseActivity activity = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        LiveAvailableFragment live = find(activity.getSupportFragmentManager().getFragments());
        // The list fills asynchronously, so the row is awaited before the search is repeated to
        // get the view.
        await(() -> text(live.getView(), title) != null);
        View row = text(live.getView(), title);
        // Climbs from the TextView to the RecyclerView's direct child, the item view that receives
        // the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Every tap must start MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        return live;
    }

    @Test
    public void liveListTntChannelPlaysTheStreamItsSiteGives() throws Exception {
        tapProgram("Football Live");
        // Drains pending work on each poll until the service plays, since the tnt channel's
        // address comes from a site lookup.
        await(() -> {
            drain();
            return mService.isPlaying();
        });
        assertEquals("S2", mService.getmCurrentPlayable().getSigla());
        assertEquals(mServer.url() + "/stream/tnt/sports2.m3u8", mService.getmCurrentPlayable().getUrl());
        assertTrue(mService.videoSource instanceof HlsMediaSource);
    }

    @Test
    public void liveListPlainChannelPlaysItsOwnAddress() throws Exception {
        // A plain channel needs no lookup, so a single drain is enough for playback to start.
        tapProgram("Morning News");
        drain();
        assertEquals(stream("n1.m3u8"), mService.getmCurrentPlayable().getUrl());
        assertTrue(mService.isPlaying());
    }

    Intent run(StreamSiteTask task) throws Exception {
        // get() blocks for the result; await then waits for FINISHED, which AsyncTask sets only
        // after onPostExecute has run on the main looper.
        task.execute("id9").get();
        await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        return shadowOf(mApp).getNextStartedService();
    }

    @Test
    public void eachModeAsksItsOwnSite() throws Exception {
        // For each site, the channel built from e.g. "tnt-id9" must get /stream/tnt/id9.m3u8, and
        // an open command must carry that address.
        for (String site : new String[]{"youtube", "tnt", "indonesiavidio", "generic"}) {
            TvChannel channel = channel(site + "-id9", null, false);
            Intent open = run(StreamSiteTask.forChannel(mApp, channel));
            String address = mServer.url() + "/stream/" + site + "/id9.m3u8";
            assertEquals(address, channel.getUrl());
            assertEquals(PlayerService.CMD_OPEN, open.getStringExtra(PlayerService.CMD));
            assertEquals(address, ((Playable) open.getSerializableExtra(PlayerService.CMD_EXTRA_PLAYABLE)).getUrl());
        }
        // A direct channel has no site to ask, so forChannel returns null.
        assertNull(StreamSiteTask.forChannel(mApp, channel("direct", null, false)));
    }

    // The live list's 10-minute refresh asks the selected channel's own site again.
    @Test
    public void liveListRefreshAsksTheChannelsOwnSite() throws Exception {
        LiveAvailableFragment live = tapProgram("Football Live");
        TvChannel channel = channel("generic-id9", null, false);
        // Selects the channel by hand and runs the refresh runnable at once instead of waiting ten
        // minutes.
        live.mSelectedPlayable = channel;
        live.runnable.run();
        live.resetHandler();
        // The channel starts with no address, so a non-null one means the refresh lookup has
        // finished.
        await(() -> channel.getUrl() != null);
        assertEquals(mServer.url() + "/stream/generic/id9.m3u8", channel.getUrl());
    }

    @Test
    public void missingPageTellsTheUserAndOpensNothing() throws Exception {
        List<String> events = record("PLAYER_ERROR");
        // Points the tnt site setting at a stub path that has no page.
        PreferencesHelpers.setStringSetting(mApp, R.string.pref_key_tnt_url, mServer.url() + "/site/none/");
        TvChannel channel = channel("tnt-id9", "old", false);
        // No service intent may be started, and the channel keeps its old address.
        assertNull(run(new TntTask(mApp, channel)));
        assertEquals("old", channel.getUrl());
        assertEquals(mApp.getString(R.string.player_stream_not_found), ShadowToast.getTextOfLatestToast());
        // Idles the looper so the queued PLAYER_ERROR event is delivered before the check.
        idle();
        assertTrue(events.contains("PLAYER_ERROR"));
    }
}
