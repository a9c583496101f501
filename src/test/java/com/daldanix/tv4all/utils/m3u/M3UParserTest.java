package com.daldanix.tv4all.utils.m3u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daldanix.stubserver.StubServer;
import com.daldanix.tv4all.MyApplication;
import com.daldanix.tv4all.db.DaoSession;
import com.daldanix.tv4all.db.object.Playlist;
import com.daldanix.tv4all.db.object.PlaylistItem;
import com.daldanix.tv4all.utils.M3U.M3UItem;
import com.daldanix.tv4all.utils.M3U.M3UParser;
import com.daldanix.tv4all.utils.M3U.M3UPlaylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class M3UParserTest {

    static M3UPlaylist parse(String text) throws IOException {
        return new M3UParser().parseFile(new ByteArrayInputStream(text.getBytes("UTF-8")));
    }

    // Job 7: a served playlist is parsed and saved as a playlist with one item per entry.
    @Test
    public void servedPlaylistIsParsedAndSaved() throws Exception {
        StubServer server = StubServer.start(0);
        M3UPlaylist m3u;
        try {
            m3u = new M3UParser().parseFile(new URL(server.url() + "/playlist/channels.m3u").openStream());
        } finally {
            server.stop();
        }
        DaoSession session = ((MyApplication) RuntimeEnvironment.getApplication()).getDaoSession();
        Playlist playlist = new Playlist();
        playlist.setName(m3u.getPlaylistName());
        playlist.save(session);
        for (M3UItem entry : m3u.getPlaylistItems()) {
            PlaylistItem item = new PlaylistItem();
            item.setPlaylist_Id(playlist.getId());
            item.setName(entry.getItemName());
            item.setUri(entry.getItemUrl());
            item.save(session);
        }
        assertEquals("Stub Playlist", Playlist.getAll(session).get(0).getName());
        List<PlaylistItem> items = session.getPlaylistItemDao().loadAll();
        assertEquals(2, items.size());
        assertEquals(playlist.getId(), items.get(1).playlist_Id);
        assertEquals(server.url() + "/stream/direct/bridge.m3u8", items.get(1).uri);
    }

    @Test
    public void namesAndIcons() throws IOException {
        M3UPlaylist m3u = parse("#EXTM3U\n#EXTINF:-1 tvg-logo=\"http://h/a.png\" group-title=\"A, B\",Name, One\n"
                + "http://h/a.m3u8\n\n#EXTINF:-1,\nhttp://h/b.m3u8\nhttp://h/c.m3u8\n");
        assertNull(m3u.getPlaylistName());
        List<M3UItem> items = m3u.getPlaylistItems();
        assertEquals(3, items.size());
        assertEquals("Name, One", items.get(0).getItemName());
        assertEquals("http://h/a.png", items.get(0).getItemIcon());
        assertEquals("", items.get(1).getItemName());
        assertNull(items.get(1).getItemIcon());
        assertNull(items.get(2).getItemName());
        assertEquals("http://h/c.m3u8", items.get(2).getItemUrl());
    }

    @Test(expected = IOException.class)
    public void notAPlaylistIsRejected() throws IOException {
        parse("<html>not found</html>\nhttp://h/a.m3u8\n");
    }
}
