/*
 * Searchable list of programmes. addAll stores the full list in mAllItems and the shown subset in
 * mItems, filtered with the last query. The Filter rebuilds mItems from mAllItems on a worker
 * thread and publishes it, with the query, on the UI thread. Binding looks up each programme's
 * channel in the database to show its name, and falls back to the programme's own channel value.
 * Taps report the adapter position, which getObject turns into a programme from the filtered list.
 */
package com.daldanix.tv4all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldanix.tv4all.R;
import com.daldanix.tv4all.RecyclerViewClickListener;
import com.daldanix.tv4all.db.DaoSession;
import com.daldanix.tv4all.db.object.TvChannel;
import com.daldanix.tv4all.model.program.TVProgramV2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of live programmes: title and channel. The filter keeps the programmes whose title or
 * channel contains the query.
 */
public class ProgramsAdapter extends RecyclerView.Adapter<ProgramsAdapter.ViewHolder> implements Filterable {

    public Context mContext;
    public ProgressBar mPbLoading;
    public int mLayoutId;
    public DaoSession mDaoSession;
    public RecyclerViewClickListener mListener;
    /**
     * Holds every programme from the last addAll; the filter only reads it, so clearing the query
     * brings all rows back.
     */
    public List<TVProgramV2> mAllItems = new ArrayList<>();
    /**
     * The shown rows; positions from clicks index into this list.
     */
    public List<TVProgramV2> mItems = new ArrayList<>();
    /**
     * Already trimmed and lower-cased, and kept so that a later addAll applies the same filter.
     */
    public String mQuery = "";

    public ProgramsAdapter(Context context, ProgressBar pbLoading, int layoutId, int type, DaoSession daoSession,
                           RecyclerViewClickListener listener) {
        mContext = context;
        mPbLoading = pbLoading;
        mLayoutId = layoutId;
        mDaoSession = daoSession;
        mListener = listener;
    }

    /**
     * Replaces the rows, keeping the current filter, and hides the loading bar. A null list (a
     * failed load) keeps the rows.
     */
    public void addAll(List<TVProgramV2> items) {
        if (items == null) {
            return;
        }
        mAllItems = new ArrayList<>(items);
        // Example: with mQuery "news", new data shows only the programmes whose title or channel
        // contains "news", without running the Filter again.
        mItems = matching(mAllItems, mQuery);
        if (mPbLoading != null) {
            mPbLoading.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    public TVProgramV2 getObject(int position) {
        // Returns null for a position outside the shown rows, such as -1 from a tap during a
        // layout pass.
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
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
        TVProgramV2 program = mItems.get(position);
        // Makes one database lookup per bind; with no session or no match, the raw channel value
        // is shown.
        TvChannel channel = mDaoSession != null ? TvChannel.getBySigla(mDaoSession, program.getChannel()) : null;
        holder.mTitle.setText(program.getTitle());
        holder.mChannel.setText(channel != null ? channel.getName() : program.getChannel());
        holder.mTime.setText(mContext.getString(R.string.program_time, program.getStart(), program.getEnd()));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs off the UI thread and reads mAllItems as it is at that moment; the new list
                // built here leaves the shown rows alone until it is published.
                List<TVProgramV2> found = matching(mAllItems, query(constraint));
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The query is stored only when results are published, so any addAll before that
                // still uses the previous query.
                mQuery = query(constraint);
                mItems = (List<TVProgramV2>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private static String query(CharSequence constraint) {
        // Normalised so that " News " and "news" filter the same way; null becomes the empty
        // query, which matches everything.
        return constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
    }

    /**
     * The programmes whose title or channel contains the query, ignoring case; all for "".
     */
    private static List<TVProgramV2> matching(List<TVProgramV2> programs, String query) {
        List<TVProgramV2> found = new ArrayList<>();
        for (TVProgramV2 program : programs) {
            // Example: the query "sport" keeps a programme titled "Sport Live" on any channel, and
            // also any programme whose channel value contains "sport".
            if (query.isEmpty() || contains(program.getTitle(), query) || contains(program.getChannel(), query)) {
                found.add(program);
            }
        }
        return found;
    }

    private static boolean contains(String text, String query) {
        // A null title or channel never matches, but an empty query still keeps the programme
        // through the isEmpty check above.
        return text != null && text.toLowerCase(Locale.ROOT).contains(query);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTitle;
        public TextView mChannel;
        public TextView mTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
            mChannel = itemView.findViewById(R.id.tv_channel);
            mTime = itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClick(v, getAdapterPosition());
            }
        }
    }
}
