package com.daldanix.tv4all.external_task;

import android.content.Context;
import android.os.AsyncTask;

import com.daldanix.tv4all.Preference.PreferencesHelpers;
import com.daldanix.tv4all.R;
import com.daldanix.tv4all.api.API;
import com.daldanix.tv4all.db.object.TvChannel;
import com.daldanix.tv4all.helpers.EventsHelper;
import com.daldanix.tv4all.service.PlayerServiceCommandHelper;
import com.daldanix.tv4all.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches a stream site's page for a channel id (the site's address from the settings followed by
 * the id), picks the stream address out of its source tag, sets it on the channel and opens it.
 */
public abstract class StreamSiteTask extends AsyncTask<String, Void, String> {
    public static final int TIMEOUT = 10000;
    public static final Pattern SOURCE = Pattern.compile("<source[^>]*\\ssrc=\"([^\"]+)\"");

    public final Context mContext;
    public final TvChannel mTvChannel;
    public final int mPrefKey;
    public final int mDefaultAddress;

    public StreamSiteTask(Context context, TvChannel tvChannel, int prefKey, int defaultAddress) {
        mContext = context.getApplicationContext();
        mTvChannel = tvChannel;
        mPrefKey = prefKey;
        mDefaultAddress = defaultAddress;
    }

    /**
     * The task that resolves the channel's stream from the site its mode names, or null for a
     * mode without one.
     */
    public static StreamSiteTask forChannel(Context context, TvChannel channel) {
        String mode = channel.getMode();
        if (mode.contains("youtube")) {
            return new YoutubeTask(context, channel);
        } else if (mode.contains("tnt")) {
            return new TntTask(context, channel);
        } else if (mode.contains("indonesiavidio")) {
            return new IndonesiaVidioTask(context, channel);
        } else if (mode.contains("generic")) {
            return new GenericTask(context, channel);
        }
        return null;
    }

    @Override
    protected String doInBackground(String... ids) {
        String site = PreferencesHelpers.getStringSetting(mContext, mPrefKey, mContext.getString(mDefaultAddress));
        try {
            Matcher matcher = SOURCE.matcher(API.get(site + ids[0], TIMEOUT));
            return matcher.find() ? matcher.group(1).replace("&amp;", "&") : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String streamUrl) {
        if (streamUrl == null) {
            Utils.showToast(mContext, mContext.getString(R.string.player_stream_not_found));
            EventsHelper.sendEvent(mContext, "com.example.mytvportugal.events.PLAYER_ERROR");
            return;
        }
        mTvChannel.setUrl(streamUrl);
        PlayerServiceCommandHelper.issueOpenCommand(mContext, "", mTvChannel);
    }
}
