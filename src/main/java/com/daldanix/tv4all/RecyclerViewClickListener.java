package com.daldanix.tv4all;

import android.view.View;

/**
 * Click callback of the list adapters: the view and the adapter position that was tapped.
 */
public interface RecyclerViewClickListener {
    void onClick(View view, int position);
}
