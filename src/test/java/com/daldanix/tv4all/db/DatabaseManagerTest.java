/*
 * Tests DatabaseManager.initializeDatabase and the favourites helpers against a StubServer. setUp
 * inserts a stale channel with id 99 and then runs initialisation once. Every test therefore
 * starts with the server's six channels and two cams in place of the old rows. The favourites test
 * adds entries of both kinds, including an id shared across kinds and a repeated entry, and
 * resolves them back by type.
 */
package com.daldanix.tv4all.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daldanix.stubserver.StubServer;
import com.daldanix.tv4all.MyApplication;
import com.daldanix.tv4all.db.object.Favorite;
import com.daldanix.tv4all.db.object.LiveCam;
import com.daldanix.tv4all.db.object.TvChannel;
import com.daldanix.tv4all.model.Playable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    StubServer mServer;
    MyApplication mApp;
    DaoSession mSession;

    @Before
    public void setUp() throws Exception {
        mApp = (MyApplication) RuntimeEnvironment.getApplication();
        mServer = StubServer.start(0);
        StubServer.pointAppAt(mApp, mServer);
        mSession = mApp.getDaoSession();
        // A row the server does not know; initializeReplacesChannelsAndCams checks that it is
        // gone.
        mSession.getTvChannelDao().insert(new TvChannel(99L, "Old", "OLD", "", "direct", 9, "", false));
        DatabaseManager.initializeDatabase(mApp);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    // The splash's initialisation replaces the rows with the server's channels and cams.
    @Test
    public void initializeReplacesChannelsAndCams() {
        assertNull(TvChannel.getById(mSession, 99L));
        List<TvChannel> channels = TvChannel.getAll(mSession);
        assertEquals(6, channels.size());
        assertEquals("N1", channels.get(0).getSigla());
        // The stored address is built from the running server's own base URL, so it changes with
        // each server start.
        assertEquals(mServer.url() + "/stream/direct/n1.m3u8", channels.get(0).getUrl());
        assertTrue(TvChannel.getBySigla(mSession, "H6").getHidden());
        assertEquals(2, LiveCam.getAll(mSession).size());
        assertEquals("Bridge Cam", LiveCam.getById(mSession, 102L).getName());
    }

    @Test
    public void serverDownKeepsOldRows() {
        // A second initialisation with the server down must throw, and the rows from setUp's
        // successful run must all survive.
        mServer.stop();
        try {
            DatabaseManager.initializeDatabase(mApp);
            fail();
        } catch (Exception expected) {
        }
        assertEquals(6, TvChannel.getAll(mSession).size());
    }

    // Favourites of both kinds, once each, resolved back as the favourites tab does.
    @Test
    public void favouritesOfBothKinds() {
        // A cam with id 1, the same id as a channel, to show that favourites keep the two kinds
        // apart.
        mSession.getLiveCamDao().insert(new LiveCam(1L, "Same Id Cam", "SIC", "u", "direct", 3, ""));
        Favorite.add(mSession, TvChannel.getBySigla(mSession, "N1"));
        Favorite.add(mSession, LiveCam.getById(mSession, 101L));
        Favorite.add(mSession, LiveCam.getById(mSession, 1L));
        // Expected to add N1 again: the list below holds three entries, not four, so the repeat
        // must not add a row.
        Favorite.add(mSession, TvChannel.getById(mSession, 1L));
        List<Playable> favorites = Favorite.getAll(mSession);
        assertEquals(3, favorites.size());
        String[] names = {"News One", "Harbour Cam", "Same Id Cam"};
        // Type 0 is a channel and 1 a cam, as the lookup below uses them.
        int[] types = {0, 1, 1};
        for (int i = 0; i < 3; i++) {
            Favorite favorite = (Favorite) favorites.get(i);
            assertEquals(types[i], favorite.getPlayableType());
            // The id alone is ambiguous, since 1 is both a channel and a cam, so the type picks
            // which table to read.
            Playable playable = favorite.getPlayableType() == 0 ? TvChannel.getById(mSession, favorite.getId())
                    : LiveCam.getById(mSession, favorite.getId());
            assertEquals(names[i], playable.getName());
        }
    }
}
