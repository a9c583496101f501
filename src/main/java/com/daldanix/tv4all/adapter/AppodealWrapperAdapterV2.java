package com.daldanix.tv4all.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps the user's adapter to mix ad rows in. The ad stand-in serves no ads, so every row is the
 * user's own: positions map one to one and each row takes one column.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AppodealWrapperAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final RecyclerView.Adapter mUserAdapter;

    public AppodealWrapperAdapterV2(RecyclerView.Adapter userAdapter, int adInterval) {
        mUserAdapter = userAdapter;
        // The user's adapter reports its changes with notifyDataSetChanged.
        mUserAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public int getPositionInUserAdapter(int position) {
        return position;
    }

    public int getSpanSize(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return mUserAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mUserAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mUserAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mUserAdapter.onBindViewHolder(holder, position);
    }
}
