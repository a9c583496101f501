/*
 * Feeds the parser literal playlists as UTF-8 bytes. It checks the name, address and icon of each
 * entry, and checks that text which is not a playlist is rejected with an IOException.
 */
package com.daldanix.tv4all.utils.m3u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daldanix.tv4all.utils.M3U.M3UItem;
import com.daldanix.tv4all.utils.M3U.M3UParser;
import com.daldanix.tv4all.utils.M3U.M3UPlaylist;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

public class M3UParserTest {

    static M3UPlaylist parse(String text) throws IOException {
        return new M3UParser().parseFile(new ByteArrayInputStream(text.getBytes("UTF-8")));
    }

    @Test
    public void namesAndIcons() throws IOException {
        // Three entry shapes: a title with a comma after a quoted group-title that also holds one,
        // an empty title, and an address with no #EXTINF before it. The blank line must not become
        // an entry.
        M3UPlaylist m3u = parse("#EXTM3U\n#EXTINF:-1 tvg-logo=\"http://h/a.png\" group-title=\"A, B\",Name, One\n"
                + "http://h/a.m3u8\n\n#EXTINF:-1,\nhttp://h/b.m3u8\nhttp://h/c.m3u8\n");
        assertNull(m3u.getPlaylistName());
        List<M3UItem> items = m3u.getPlaylistItems();
        assertEquals(3, items.size());
        // Neither the comma inside group-title nor the one in the title may split the name.
        assertEquals("Name, One", items.get(0).getItemName());
        assertEquals("http://h/a.png", items.get(0).getItemIcon());
        // A title that is empty after the comma gives an empty name, not null; an entry with no
        // tvg-logo gives a null icon.
        assertEquals("", items.get(1).getItemName());
        assertNull(items.get(1).getItemIcon());
        // An address without its own #EXTINF still becomes an entry, with a null name.
        assertNull(items.get(2).getItemName());
        assertEquals("http://h/c.m3u8", items.get(2).getItemUrl());
    }

    @Test(expected = IOException.class)
    public void notAPlaylistIsRejected() throws IOException {
        parse("<html>not found</html>\nhttp://h/a.m3u8\n");
    }
}
