/*
 * Supplies a list of fragments to a ViewPager and can replace the whole set at runtime.
 * setFragments removes the old fragments from the manager synchronously before notifying the
 * pager.
 */
package com.norreza.employer.android.adapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    /**
     * The adapter's own copy of the fragments passed in; never null.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private androidx.fragment.app.FragmentManager fragmentManager;

    /**
     * Never assigned here, so getPageTitle returns an empty string for every tab.
     */
    private CharSequence[] titles;

    public TabFragmentAdapter(androidx.fragment.app.FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setFragments(List<Fragment> fragments){
        if(this.fragments != null){
            androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
            for(Fragment f : this.fragments){
                ft.remove(f);
            }
            ft.commit();
            // Runs the removal immediately, so the manager no longer holds the old fragments when
            // the pager requests new pages.
            fragmentManager.executePendingTransactions();
        }
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is treated as
        // gone and is rebuilt from the new list.
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : "";
    }

}
