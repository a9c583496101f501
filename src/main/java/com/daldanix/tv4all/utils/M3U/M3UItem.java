package com.daldanix.tv4all.utils.M3U;

/**
 * One entry of an M3U playlist: the #EXTINF title, the address and the tvg-logo icon.
 */
public class M3UItem {

    public String mItemName;
    public String mItemUrl;
    public String mItemIcon;

    public String getItemName() {
        return mItemName;
    }

    public String getItemUrl() {
        return mItemUrl;
    }

    public String getItemIcon() {
        return mItemIcon;
    }
}
