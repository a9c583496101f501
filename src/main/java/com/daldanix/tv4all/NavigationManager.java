package com.daldanix.tv4all;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Puts a screen's fragment into the activity's container.
 */
public class NavigationManager {

    /**
     * addToBackStack keeps the previous screen for back; replace swaps out what the container
     * holds, otherwise the fragment is added on top of it.
     */
    public static void showFragment(FragmentActivity activity, String tag, Fragment fragment, int containerId,
                                    boolean addToBackStack, boolean replace) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (replace) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }
}
