package com.daldanix.tv4all.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The ad wrapper of the live lists; rows pass through as in AppodealWrapperAdapterV2.
 */
public class AppodealLiveWrapperAdapterV2 extends AppodealWrapperAdapterV2 {

    public AppodealLiveWrapperAdapterV2(RecyclerView.Adapter<?> userAdapter, int adInterval) {
        super(userAdapter, adInterval);
    }
}
