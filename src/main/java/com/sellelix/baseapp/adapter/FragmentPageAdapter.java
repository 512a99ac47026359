/*
 * Pages a list of fragments in a ViewPager and moves Glide image loading with the visible page.
 * Each time the primary page changes, Glide requests for the old fragment are paused and those for
 * the new one resumed, so only the shown page keeps loading images. Returning POSITION_NONE makes
 * the pager rebuild its pages whenever the data set changes.
 */
package com.sellelix.baseapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FragmentPageAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    /**
     * -1 means no primary page has been set yet, so the first setPrimaryItem call has nothing to
     * pause.
     */
    private int currentPosition = -1;
    private Fragment currentFragment;

    public FragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so notifyDataSetChanged removes and re-instantiates
        // all pages instead of keeping them in place.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        super.setPrimaryItem(container, position, object);
        // setPrimaryItem is called repeatedly while swiping, so the pause and resume work is done
        // only when the position actually changes.
        if (position != currentPosition) {
            if (currentPosition >= 0) {
                Glide.with(currentFragment).pauseRequests();
            }
            Fragment fragment = (Fragment) object;
            currentPosition = position;
            currentFragment = fragment;
            // Glide.with needs the fragment attached to an activity, so requests are resumed only
            // for an added fragment.
            if (fragment.isAdded()) {
                Glide.with(fragment).resumeRequests();
            }
        }

    }
}
