/*
 * Grid adapter over a list of playables that shows only each name and reports taps by adapter
 * position. addAll replaces the whole list. Both click listeners are read at tap time, so they can
 * be set or changed after construction.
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
import com.daldanix.tv4all.RecyclerViewClickListener;
import com.daldanix.tv4all.model.Playable;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of channels and live cams, each showing its name. A tap goes to the click listener,
 * a long press to mLongClickListener when one is set.
 */
public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {

    public Context mContext;
    public int mLayoutId;
    public RecyclerViewClickListener mListener;
    public RecyclerViewClickListener mLongClickListener;
    /**
     * Starts empty, so getItemCount is zero before the first addAll.
     */
    public List<Playable> mItems = new ArrayList<>();

    public ChannelsAdapter(Context context, int layoutId, RecyclerViewClickListener listener) {
        mContext = context;
        mLayoutId = layoutId;
        mListener = listener;
    }

    /**
     * Replaces the cells with the given list.
     */
    public void addAll(List<Playable> items) {
        // Copies the list, so later changes to the caller's list don't reach the grid until the
        // next addAll.
        mItems = new ArrayList<>(items);
        // Every cell is rebound; no change is worked out item by item.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mName.setText(mItems.get(position).getName());
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) while a layout is pending, and that
                // value is passed on as it is.
                mListener.onClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener == null) {
                // False marks the long press unhandled when no listener is set; true below
                // consumes it.
                return false;
            }
            mLongClickListener.onClick(v, getAdapterPosition());
            return true;
        }
    }
}
