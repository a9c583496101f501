/*
 * Puts two pages behind tabs on a ViewPager: the favourites list first, the playlists second, both
 * created through their newInstance factories and owned by this fragment's child fragment manager.
 * Titles come from string resources in the same order.
 */
package com.daldanix.tv4all.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daldanix.tv4all.R;
import com.daldanix.tv4all.fragments.mychannels.MyChannelsCustomFragment;
import com.daldanix.tv4all.fragments.mychannels.MyChannelsFavoritesFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * The My channels tab: pages between the favourites and the user's own playlists.
 */
public class MyChannelsPagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pager, container, false);
        ViewPager pager = v.findViewById(R.id.viewpager);
        // Only the visible page is resumed; the other stays at started until it is shown.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? MyChannelsFavoritesFragment.newInstance() : MyChannelsCustomFragment.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_favorites : R.string.tab_playlists);
            }
        });
        ((TabLayout) v.findViewById(R.id.tabs)).setupWithViewPager(pager);
        return v;
    }
}
