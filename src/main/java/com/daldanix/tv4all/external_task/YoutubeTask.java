/*
 * Points the youtube stream-site task at its address setting and default address.
 */
package com.daldanix.tv4all.external_task;

import android.content.Context;

import com.daldanix.tv4all.R;
import com.daldanix.tv4all.db.object.TvChannel;

public class YoutubeTask extends StreamSiteTask {
    public YoutubeTask(Context context, TvChannel tvChannel) {
        super(context, tvChannel, R.string.pref_key_youtube_url, R.string.default_youtube_url);
    }
}
