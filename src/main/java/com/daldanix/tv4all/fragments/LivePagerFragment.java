/*
 * Builds a two-page pager with tabs for the live programme lists and puts a search box in the
 * options menu. Every change of the search text is broadcast with the query in the extras, so the
 * pages filter by event rather than by direct calls. The box itself is then handed to each page
 * already in the child fragment manager.
 */
package com.daldanix.tv4all.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daldanix.tv4all.R;
import com.daldanix.tv4all.fragments.live.LiveAllFragment;
import com.daldanix.tv4all.fragments.live.LiveAvailableFragment;
import com.daldanix.tv4all.helpers.EventsHelper;
import com.google.android.material.tabs.TabLayout;

/**
 * The Live tab: pages between the programmes on now and all programmes. Its search box sends
 * each change of text as EVENT_FILTER_LIVE, which both lists filter by.
 */
public class LivePagerFragment extends Fragment {

    public SearchView mSearchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment never gets onCreateOptionsMenu, and the search box is
        // never built.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pager, container, false);
        ViewPager pager = v.findViewById(R.id.viewpager);
        // The child fragment manager makes the pages belong to this fragment; only the page on
        // screen is resumed, and the other is held at started.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 holds the programmes on now and page 1 all programmes; getPageTitle
                // follows the same order.
                return position == 0 ? LiveAvailableFragment.newInstance() : LiveAllFragment.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_live_available : R.string.tab_live_all);
            }
        });
        ((TabLayout) v.findViewById(R.id.tabs)).setupWithViewPager(pager);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.navigation_items_live, menu);
        mSearchView = (SearchView) menu.findItem(R.id.action_search_live).getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to the SearchView's default handling;
                // filtering already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Bundle extras = new Bundle();
                // The query goes under EVENT_FILTER_LIVE_QUERY; clearing the box sends an empty
                // query too.
                extras.putString("com.example.mytvportugal.events.EVENT_FILTER_LIVE_QUERY", newText);
                EventsHelper.sendEvent(getContext(), "com.example.mytvportugal.events.EVENT_FILTER_LIVE", extras);
                return true;
            }
        });
        // Both lists clear and hide this box on EVENT_DISABLE_SEARCH.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            // Only pages already added to the child fragment manager get the box; the type check
            // routes each one to its own field.
            if (page instanceof LiveAvailableFragment) {
                ((LiveAvailableFragment) page).mSearchView = mSearchView;
            } else if (page instanceof LiveAllFragment) {
                ((LiveAllFragment) page).mSearchView = mSearchView;
            }
        }
    }
}
