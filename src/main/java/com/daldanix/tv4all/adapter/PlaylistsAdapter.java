/*
 * Grid adapter for stored playlists that inflates the given layout for each cell and shows the
 * playlist's name. addAll swaps the list as a whole. The cells have no click handling here.
 */
package com.daldanix.tv4all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldanix.tv4all.R;
import com.daldanix.tv4all.db.object.Playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of the saved playlists, each showing its name.
 */
public class PlaylistsAdapter extends RecyclerView.Adapter<PlaylistsAdapter.ViewHolder> {

    public Context mContext;
    public int mLayoutId;
    /**
     * Starts empty, so the grid shows nothing before the first addAll.
     */
    public List<Playlist> mItems = new ArrayList<>();

    public PlaylistsAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /**
     * Replaces the cells with the given list.
     */
    public void addAll(List<Playlist> items) {
        // Copied, so the caller's later changes to its list don't alter the cells between
        // refreshes.
        mItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the layout params resolve against the
        // RecyclerView while the RecyclerView attaches the cell itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mName.setText(mItems.get(position).getName());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_name);
        }
    }
}
