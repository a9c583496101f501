/*
 * Parses an extended M3U playlist from a UTF-8 stream into an M3UPlaylist, line by line. An
 * #EXTINF line fills the pending item's title and logo. The next line that is neither blank nor a
 * comment gives that item's address, adds the item to the playlist and starts a fresh one. An
 * address with no #EXTINF before it therefore yields an item whose title and icon are null. title
 * splits the #EXTINF line at the first comma outside quotes.
 */
package com.daldanix.tv4all.utils.M3U;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an extended M3U playlist: "#EXTM3U" first, "#PLAYLIST:name", and for each entry an
 * optional "#EXTINF:duration attributes,title" line followed by the entry's address.
 */
public class M3UParser {

    public static final Pattern LOGO = Pattern.compile("tvg-logo=\"([^\"]*)\"");

    public M3UPlaylist parseFile(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line = reader.readLine();
        // A leading byte-order mark is stripped before the header check; an empty stream or any
        // other first line is rejected.
        if (line == null || !line.replace("\uFEFF", "").trim().startsWith("#EXTM3U")) {
            throw new IOException("Not an M3U playlist");
        }
        M3UPlaylist playlist = new M3UPlaylist();
        M3UItem item = new M3UItem();
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#PLAYLIST:")) {
                playlist.mPlaylistName = line.substring("#PLAYLIST:".length()).trim();
            } else if (line.startsWith("#EXTINF:")) {
                item.mItemName = title(line);
                Matcher logo = LOGO.matcher(line);
                // Set to null when the line has no tvg-logo, so a second #EXTINF before an address
                // overwrites both title and icon of the pending item.
                item.mItemIcon = logo.find() ? logo.group(1) : null;
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                item.mItemUrl = line;
                playlist.mPlaylistItems.add(item);
                item = new M3UItem();
            }
        }
        reader.close();
        return playlist;
    }

    /**
     * The title is what follows the first comma outside the attributes' quotes.
     */
    public static String title(String extinf) {
        boolean quoted = false;
        for (int i = 0; i < extinf.length(); i++) {
            char c = extinf.charAt(i);
            if (c == '"') {
                // Each quote toggles the state, so a comma inside a quoted attribute is passed
                // over; e.g. for #EXTINF:-1 tvg-name="A, B",News the title is News.
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                return extinf.substring(i + 1).trim();
            }
        }
        // Reached only when no comma lies outside quotes, leaving the entry without a title.
        return null;
    }
}
