/*
 * Binds the generic stream-site task to its address setting and that setting's default.
 */
package com.daldanix.tv4all.external_task;

import android.content.Context;

import com.daldanix.tv4all.R;
import com.daldanix.tv4all.db.object.TvChannel;

public class GenericTask extends StreamSiteTask {
    public GenericTask(Context context, TvChannel tvChannel) {
        super(context, tvChannel, R.string.pref_key_generic_url, R.string.default_generic_url);
    }
}
