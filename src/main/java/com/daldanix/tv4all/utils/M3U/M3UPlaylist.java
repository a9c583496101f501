package com.daldanix.tv4all.utils.M3U;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed M3U playlist: its #PLAYLIST name (null when absent) and its entries in file order.
 */
public class M3UPlaylist {

    public String mPlaylistName;
    public final List<M3UItem> mPlaylistItems = new ArrayList<>();

    public String getPlaylistName() {
        return mPlaylistName;
    }

    public List<M3UItem> getPlaylistItems() {
        return mPlaylistItems;
    }
}
